/*
 * Draws each row of the AdES result tree as a label. The default renderer first sets the icon, the
 * colours and a fallback text, and then the row's object picks the text. A group shows its name
 * and summary, a report shows its result (after the signature name unless compact) with its
 * printed info as tooltip, and a certificate shows its display name. Any other object, such as the
 * root's title string, keeps the default text.
 */
package hu.telvilia.cryptosigno.app.common.ades;

import hu.telvilia.cryptosigno.app.common.CertUtil;

import java.awt.Component;
import java.security.cert.X509Certificate;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import telvilia.ext.client.App;

/**
 * Draws the nodes of the AdES result tree: a group by its name and summary, a report by its
 * signature's name and result (compact: the result only), a certificate by its name.
 */
public class AdESTreeCellRenderer extends DefaultTreeCellRenderer {

  final AdESVerifierPanel panel;
  final App app;
  /**
   * When true, a report row shows "R" instead of "S: R", where S is the signature name and R the
   * result.
   */
  final boolean compact;

  public AdESTreeCellRenderer(AdESVerifierPanel panel, App app, boolean compact) {
    this.panel = panel;
    this.app = app;
    this.compact = compact;
  }

  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                boolean leaf, int row, boolean hasFocus) {
    JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    // Tree rows hold DefaultMutableTreeNode wrappers, so the object to draw is the node's user
    // object; a bare value is matched as it is.
    Object object = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : value;
    if (object instanceof AdESVerificationGroup) {
      AdESVerificationGroup group = (AdESVerificationGroup) object;
      label.setText(group.getName() + ": " + group.getSummary());
    }
    else if (object instanceof VerificationReport) {
      VerificationReport report = (VerificationReport) object;
      label.setText(compact ? report.getResult() : report.getSignatureName() + ": " + report.getResult());
      label.setToolTipText(report.getPrintedInfo(report.getSignatureName()));
    }
    else if (object instanceof X509Certificate) {
      label.setText(CertUtil.getDisplayName((X509Certificate) object));
    }
    return label;
  }

}
