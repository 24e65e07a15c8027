/*
 * Checks CertificateViewerPanel and DetailsTablePanel against a three-level test chain and a
 * freshly generated expired self-signed certificate. The path test calls showCertificate on the
 * event thread and catches the layout error it raises. It then checks that the path tree and
 * details table were still filled in. The second test checks that red text marks only the first
 * details row, and only for an expired certificate. It also pins three small XMLTreeViewerPanel
 * display helpers.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import static hu.telvilia.cryptosigno.app.common.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import hu.telvilia.cryptosigno.TestPki;

import java.awt.Color;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import telvilia.ext.client.AppAssistant;

/** The certificate viewer: path tree, details table and the renderers. */
public class CertificateViewerTest {

    @Test
    public void showsThePathAndTheDetailsOfACertificate() throws Exception {
        TestPki pki = new TestPki();
        CertificateViewerPanel viewer = new CertificateViewerPanel(new AppAssistant());
        // the text tab's layout place is a hidden (empty) string, so that tab is left out
        assertNull(viewer.textPanel);
        // Only the path and details tabs remain.
        assertEquals(2, viewer.getTabCount());
        Throwable[] thrown = new Throwable[1];
        // The exception is caught inside the Runnable and stored, because invokeAndWait would
        // otherwise wrap it in an InvocationTargetException.
        edt(() -> {
            try {
                viewer.showCertificate(new X509Certificate[] {pki.end, pki.intermediate, pki.root});
            }
            catch (IllegalArgumentException e) {
                // adding the path component also needs a hidden layout place
                thrown[0] = e;
            }
        });
        assertNotNull(thrown[0]);
        JTree tree = viewer.pathPanel.pathTree;
        // Three rows means every level is expanded, and the tree reverses the array order: root
        // first, end entity last.
        assertEquals(3, tree.getRowCount());
        assertEquals(pki.root, ((DefaultMutableTreeNode) tree.getPathForRow(0).getLastPathComponent()).getUserObject());
        assertEquals(pki.end, ((DefaultMutableTreeNode) tree.getPathForRow(2).getLastPathComponent()).getUserObject());
        JLabel leaf = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, tree.getPathForRow(2).getLastPathComponent(),
            false, false, true, 2, false);
        // The leaf shows the subject's common name in bold, and its tooltip names the issuing
        // intermediate.
        assertEquals("Teszt Elek", leaf.getText());
        assertTrue(leaf.getFont().isBold());
        assertTrue(leaf.getToolTipText().contains("CN=Teszt Intermediate"));

        DetailsTablePanel details = viewer.detailsPanel;
        // Column 2 holds the values: row 0 is the subject name, and row 4 is the validity start
        // formatted by Util.FormatDate.
        assertEquals(8, details.table.getRowCount());
        JLabel name = (JLabel) details.table.prepareRenderer(details.table.getCellRenderer(0, 2), 0, 2);
        assertEquals("Teszt Elek", name.getText());
        assertTrue(name.getToolTipText().startsWith("CN=Teszt Elek"));
        JLabel from = (JLabel) details.table.prepareRenderer(details.table.getCellRenderer(4, 2), 4, 2);
        assertEquals(hu.telvilia.cryptosigno.api.Util.FormatDate(pki.end.getNotBefore()), from.getText());
    }

    @Test
    public void onlyAnExpiredCertificateIsShownInRed() throws Exception {
        DetailsTablePanel details = new DetailsTablePanel(new AppAssistant());
        X509Certificate expired = new TestPkiExpired().certificate;
        // Showing the expired certificate before and after a valid one checks that the red colour
        // is set again and that it is cleared in between.
        for (X509Certificate certificate : new X509Certificate[] {expired, new TestPki().end, expired}) {
            details.showCertificate(certificate);
            // Only the first two rows are checked: red is expected exactly for row 0 of the
            // expired certificate.
            for (int row = 0; row < 2; row++) {
                Color color = details.table.prepareRenderer(details.table.getCellRenderer(row, 2), row, 2).getForeground();
                assertEquals("row " + row + " of " + certificate.getSubjectX500Principal(),
                    row == 0 && certificate == expired, Color.RED.equals(color));
            }
        }
        // Null bytes give empty text; bytes give lowercase hex with two digits each, so 10 and 11
        // become 0a0b.
        assertEquals("", XMLTreeViewerPanel.getDisplayText(null, null));
        assertEquals("0a0b", XMLTreeViewerPanel.getDisplayText(new byte[] {10, 11}, null));
        // A Date value has no detail text.
        assertNull(XMLTreeViewerPanel.getDetailText(new Date(), null));
    }

    /** A certificate whose validity ended yesterday. */
    static class TestPkiExpired {
        /**
         * Self-signed, because subject and issuer are the same name and the certificate is signed
         * with its own key.
         */
        final X509Certificate certificate;

        TestPkiExpired() {
            try {
                java.security.KeyPair key = java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair();
                org.bouncycastle.x509.X509V3CertificateGenerator g = new org.bouncycastle.x509.X509V3CertificateGenerator();
                g.setSerialNumber(java.math.BigInteger.ONE);
                g.setSubjectDN(new javax.security.auth.x500.X500Principal("CN=Old"));
                g.setIssuerDN(new javax.security.auth.x500.X500Principal("CN=Old"));
                // Validity runs from two days ago to one day ago (86400000 ms per day), so the
                // certificate is already expired whenever the test runs.
                g.setNotBefore(new Date(System.currentTimeMillis() - 2 * 86400000L));
                g.setNotAfter(new Date(System.currentTimeMillis() - 86400000L));
                g.setPublicKey(key.getPublic());
                g.setSignatureAlgorithm("SHA256withRSA");
                certificate = g.generate(key.getPrivate());
            }
            catch (Exception e) {
                // Checked failures become an AssertionError so the constructor needs no throws
                // clause.
                throw new AssertionError(e);
            }
        }
    }
}
