/*
 * Forwards any action event to the tree panel's refreshTree, so a button or menu item can trigger
 * a refresh.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
   final XMLTreeViewerPanel panel;

   RefreshActionListener(XMLTreeViewerPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      panel.refreshTree();
   }
}
