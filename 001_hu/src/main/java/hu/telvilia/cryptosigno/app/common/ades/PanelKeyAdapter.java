/*
 * Forwards each key-pressed event from the component it is registered on to handleKeyPressed of
 * the panel passed to its constructor.
 */
package hu.telvilia.cryptosigno.app.common.ades;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PanelKeyAdapter extends KeyAdapter {

  final AdESVerifierPanel panel;

  PanelKeyAdapter(AdESVerifierPanel panel) {
    this.panel = panel;
  }

  public void keyPressed(KeyEvent event) {
    panel.handleKeyPressed(event);
  }
}
