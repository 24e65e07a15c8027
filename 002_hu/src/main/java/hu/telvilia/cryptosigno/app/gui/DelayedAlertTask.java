/*
 * Waits 300 ms, then shows the class's stored alert text through the dialog's assistant, with the
 * dialog as owner. An interrupted wait does not stop the alert from being shown.
 */
package hu.telvilia.cryptosigno.app.gui;

class DelayedAlertTask implements Runnable {

	final DialogLoginGUIComponent dialog;
	private static final String alertMessage = decode("");
	
	DelayedAlertTask(final DialogLoginGUIComponent dlg) {
		this.dialog = dlg;
	}

	public void run() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException t) {
		}
		// The static assistant field is checked before GetAssistant is called, so no alert is
		// raised when no assistant is set.
		if (DialogLoginGUIComponent.assistant != null)
			DialogLoginGUIComponent.GetAssistant().normalAppAlertWT(
					this.dialog,
					DelayedAlertTask.alertMessage);
	}

	// Texts are stored XOR-masked and unmasked when the class is loaded.
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 9;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 36;
				break;
			default:
				key = 121;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
