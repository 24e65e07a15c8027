package telvilia.gui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field of at most a given length, coloured while it has the focus.
 */
public class InputTextField extends JTextField {

   public InputTextField(String text, final int maxlength, int columns) {
      super(new PlainDocument() {
         public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
            if (s != null && getLength() + s.length() > maxlength) {
               s = s.substring(0, Math.max(0, maxlength - getLength()));
            }
            super.insertString(offset, s, a);
         }
      }, text, columns);
      enableFocusChangeColoring(true);
   }

   public InputTextField(String text, int columns) {
      this(text, Integer.MAX_VALUE, columns);
   }

   public void enableFocusChangeColoring(boolean enable) {
      removeFocusListener(GUI_.FocusColoring);
      if (enable) {
         addFocusListener(GUI_.FocusColoring);
      }
   }

   public void setFocusReceivingEnabled(boolean enabled) {
      setFocusable(enabled);
   }

   public void setEditableState(boolean editable) {
      setEditable(editable);
   }

   /** The value of the field. */
   public String getTheText() {
      return getText();
   }

   /** True when the field holds nothing but white space. */
   public boolean isEmpty() {
      return getText().trim().length() == 0;
   }

} //InputTextField
