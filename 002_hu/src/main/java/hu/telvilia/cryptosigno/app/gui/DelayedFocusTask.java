/*
 * Waits half a second, then asks for focus on the target component in both ways, requestFocus and
 * requestFocusInWindow. An interrupted wait still requests focus.
 */
package hu.telvilia.cryptosigno.app.gui;

import javax.swing.JComponent;

class DelayedFocusTask implements Runnable {

	final JComponent focusTarget;

	final DialogLoginGUIComponent dialog;

	DelayedFocusTask(final DialogLoginGUIComponent owner,
			final JComponent component) {
		this.dialog = owner;
		this.focusTarget = component;
	}

	public void run() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException t) {
		}
		this.focusTarget.requestFocus();
		this.focusTarget.requestFocusInWindow();
	}
}
