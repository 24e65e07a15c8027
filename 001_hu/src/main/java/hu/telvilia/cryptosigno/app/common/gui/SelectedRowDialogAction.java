/*
 * Stores the table's current selection as the owner's chosen row and hides the dialog. With
 * nothing selected, getSelectedRow returns -1, the same value ClearSelectionDialogAction sets.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A kijelölt sor átadása és az ablak elrejtése
 */
class SelectedRowDialogAction implements ActionListener {
   final RowSelector owner;

   SelectedRowDialogAction(RowSelector owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      // The row is stored before hiding because code waiting on a modal dialog continues once it
      // closes and then reads the row.
      owner.setSelectedRow(owner.getTable().getSelectedRow());
      owner.getDialog().setVisible(false);
   }
}
