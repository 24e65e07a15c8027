/*
 * Expands every row of the certification path tree, hiding the tree during the loop and then
 * showing and repainting it.
 */
package hu.telvilia.cryptosigno.app.common.gui;

class TreeExpandTask implements Runnable {
  final CertificateViewerPanel.CertificationPathPanel panel;

  TreeExpandTask(CertificateViewerPanel.CertificationPathPanel panel) {
    this.panel = panel;
  }

  public void run() {
    panel.pathTree.setVisible(false);
    // getRowCount is read again on each pass because expanding a row adds its children as new
    // rows, so deeper levels get expanded too.
    for (int i = 0; i < panel.pathTree.getRowCount(); i++) {
      panel.pathTree.expandRow(i);
    }
    panel.pathTree.setVisible(true);
    panel.pathTree.repaint();
  }
}
