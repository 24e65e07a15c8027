package telvilia.gui;

/**
 * Input field of a value chosen from a list, by ID.
 */
public class InputComboField extends ComboBoxWithID {

   /** Whether an item has the ID. */
   public boolean containsID(String id) {
      for (int i = 0; i < getItemCount(); i++) {
         if (((Item) getItemAt(i)).ID.equals(id)) {
            return true;
         }
      }
      return false;
   }

} //InputComboField
