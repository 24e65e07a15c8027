package telvilia.ext.client;

import java.io.PrintStream;
import java.net.URL;

/**
 * Finds icon resources on the class path, with an optional trace of each lookup.
 */
public class IconMage {

   public static boolean DEBUG = false;

   private static final IconMage Instance = new IconMage();

   private PrintStream VerbosePrintStream;

   public static IconMage GetIconMage() {
      return Instance;
   } //GetIconMage

   /** Null for a null name and for a resource that is not found. */
   public URL getIconResource(String resourcename) {
      URL url = null;
      if (resourcename != null) {
         url = IconMage.class.getClassLoader().getResource(resourcename);
      }
      PrintStream ps = VerbosePrintStream;
      if (ps != null) {
         ps.println("IconMage.getIconResource(\"" + resourcename + "\"): " + url);
      }
      return url;
   } //getIconResource

   public PrintStream getVerbosePrintStream() {
      return VerbosePrintStream;
   }

   public void setVerbosePrintStream(PrintStream printstream) {
      VerbosePrintStream = printstream;
   }

} //IconMage
