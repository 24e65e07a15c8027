/*
 * On a property change, refreshes the dialog's own UI delegate and then every component beneath
 * it, so the whole dialog takes on the current look and feel.
 */
package hu.telvilia.cryptosigno.app.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

class LookAndFeelChangeListener implements PropertyChangeListener {

	final DialogLoginGUIComponent dialog;

	LookAndFeelChangeListener(final DialogLoginGUIComponent dialog) {
		this.dialog = dialog;
	}

	public void propertyChange(final PropertyChangeEvent e) {
		this.dialog.updateUI();
		SwingUtilities.updateComponentTreeUI(this.dialog);
	}

}
