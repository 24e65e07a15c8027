/*
 * Applied as a GuiAction, this passes the text in the dialog's user name field to the JAAS
 * NameCallback as the entered name.
 */
package hu.telvilia.cryptosigno.app.gui;

import javax.security.auth.callback.NameCallback;

class UserNameCallbackAction implements GuiAction {

	final DialogLoginGUIComponent dialog;

	final NameCallback callback;
	
	UserNameCallbackAction(final DialogLoginGUIComponent dialog,
			final NameCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	public void apply() {
		this.callback.setName(this.dialog.txtUserName.getText());
	}

}
