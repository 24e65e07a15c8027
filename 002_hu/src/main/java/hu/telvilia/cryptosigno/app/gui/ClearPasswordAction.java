/*
 * Applied as a GuiAction, this resets the JAAS PasswordCallback's password to null, so the
 * callback carries no password from this dialog.
 */
package hu.telvilia.cryptosigno.app.gui;

import javax.security.auth.callback.PasswordCallback;

class ClearPasswordAction implements GuiAction {
	
	final DialogLoginGUIComponent dialog;
	
	final PasswordCallback callback;

	ClearPasswordAction(final DialogLoginGUIComponent dialog,
			final PasswordCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	public void apply() {
		this.callback.setPassword(null);
	}
}
