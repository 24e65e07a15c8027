package telvilia.ext.client;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;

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

   /** The application of the assistant made last. */
   private static App CurrentApp;

   protected final App App;

   /** The configuration file: the system property telvilia.config, else ~/.telvilia.properties. */
   protected final File ConfigFile = new File(System.getProperty("telvilia.config",
      System.getProperty("user.home") + File.separator + ".telvilia.properties"));

   public AppAssistant() {
      this(null);
   }

   public AppAssistant(App app) {
      App = app;
      if (app != null) {
         CurrentApp = app;
      }
   }

   public static App GetApp() {
      return CurrentApp;
   }

   public App getApp() {
      return App;
   }

   //---------------------------------------------------------------
   // Configuration

   /** The parameters of the configuration file; empty when there is none. */
   public Hashtable loadConfigParameters() {
      Properties p = new Properties();
      if (ConfigFile.isFile()) {
         try (InputStream in = new FileInputStream(ConfigFile)) {
            p.load(in);
         }
         catch (IOException e) {
            UTIL_.RunExcOrErr(e);
         }
      }
      return new Hashtable(p);
   } //loadConfigParameters

   public String getConfigParameter(String key, Hashtable parameters) {
      return (String) parameters.get(key);
   } //getConfigParameter

   public void setConfigParameter(String key, String value, Hashtable parameters) {
      parameters.put(key, value);
   } //setConfigParameter

   public void saveConfigParameters(Hashtable parameters) {
      Properties p = new Properties();
      p.putAll(parameters);
      try (OutputStream out = new FileOutputStream(ConfigFile)) {
         p.store(out, null);
      }
      catch (IOException e) {
         UTIL_.RunExcOrErr(e);
      }
   } //saveConfigParameters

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

   /** A warning over the component, "|" breaking the lines; the caller waits until it is closed. */
   public void normalAppAlertWT(Component parent, String message) {
      JOptionPane.showMessageDialog(parent, text(message), "", JOptionPane.WARNING_MESSAGE);
   } //normalAppAlertWT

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
