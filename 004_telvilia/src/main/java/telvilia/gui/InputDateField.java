package telvilia.gui;

/**
 * Input field of a date, written as yyyy-MM-dd.
 */
public class InputDateField extends InputDateTimeField {

   public InputDateField() {
      super("yyyy-MM-dd");
   }

} //InputDateField
