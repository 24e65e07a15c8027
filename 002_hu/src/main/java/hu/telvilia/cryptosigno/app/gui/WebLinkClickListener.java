/*
 * Opens the class's stored link in the system browser through BrowserLauncher when the mouse is
 * released over the component this listener is registered on. Any exception thrown while launching
 * is caught.
 */
package hu.telvilia.cryptosigno.app.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import telvilia.ext.client.BrowserLauncher;

class WebLinkClickListener extends MouseAdapter {

	final HelpLinkPanel owner;
	private static final String linkUrl = decode("");
	
	WebLinkClickListener(final HelpLinkPanel owner) {
		this.owner = owner;
	}

	/**
	 * This acts on release rather than click, because AWT sends mouseClicked only when press and
	 * release happen at the same point, so a press with a slight drag still opens the link.
	 */
	@Override
	public void mouseReleased(final MouseEvent e) {
		try {
			BrowserLauncher.openURL(WebLinkClickListener.linkUrl);
		} catch (final Throwable t) {
		}
	}

	// Texts are stored XOR-masked and unmasked when the class is loaded.
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 105;
				break;
			case 1:
				key = 69;
				break;
			case 2:
				key = 44;
				break;
			case 3:
				key = 83;
				break;
			default:
				key = 89;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
