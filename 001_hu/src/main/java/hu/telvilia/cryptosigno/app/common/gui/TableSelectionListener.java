/*
 * Passes completed selection changes from a table's ListSelectionModel to
 * FileListInTable.selectionChanged. Events that are still adjusting, as during a drag, are
 * dropped, so the table gets one call per finished change.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener {
   public void valueChanged( ListSelectionEvent e )
   {
      if( e.getValueIsAdjusting() )
         return;
      // The cast assumes this listener is registered on a ListSelectionModel, which is then the
      // event source.
      ListSelectionModel lsm = ( ListSelectionModel ) e.getSource();
      table.selectionChanged( lsm );
   }
   final FileListInTable table;
   TableSelectionListener(FileListInTable table) {
      this.table = table;
   }
}
