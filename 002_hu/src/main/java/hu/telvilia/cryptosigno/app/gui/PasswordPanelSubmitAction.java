/*
 * Applied as a GuiAction, this hands the password panel's decoded password to the JAAS
 * PasswordCallback, then blanks the panel so the typed text does not stay in the field.
 */
package hu.telvilia.cryptosigno.app.gui;

import javax.security.auth.callback.PasswordCallback;

import telvilia.gui.InputPasswordFieldOnPanel;

class PasswordPanelSubmitAction implements GuiAction {

	final DialogLoginGUIComponent dialog;

	final PasswordCallback callback;

	final InputPasswordFieldOnPanel passwordPanel;

	PasswordPanelSubmitAction(final DialogLoginGUIComponent dialog,
			final PasswordCallback callback,
			final InputPasswordFieldOnPanel passwordPanel) {
		this.dialog = dialog;
		this.callback = callback;
		this.passwordPanel = passwordPanel;
	}

	public void apply() {
		this.callback.setPassword(this.passwordPanel.getDecodedPassword());
		this.passwordPanel.setText("");
	}
}
