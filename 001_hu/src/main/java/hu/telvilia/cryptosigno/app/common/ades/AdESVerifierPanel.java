package hu.telvilia.cryptosigno.app.common.ades;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;

import telvilia.ext.client.App;

/**
 * Shows the results of AdES verifications: a result tree of their groups and reports in a
 * container that a new result replaces, and the text of the report selected.
 */
public class AdESVerifierPanel extends JPanel {

  /** Read by the reports: when true, every result source is consulted in turn; stays false. */
  static boolean alternateFlow = false;

  protected final App app;
  protected final JTextArea reportText = new JTextArea(8, 60);
  protected AdESResultTree tree;

  public AdESVerifierPanel(App app) {
    super(new BorderLayout());
    this.app = app;
    reportText.setEditable(false);
    add(reportText, BorderLayout.SOUTH);
  }

  /** Replaces the result shown with a tree of the results' groups and their reports. */
  public void showResults(List<AdESVerificationResults> results) {
    new ComponentRemover(this).run();
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(app == null ? "AdES" : app.getAssistant().translateIt("AdES"));
    for (AdESVerificationResults result : results) {
      AdESVerificationGroup group = result.getVerificationGroup();
      DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(group);
      for (int i = 0; i < group.getEntryCount(); i++) {
        DefaultMutableTreeNode reportNode = new DefaultMutableTreeNode(group.getEntry(i));
        if (group.getEntry(i).getSignerCertificate() != null) {
          reportNode.add(new DefaultMutableTreeNode(group.getEntry(i).getSignerCertificate()));
        }
        groupNode.add(reportNode);
      }
      root.add(groupNode);
    }
    AdESVerifierContainer container = new AdESVerifierContainer(this, new BorderLayout());
    tree = new AdESResultTree(this, app, root, container, false);
    tree.addKeyListener(new PanelKeyAdapter(this));
    tree.addMouseListener(new PanelMouseAdapter(this));
    add(container, BorderLayout.CENTER);
    revalidate();
  }

  void showReport(VerificationReport report) {
    reportText.setText(report.getPrintedInfo(report.getSignatureName()));
    reportText.setCaretPosition(0);
  }

  /** Delete clears the results. */
  void handleKeyPressed(KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.VK_DELETE) {
      new ComponentRemover(this).run();
      reportText.setText("");
    }
  }

  /** A double click expands every row. */
  void handleMouseClicked(MouseEvent event) {
    if (event.getClickCount() == 2 && tree != null) {
      for (int row = 0; row < tree.getRowCount(); row++) {
        tree.expandRow(row);
      }
    }
  }

  /** The popup trigger shows the selected report's text again. */
  void handleMouseReleased(MouseEvent event) {
    if (event.isPopupTrigger() && tree != null && tree.getLastSelectedPathComponent() != null) {
      Object object = ((DefaultMutableTreeNode) tree.getLastSelectedPathComponent()).getUserObject();
      if (object instanceof VerificationReport) {
        showReport((VerificationReport) object);
      }
    }
  }

}
