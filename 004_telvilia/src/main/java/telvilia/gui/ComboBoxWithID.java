package telvilia.gui;

import javax.swing.JComboBox;

/**
 * Combo box whose items are shown by their label and chosen by their ID.
 */
public class ComboBoxWithID extends JComboBox<Object> {

   static class Item {
      final String ID;
      final String Label;

      Item(String id, String label) {
         ID = id;
         Label = label;
      }

      public String toString() {
         return Label;
      }
   } //Item

   public void addItem(String id, String label) {
      addItem(new Item(id, label));
   }

   /** Selects the first item of the ID; an unknown ID leaves the selection as it is. */
   public void setSelectedID(String id) {
      for (int i = 0; i < getItemCount(); i++) {
         Item item = (Item) getItemAt(i);
         if (item.ID.equals(id)) {
            setSelectedIndex(i);
            return;
         }
      }
   }

   /** Null when nothing is selected. */
   public String getSelectedID() {
      Item item = (Item) getSelectedItem();
      return item == null ? null : item.ID;
   }

} //ComboBoxWithID
