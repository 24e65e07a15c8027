package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A panel whose components hand their Enter and Escape presses on to it: each becomes an action
 * of the panel, its command the key's name.
 */
public class KeyInputPanel extends JPanel {

    private final List<ActionListener> listeners = new ArrayList<ActionListener>();

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    protected void addImpl(Component component, Object constraints, int index) {
        super.addImpl(component, constraints, index);
        component.addKeyListener(new ForwardingKeyAdapter(this));
    }

    void onKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            ActionEvent action = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, KeyEvent.getKeyText(e.getKeyCode()));
            for (ActionListener listener : listeners) {
                listener.actionPerformed(action);
            }
        }
    }

}
