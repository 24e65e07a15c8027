package hu.telvilia.cryptosigno.app.common;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Sends progress messages to its listeners: the old value of the event is
 * the Integer level, the new value the text, as {@link ValueChange} reads them.
 */
public abstract class AbstractObjectWithPropertyChangeSupport {

    public static final String FEEDBACK = "feedback";

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public boolean hasFeedbackListeners() {
        return support.getPropertyChangeListeners().length > 0;
    }

    public boolean hasMessageListeners() {
        return hasFeedbackListeners();
    }

    public void sendFeedback(int level, Object text) {
        support.firePropertyChange(FEEDBACK, Integer.valueOf(level), "" + text);
    }

    public void fireMessage(int level, Object text) {
        sendFeedback(level, text);
    }
}
