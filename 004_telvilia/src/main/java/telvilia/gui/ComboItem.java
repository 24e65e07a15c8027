package telvilia.gui;

/**
 * An item of a combo box: an ID and the label shown.
 */
public class ComboItem {

   protected final String ID;
   protected final String Label;

   public ComboItem(String id, String label) {
      ID = id;
      Label = label;
   }

   public String toString() {
      return Label;
   }

} //ComboItem
