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

   public void enableFocusChangeColoring(boolean enable) {
      removeFocusListener(GUI_.FocusColoring);
      if (enable) {
         addFocusListener(GUI_.FocusColoring);
      }
   }

   /** True when the field holds nothing but white space. */
   public boolean isEmpty() {
      return getText().trim().length() == 0;
   }

} //InputTextField
