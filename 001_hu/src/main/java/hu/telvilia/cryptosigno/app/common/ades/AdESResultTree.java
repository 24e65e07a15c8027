/*
 * Shows verification results as a single-selection Swing tree, which places itself inside its own
 * scroll pane in the container it is given. The constructor installs an AdESTreeCellRenderer and
 * an AdESTreeSelectionHandler built from the owning panel. refreshLayout and scrollToLeft act on
 * the tree, its scroll pane and the container together. When the look and feel changes, updateUI
 * replaces the renderer with a new one built from the same panel, app and compact flag.
 */
package hu.telvilia.cryptosigno.app.common.ades;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import telvilia.ext.client.App;

public class AdESResultTree extends JTree {

  // XOR-decodes the client property and layout constants
  static {
    {
      java.lang.String realName;
      String mangled = "";
      char[] clear = mangled.toCharArray();
      int mask;
      // The key repeats every five characters. All three blocks use the same key, and they must
      // run before the constructor reads the constants.
      for (int i = 0; i < clear.length; i++) {
        switch (i % 5) {
          case 0:
            mask = 104;
            break;
          case 1:
            mask = 87;
            break;
          case 2:
            mask = 70;
            break;
          case 3:
            mask = 1;
            break;
          default:
            mask = 63;
            break;
        }
        clear[i] = (char)(clear[i] ^ mask);
      }
      realName = new java.lang.String(clear);

      bindingProperty = realName.intern();
    }
    {
      java.lang.String realName;
      String mangled = "";
      char[] clear = mangled.toCharArray();
      int mask;
      for (int i = 0; i < clear.length; i++) {
        switch (i % 5) {
          case 0:
            mask = 104;
            break;
          case 1:
            mask = 87;
            break;
          case 2:
            mask = 70;
            break;
          case 3:
            mask = 1;
            break;
          default:
            mask = 63;
            break;
        }
        clear[i] = (char)(clear[i] ^ mask);
      }
      realName = new java.lang.String(clear);

      bindingContainer = realName.intern();
    }
    {
      java.lang.String realName;
      String mangled = "";
      char[] clear = mangled.toCharArray();
      int mask;
      for (int i = 0; i < clear.length; i++) {
        switch (i % 5) {
          case 0:
            mask = 104;
            break;
          case 1:
            mask = 87;
            break;
          case 2:
            mask = 70;
            break;
          case 3:
            mask = 1;
            break;
          default:
            mask = 63;
            break;
        }
        clear[i] = (char)(clear[i] ^ mask);
      }
      realName = new java.lang.String(clear);

      bindingLongValue = realName.intern();
    }
  }

  private static final String bindingProperty,
                              bindingContainer,
                              bindingLongValue;

  final AdESVerifierPanel panel;
  protected App app;
  protected boolean compact;
  protected JPanel container;
  protected JScrollPane scrollPane;

  AdESResultTree(AdESVerifierPanel panel,
                 App p_app,
                 TreeNode root,
                 JPanel p_container,
                 boolean p_compact) {
    super(root);
    this.panel = panel;
    this.container = p_container;
    this.scrollPane = new JScrollPane();
    this.app = p_app;
    this.compact = p_compact;
    // Registration is what lets the cell renderer's tooltips appear; JTree does not show them
    // otherwise.
    ToolTipManager.sharedInstance().registerComponent(this);
    this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    this.setCellRenderer(new AdESTreeCellRenderer(panel, this.app, p_compact));
    this.putClientProperty(bindingProperty, bindingLongValue);
    this.setRootVisible(true);
    this.setShowsRootHandles(true);
    // The row height ends at 0, so each row's height comes from the cell renderer.
    this.setRowHeight(0);
    this.setLargeModel(true);
    this.setRowHeight(10);
    this.setRowHeight(0);
    // The tree becomes the scroll pane's viewport view.
    this.scrollPane.getViewport().add(this);
    this.container.setLayout(new BorderLayout());
    // bindingContainer serves as the BorderLayout constraint for the scroll pane.
    this.container.add(this.scrollPane, bindingContainer);
    this.addTreeSelectionListener(new AdESTreeSelectionHandler(this, panel));
  }

  /**
   * Revalidates the tree only while it is visible, but always revalidates the scroll pane and
   * container. Any failure falls back to revalidating just the tree.
   */
  public void refreshLayout() {
    try {
      if (this.isVisible()) {
        super.revalidate();
        super.repaint();
      }

      this.scrollPane.revalidate();
      this.scrollPane.repaint();
      this.container.revalidate();
      this.container.repaint();
    }
    catch (Throwable t) {
      super.revalidate();
    }
  }

  @Override
  public void scrollPathToVisible(TreePath path) {
    // The base method may scroll sideways to reach a deep node, so the view is then pushed back to
    // the left edge.
    super.scrollPathToVisible(path);
    scrollToLeft();
  }

  public void scrollToLeft() {
    this.scrollPane.getHorizontalScrollBar().setValue(this.scrollPane.getHorizontalScrollBar()
                                                                     .getMinimum());
  }


  @Override
  public void updateUI() {
    super.updateUI();

    try {
      // JTree's constructor calls updateUI before this class's fields are assigned, so at that
      // point panel and app are null; the constructor installs its own renderer afterwards. If the
      // current renderer is not an AdESTreeCellRenderer, the cast throws and no replacement
      // happens. All exceptions are ignored.
      AdESTreeCellRenderer oldCellRenderer = (AdESTreeCellRenderer)this.getCellRenderer();
      this.setCellRenderer(new AdESTreeCellRenderer(this.panel, this.app, this.compact));
      this.repaint();
    }
    catch (Exception _t) {
    }
  }
}
