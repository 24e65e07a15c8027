/*
 * Forwards mouse-clicked and mouse-released events to the matching handlers of the panel passed to
 * its constructor; other mouse events keep MouseAdapter's empty defaults.
 */
package hu.telvilia.cryptosigno.app.common.ades;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelMouseAdapter extends MouseAdapter {

  final AdESVerifierPanel panel;

  PanelMouseAdapter(AdESVerifierPanel panel) {
    this.panel = panel;
  }

  public void mouseClicked(MouseEvent event) {
    panel.handleMouseClicked(event);
  }

  public void mouseReleased(MouseEvent event) {
    panel.handleMouseReleased(event);
  }
}
