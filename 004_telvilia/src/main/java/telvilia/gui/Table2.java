package telvilia.gui;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table that answers in model terms for its sorted and moved rows and columns.
 */
public class Table2 extends JTable {

   public Table2(TableModel model) {
      super(model);
   }

   /** The model index of a view column. */
   public int getRealColumnIndex(int viewColumn) {
      return convertColumnIndexToModel(viewColumn);
   }

   /** The values of a view row, in model column order. */
   public Object[] getRowAt(int viewRow) {
      int row = convertRowIndexToModel(viewRow);
      Object[] values = new Object[getModel().getColumnCount()];
      for (int i = 0; i < values.length; i++) {
         values[i] = getModel().getValueAt(row, i);
      }
      return values;
   }

} //Table2
