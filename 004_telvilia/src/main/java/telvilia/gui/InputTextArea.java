package telvilia.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import telvilia.ext.client.AppAssistant;

/**
 * A scrolling text area, coloured while it has the focus.
 */
public class InputTextArea extends JScrollPane {

   protected JTextArea TextArea;

   public InputTextArea() {
      TextArea = new JTextArea();
      setViewportView(TextArea);
      enableFocusChangeColoring(true);
   }

   /** With a titled border, the title translated. */
   public InputTextArea(AppAssistant assistant, String title) {
      this();
      setBorder(BorderFactory.createTitledBorder(assistant.translateIt(title)));
   }

   /** Only shows its text: not editable, no focus colouring. */
   public void customizeToViewOnly() {
      TextArea.setEditable(false);
      enableFocusChangeColoring(false);
   }

   /** Sized, like FileChooser.setPreferredForcedSize, in percent of the screen. */
   public InputTextArea(int widthpercent, int heightpercent) {
      this();
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      setPreferredSize(new Dimension(screen.width * widthpercent / 100, screen.height * heightpercent / 100));
   }

   public void enableFocusChangeColoring(boolean enable) {
      TextArea.removeFocusListener(GUI_.FocusColoring);
      if (enable) {
         TextArea.addFocusListener(GUI_.FocusColoring);
      }
   }

   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      TextArea.setEnabled(enabled);
   }

   public String getText() {
      return TextArea.getText();
   }

   public void setText(String text) {
      TextArea.setText(text);
      TextArea.setCaretPosition(0);
   }

   /** True when the area holds nothing but white space. */
   public boolean isEmpty() {
      return getText().trim().length() == 0;
   }

   /**
    * Offers, on the area's popup menu, to edit the text in a window as large as the screen; the
    * text goes back into the area when that window is closed.
    */
   public void activateFullScreenEditing(AppAssistant assistant, final String title) {
      JPopupMenu popup = new JPopupMenu();
      JMenuItem item = new JMenuItem(assistant.translateIt("szerkesztés teljes képernyőn"));
      item.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            JTextArea area = new JTextArea(getText());
            JDialog dialog = new JDialog(AppAssistant.GetParentFrame(InputTextArea.this), title, true);
            dialog.getContentPane().add(new JScrollPane(area));
            dialog.setSize(Toolkit.getDefaultToolkit().getScreenSize());
            dialog.setVisible(true);
            setText(area.getText());
         }
      });
      popup.add(item);
      TextArea.setComponentPopupMenu(popup);
   }

} //InputTextArea
