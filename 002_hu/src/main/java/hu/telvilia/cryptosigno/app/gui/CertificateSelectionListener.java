/*
 * Keeps the dialog's certificate box in step with the certificate combo. When an item becomes
 * selected, the box is cleared and then given the certificate at the combo's selected index in the
 * certificate source's list. Any failure while fetching or indexing the certificates is logged
 * with the class's stored message.
 */
package hu.telvilia.cryptosigno.app.gui;

import hu.telvilia.cryptosigno.api.cert.CertificateChoice;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.security.cert.Certificate;

class CertificateSelectionListener implements ItemListener {

	final DialogLoginGUIComponent dialog;

	final CertificateChoice certificateSource;

	CertificateSelectionListener(final DialogLoginGUIComponent dialog,
			final CertificateChoice certificateSource) {
		this.dialog = dialog;
		this.certificateSource = certificateSource;
	}

	private static final String logMessage = decode("");

	public void itemStateChanged(final ItemEvent e) {
		// An item change also reports the entry losing selection, so only the SELECTED event acts
		// and each change updates the box once.
		if (e.getStateChange() != java.awt.event.ItemEvent.SELECTED)
			return;
		if (this.dialog.cbox != null) {
			// Clearing first leaves the box with no certificate if the lookup throws or the combo
			// has no selection.
			this.dialog.cbox.setCertificate(null);
			try {
				final Certificate[] certs = this.certificateSource.getCertificates();
				if (this.dialog.AvailCertsCombo.getSelectedIndex() > -1)
					this.dialog.cbox.setCertificate(certs[this.dialog.AvailCertsCombo
							.getSelectedIndex()]);
			} catch (final Throwable t) {
				DialogLoginGUIComponent.LOGGER.error(
						CertificateSelectionListener.logMessage, t);
			}
		}
	}

	// Texts are stored XOR-masked and unmasked when the class is loaded.
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			// The key cycles with period five over character positions, so position 7 uses the
			// case 2 key.
			switch (i % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 71;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 36;
				break;
			default:
				key = 68;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
