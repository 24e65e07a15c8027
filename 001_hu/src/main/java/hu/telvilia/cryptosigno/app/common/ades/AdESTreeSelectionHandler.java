/*
 * Acts when the selection of the AdES result tree changes. If the node at the end of the event's
 * path wraps a verification report, the panel shows that report's text and the tree scrolls the
 * path into view. Groups, certificates and the root change nothing.
 */
package hu.telvilia.cryptosigno.app.common.ades;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Shows the report of the selected node of the AdES result tree on the panel.
 */
public class AdESTreeSelectionHandler implements TreeSelectionListener {

  final AdESResultTree tree;
  final AdESVerifierPanel panel;

  public AdESTreeSelectionHandler(AdESResultTree tree, AdESVerifierPanel panel) {
    this.tree = tree;
    this.panel = panel;
  }

  public void valueChanged(TreeSelectionEvent e) {
    Object node = e.getPath().getLastPathComponent();
    // A node of any other class gives null, which fails the instanceof test below.
    Object object = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : null;
    if (object instanceof VerificationReport) {
      panel.showReport((VerificationReport) object);
      tree.scrollPathToVisible(e.getPath());
    }
  }

}
