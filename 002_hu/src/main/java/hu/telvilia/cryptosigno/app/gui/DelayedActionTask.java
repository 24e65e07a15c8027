/*
 * Waits 200 ms, then calls refresh(200) on the dialog's certificate box. An interrupt during the
 * wait skips the refresh.
 */
package hu.telvilia.cryptosigno.app.gui;

class DelayedActionTask implements Runnable {
	
	final DialogLoginGUIComponent dialog;
	
	DelayedActionTask(final DialogLoginGUIComponent dlg) {
		this.dialog = dlg;
	}
	
	public void run() {
		try {
			Thread.sleep(200);
			this.dialog.cbox.refresh(200);
		} catch (InterruptedException t) {
		}
	}

}
