/*
 * Lists a certificate's main fields in a three-column table. Each showCertificate call clears the
 * old rows, builds label and value pairs from the certificate, translates each label through the
 * assistant, and appends the pair after an empty first cell. A single CertificateCellRenderer,
 * given this panel, draws every cell.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.BorderLayout;
import java.security.cert.X509Certificate;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import telvilia.ext.client.AppAssistant;
import telvilia.gui.LabelWithChangeableIcon;
import telvilia.gui.Table2;

/**
 * The fields of a certificate in a table: its icon, the field's name and its value.
 */
public class DetailsTablePanel extends JPanel {

    protected final AppAssistant assistant;
    protected final JLabel iconLabel = new LabelWithChangeableIcon(
        CRLViewerPanel.resources.getIconResource(CRLViewerPanel.CERTIFICATE_ICON));
    /**
     * The columns are the icon (with an empty header), the field name and the value, and the model
     * starts with no rows.
     */
    protected final DefaultTableModel model = new DefaultTableModel(new Object[] {"", "mező", "érték"}, 0);
    protected final Table2 table = new Table2(model);

    public DetailsTablePanel(AppAssistant assistant) {
        super(new BorderLayout());
        this.assistant = assistant;
        table.setDefaultRenderer(Object.class, new CertificateCellRenderer(this));
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public void showCertificate(X509Certificate certificate) {
        // Clearing first stops the rows of earlier certificates from piling up.
        model.setRowCount(0);
        // The first row's value is the certificate object itself, not a string. The serial number
        // is written in hex, so a serial of 255 shows as "ff".
        Object[][] rows = {
            {"Tanúsítvány", certificate},
            {"Tulajdonos", certificate.getSubjectX500Principal().getName()},
            {"Kibocsátó", certificate.getIssuerX500Principal().getName()},
            {"Sorozatszám", certificate.getSerialNumber().toString(16)},
            {"Érvényesség kezdete", certificate.getNotBefore()},
            {"Érvényesség vége", certificate.getNotAfter()},
            {"Aláíró algoritmus", certificate.getSigAlgName()},
            {"Nyilvános kulcs", certificate.getPublicKey().getAlgorithm()},
        };
        for (Object[] row : rows) {
            // Only the label is translated. Values go in unchanged, so dates stay Date objects.
            model.addRow(new Object[] {"", assistant.translateIt((String) row[0]), row[1]});
        }
    }

    JLabel getIconLabel() {
        return iconLabel;
    }

    AppAssistant getAssistant() {
        return assistant;
    }

}
