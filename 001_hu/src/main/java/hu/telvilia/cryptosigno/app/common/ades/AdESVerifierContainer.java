/*
 * A JPanel with the given layout that keeps a reference to the owning verifier panel.
 */
package hu.telvilia.cryptosigno.app.common.ades;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class AdESVerifierContainer extends JPanel {

  final AdESVerifierPanel panel;

  protected AdESVerifierContainer(AdESVerifierPanel panel,
                                  LayoutManager layout) {
    super(layout);
    this.panel = panel;
  }
}
