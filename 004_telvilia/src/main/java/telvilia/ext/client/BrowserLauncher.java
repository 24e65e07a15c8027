package telvilia.ext.client;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a URL in the default browser.
 */
public class BrowserLauncher {

   public static void openURL(String url) throws Exception {
      Desktop.getDesktop().browse(new URI(url));
   } //openURL

} //BrowserLauncher
