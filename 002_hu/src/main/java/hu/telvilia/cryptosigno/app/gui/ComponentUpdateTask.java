/*
 * Runnable that calls the dialog's _updateComponent, so the update can be scheduled rather than
 * run inline.
 */
package hu.telvilia.cryptosigno.app.gui;

class ComponentUpdateTask implements Runnable {
	
	final DialogLoginGUIComponent dialog;
	
	ComponentUpdateTask(final DialogLoginGUIComponent dialog) {
		this.dialog = dialog;
	}

	public void run() {
		this.dialog._updateComponent();
	}

}
