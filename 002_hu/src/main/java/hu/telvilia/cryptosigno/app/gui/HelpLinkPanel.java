package hu.telvilia.cryptosigno.app.gui;

import java.awt.Cursor;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The two help links of the login dialog: the web page and the other help page.
 */
public class HelpLinkPanel extends JPanel {

	public HelpLinkPanel(String webText, String otherText) {
		JLabel web = new JLabel("<html><u>" + webText + "</u></html>");
		web.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		web.addMouseListener(new WebLinkClickListener(this));
		JLabel other = new JLabel("<html><u>" + otherText + "</u></html>");
		other.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		other.addMouseListener(new OtherWebLinkClickListener(this));
		add(web);
		add(other);
	}

}
