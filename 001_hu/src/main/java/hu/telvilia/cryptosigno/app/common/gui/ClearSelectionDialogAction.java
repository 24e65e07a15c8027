/*
 * Cancels a row choice: sets the owner's selected row to -1, the value for no row, and then hides
 * the owner's dialog.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionDialogAction implements ActionListener {
   final RowSelector owner;
   ClearSelectionDialogAction(RowSelector owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      owner.setSelectedRow(-1);
      owner.getDialog().setVisible(false);
   }
}
