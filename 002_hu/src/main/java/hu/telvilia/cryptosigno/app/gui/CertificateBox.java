package hu.telvilia.cryptosigno.app.gui;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The certificate chosen in the login dialog: its subject, issuer and validity.
 */
public class CertificateBox extends GuiRenderer {

	protected final JTextArea text = new JTextArea(4, 40);
	protected Certificate certificate;

	public CertificateBox() {
		super(new JPanel(new java.awt.BorderLayout()));
		text.setEditable(false);
		panel.add(text);
	}

	/** Shows the certificate; null clears the box. */
	public void setCertificate(Certificate certificate) {
		this.certificate = certificate;
		if (certificate instanceof X509Certificate) {
			X509Certificate c = (X509Certificate) certificate;
			text.setText(c.getSubjectX500Principal().getName() + "\n" + c.getIssuerX500Principal().getName() + "\n"
				+ c.getNotBefore() + " - " + c.getNotAfter());
		}
		else {
			text.setText(certificate == null ? "" : certificate.getType());
		}
	}

	/** Lays the box out again on the event thread, after the delay given. */
	public void refresh(final int delayMillis) {
		new Thread(() -> {
			telvilia.util.UTIL_.LittleSleep(delayMillis);
			SwingUtilities.invokeLater(this::refreshView);
		}).start();
	}

}
