/*
 * On any action event, expands the panel's tree to the fixed level 2; the event itself is not
 * examined.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandLevelListener implements ActionListener {
   final XMLTreeViewerPanel panel;

   ExpandLevelListener(XMLTreeViewerPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      panel.expandToLevel(2);
   }
}
