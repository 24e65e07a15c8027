/*
 * Runnable that calls the dialog's _refreshComponent, so the refresh can be handed to a thread or
 * event queue.
 */
package hu.telvilia.cryptosigno.app.gui;

class ComponentRefreshTask implements Runnable {

	final DialogLoginGUIComponent dialog;
	
	ComponentRefreshTask(final DialogLoginGUIComponent dialog) {
		this.dialog = dialog;
	}

	public void run() {
		this.dialog._refreshComponent();
	}
}
