package telvilia.ext.client;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import telvilia.util.UTIL_;

/**
 * The services of an application: translation, icons, accessibility, message and error windows.
 * Texts are shown in the language they are written in; "|" in a message starts a new line.
 */
public class AppAssistant {

   //---------------------------------------------------------------
   // Translation

   public String translateIt(String text) {
      return text;
   } //translateIt

   /** Translates, then puts args[i] in place of {i}. */
   public String translateIt(String text, Object[] args) {
      String s = translateIt(text);
      for (int i = 0; args != null && i < args.length; i++) {
         s = s.replace("{" + i + "}", String.valueOf(args[i]));
      }
      return s;
   } //translateIt

   public String _translate_It(String text) {
      return translateIt(text);
   } //_translate_It

   //---------------------------------------------------------------
   // Icons and accessibility

   /** Loads an icon from the class path; null when the resource is absent. */
   public ImageIcon loadImageIcon(String resourcename, String description) {
      URL url = IconMage.GetIconMage().getIconResource(resourcename);
      if (url == null) {
         return null;
      }
      return new ImageIcon(url, description == null ? "" : description);
   } //loadImageIcon

   public ImageIcon _load_ImageIcon(String resourcename, String description) {
      return loadImageIcon(resourcename, description);
   } //_load_ImageIcon

   /** Tool tip, accessible name and description of a component; the help id is not used here. */
   public void _set_Accessibility(JComponent component, String accname, String tooltip, String helpid) {
      if (!UTIL_.Empty(tooltip)) {
         component.setToolTipText(translateIt(tooltip));
         component.getAccessibleContext().setAccessibleDescription(translateIt(tooltip));
      }
      if (!UTIL_.Empty(accname)) {
         component.getAccessibleContext().setAccessibleName(translateIt(accname));
      }
   } //_set_Accessibility

   //---------------------------------------------------------------
   // Windows

   public static Dialog GetParentDialog(Component c) {
      return c instanceof Dialog ? (Dialog) c : (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, c);
   } //GetParentDialog

   public static Frame GetParentFrame(Component c) {
      return c instanceof Frame ? (Frame) c : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, c);
   } //GetParentFrame

   /** An information window; a String message is translated and broken into lines at "|". */
   public void normalAppMessage(Component parent, String title, Object message) {
      JOptionPane.showMessageDialog(parent, text(message), title == null ? "" : translateIt(title),
                                    JOptionPane.INFORMATION_MESSAGE);
   } //normalAppMessage

   public void errorWindow(Component parent, Throwable t) {
      ErrorWindow(parent, t);
   } //errorWindow

   /** An error the application cannot go on from: the message, and the stack trace when given. */
   public void fatalAppError(Component parent, String message, Throwable t) {
      String s = (String) text(message);
      if (t != null) {
         s = s + "\n\n" + UTIL_.GetStackTrace(t);
      }
      JOptionPane.showMessageDialog(parent, s, "", JOptionPane.ERROR_MESSAGE);
   } //fatalAppError

   public static void ErrorWindow(Component parent, Throwable t) {
      JOptionPane.showMessageDialog(parent, UTIL_.GetStackTrace(t), t.getClass().getName(),
                                    JOptionPane.ERROR_MESSAGE);
   } //ErrorWindow

   private Object text(Object message) {
      if (message instanceof String) {
         return translateIt((String) message).replace('|', '\n');
      }
      return message;
   } //text

} //AppAssistant
