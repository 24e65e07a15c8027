package hu.telvilia.cryptosigno.app.gui;

/**
 * A step that writes what the user gave in the login dialog into a callback.
 */
interface GuiAction {

	void apply();

}
