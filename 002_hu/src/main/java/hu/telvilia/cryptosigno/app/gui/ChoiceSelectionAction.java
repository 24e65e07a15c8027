/*
 * Applied as a GuiAction, this reports the certificate combo's current selected index to the JAAS
 * ChoiceCallback as the user's choice.
 */
package hu.telvilia.cryptosigno.app.gui;

import javax.security.auth.callback.ChoiceCallback;

class ChoiceSelectionAction implements GuiAction {

	final DialogLoginGUIComponent dialog;

	final ChoiceCallback callback;

	ChoiceSelectionAction(final DialogLoginGUIComponent dialog,
			final ChoiceCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	public void apply() {
		this.callback
				.setSelectedIndex(this.dialog.AvailCertsCombo.getSelectedIndex());
	}

}
