package telvilia.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * A password field on a panel; the password comes back as characters, never as a String.
 */
public class InputPasswordFieldOnPanel extends JPanel {

   protected final JPasswordField Field;

   public InputPasswordFieldOnPanel(int columns) {
      super(new BorderLayout());
      Field = new JPasswordField(columns);
      add(Field, BorderLayout.CENTER);
   }

   public char[] getDecodedPassword() {
      return Field.getPassword();
   }

   public void setText(String text) {
      Field.setText(text);
   }

   public void requestFocus() {
      Field.requestFocus();
   }

   public boolean requestFocusInWindow() {
      return Field.requestFocusInWindow();
   }

} //InputPasswordFieldOnPanel
