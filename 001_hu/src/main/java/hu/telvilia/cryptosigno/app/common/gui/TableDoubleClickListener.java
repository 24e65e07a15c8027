/*
 * Runs the controller's default action when a table row is double-clicked; single clicks do
 * nothing.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableDoubleClickListener extends MouseAdapter {

   public void mouseClicked( MouseEvent e ) {
      // Only a count of exactly 2 triggers, so the third event of a triple click, with count 3,
      // does not run the action again.
      if ( e.getClickCount()==2 ) owner.performDefaultAction();
   }

   final FileListController owner;
   final FileListInTable table;
   TableDoubleClickListener( FileListController owner, FileListInTable table ) {
      this.owner=owner;
      this.table=table;
   }
}
