/*
 * Reads the check box state at the moment of the event and passes it to applyOption, so the panel
 * always receives the box's current value.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A jelölőnégyzet állapotának átadása a panelnek
 */
class ToggleOptionListener implements ActionListener {
   final XMLTreeViewerPanel panel;

   ToggleOptionListener(XMLTreeViewerPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      panel.applyOption(panel.optionCheckBox.isSelected());
   }
}
