/*
 * Removes the first AdESVerifierContainer child from the panel, then revalidates and repaints the
 * panel even when no such child was found.
 */
package hu.telvilia.cryptosigno.app.common.ades;

import java.awt.Component;

class ComponentRemover implements Runnable {

  final AdESVerifierPanel panel;

  ComponentRemover(AdESVerifierPanel panel) {
    this.panel = panel;
  }

  public void run() {

    // The loop stops after one removal because imax is cached and the later indexes shift.
    for (int i = 0, imax = this.panel.getComponentCount(); i < imax; i++) {
      Component comp = this.panel.getComponent(i);
      if (comp instanceof AdESVerifierContainer) {
        this.panel.remove(i);
        break;
      }
    }

    this.panel.revalidate();
    this.panel.repaint();
  }
}
