/*
 * Tests the signing component Main on its own. Each test builds a Main on the event thread from an
 * argument table, then checks signing, keystore errors, loading XML from a URL through an XSL,
 * option overrides, the password dialog and exit. All tests share a PKCS12 keystore made once with
 * keytool and a preferences node set before the first test. statics() resets the static XML text
 * and option flags after each test, because Main and Main_ hold them in static fields.
 */
package hu.telvilia.epa.client.fir.sign;

import static org.junit.Assert.*;

import hu.telvilia.epa.client.Main_;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.JEditorPane;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/** FIRA itself: the arguments, signing, exit. */
public class MainTest {

  /**
   * Made once in keyStore() and used by args() as the default keystore-value.
   */
  static File keystore;
  static final String ORDER = "<order id=\"1\"><item>Toll</item></order>";

  /** A PKCS12 key store with one RSA key, made with the JDK's keytool. */
  public static File makeKeyStore(File dir) throws Exception {
    File file = new File(dir, "signer.p12");
    // Uses the keytool of the running JDK, so no keytool on the path is needed. The store password
    // is the changeit that args() passes.
    String keytool = System.getProperty("java.home") + "/bin/keytool";
    Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "signer", "-keyalg", "RSA", "-keysize", "2048",
        "-dname", "CN=Teszt", "-validity", "30", "-storetype", "PKCS12", "-keystore", file.getPath(),
        "-storepass", "changeit").redirectErrorStream(true).start();
    // Drains the merged output before waitFor so that a full pipe cannot stall keytool; an exit
    // code of 0 is required.
    p.getInputStream().readAllBytes();
    assertEquals(0, p.waitFor());
    return file;
  }

  /** Whether the enveloped signature of the XML verifies with the key in its certificate. */
  public static boolean verifies(String xml) throws Exception {
    Document doc = Main.parse(xml);
    // Takes the first X509Certificate element in the signature namespace. With none, item(0) is
    // null and the call throws a NullPointerException instead of returning false.
    String der = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "X509Certificate").item(0).getTextContent();
    // The certificate text is Base64 that may contain line breaks, hence the MIME decoder.
    java.security.cert.Certificate cert = java.security.cert.CertificateFactory.getInstance("X.509")
        .generateCertificate(new java.io.ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(der)));
    DOMValidateContext context = new DOMValidateContext(cert.getPublicKey(),
        doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0));
    // validate checks the signature value and every reference digest, so changed element content
    // makes it return false.
    return XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context).validate(context);
  }

  @BeforeClass
  public static void keyStore() throws Exception {
    keystore = makeKeyStore(Files.createTempDirectory("fira").toFile());
    // Keeps whatever Main stores in preferences under the fira-test node.
    Main.Prefs = Preferences.userRoot().node("fira-test");
  }

  @After
  public void statics() {
    // Resetting these prevents each test from seeing the static values the previous test set.
    Main.SetXmlText(null);
    Main._ShowUseThisKeyStoreInTheFuture = true;
    Main_._EnableMenu = true;
  }

  /**
   * Base arguments: the shared keystore and password, no splash window and the Metal look and
   * feel. kv holds key, value pairs that add or override keys; for example, args("_IconSize",
   * "48") sets one key. An odd-length kv throws ArrayIndexOutOfBoundsException.
   */
  Hashtable args(String... kv) {
    Hashtable args = new Hashtable();
    args.put("keystore-value", keystore.getPath());
    args.put("keystore-type", "PKCS12");
    args.put("pass-signerkeychooser", "changeit");
    args.put("_EnableSplashWindow", "false");
    args.put("_LAF", "Metal");
    for (int i = 0; i < kv.length; i += 2) {
      args.put(kv[i], kv[i + 1]);
    }
    return args;
  }

  Main start(Hashtable args) throws Exception {
    AtomicReference<Main> main = new AtomicReference<Main>();
    AtomicReference<Exception> error = new AtomicReference<Exception>();
    // Construction and initialize run in one event-thread task, and any exception is carried out
    // to be rethrown on the test thread.
    SwingUtilities.invokeAndWait(() -> {
      try {
        main.set(new Main(false, null));
        main.get().initialize(args);
      }
      catch (Exception e) {
        error.set(e);
      }
    });
    if (error.get() != null) {
      throw error.get();
    }
    return main.get();
  }

  @Test
  public void signsTheStaticXmlAndTheSignatureVerifies() throws Exception {
    Main.SetXmlText(ORDER);
    Main._ShowUseThisKeyStoreInTheFuture = false;
    Main main = start(args());
    AtomicReference<String> signed = new AtomicReference<String>();
    // The ready listener receives the signed XML as the event's new value.
    main.addXmlSignatureReadyListener(e -> signed.set((String) e.getNewValue()));
    // The result is read right after this returns, so signing with a password argument is expected
    // to finish within the sign call.
    SwingUtilities.invokeAndWait(main::sign);
    assertTrue(signed.get(), signed.get().contains("<item>Toll</item>"));
    assertTrue(verifies(signed.get()));
    // Changing the signed text must break verification, which shows the signature covers the order
    // content.
    assertFalse(verifies(signed.get().replace("Toll", "Ceruza")));
  }

  @Test
  public void aWrongPasswordOrNoKeyStoreIsRefused() throws Exception {
    Main.SetXmlText(ORDER);
    Main main = start(args("pass-signerkeychooser", "wrong"));
    try {
      // A wrong password surfaces as an IOException when the store is loaded.
      main.chooseSigner();
      fail();
    }
    catch (IOException e) {
      // the key store refuses the password
    }
    main = start(args("keystore-value", ""));
    // Removed after start, so only chooseSigner sees that no keystore-value is left; the refusal
    // must name the key.
    Main.Prefs.remove("keystore-value");
    try {
      main.chooseSigner();
      fail();
    }
    catch (IllegalArgumentException e) {
      assertTrue(e.getMessage().contains("keystore-value"));
    }
  }

  @Test
  public void theXmlIsReadFromItsUrlAndShownThroughTheXsl() throws Exception {
    File dir = Files.createTempDirectory("fira").toFile();
    File xml = new File(dir, "order.xml"), xsl = new File(dir, "order.xsl");
    Files.writeString(xml.toPath(), ORDER);
    Files.writeString(xsl.toPath(), "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
        + "<xsl:template match=\"/\"><html><body><h1>Rendelés <xsl:value-of select=\"order/@id\"/></h1></body></html>"
        + "</xsl:template></xsl:stylesheet>");
    Main main = start(args("xml-url", xml.toURI().toString(), "xsl-url", xsl.toURI().toString()));
    // Component 1 is a scroll pane around the editor that shows the XSL output. The template
    // prints the order's id attribute, so the heading ends in 1.
    JEditorPane view = (JEditorPane) ((JScrollPane) main.getComponent(1)).getViewport().getView();
    String shown = view.getDocument().getText(0, view.getDocument().getLength());
    assertTrue(shown, shown.contains("Rendelés 1"));
    assertEquals(ORDER, main.Xml);
    try {
      // With statics() having cleared the XML text and no xml-url given, initialize refuses with a
      // message that names xml-url.
      start(args());
      fail();
    }
    catch (IllegalArgumentException e) {
      assertTrue(e.getMessage().contains("xml-url"));
    }
  }

  @Test
  public void argumentsOverTheStaticOptions() throws Exception {
    Main.SetXmlText(ORDER);
    Main_._EnableMenu = true;
    // Arguments override the static defaults: _EnableMenu false leaves one component in the north
    // panel, and _IconSize 48 sets the icon width.
    Main main = start(args("_EnableMenu", "false", "_IconSize", "48"));
    java.awt.Container north = (java.awt.Container) main.getComponent(0);
    assertEquals(1, north.getComponentCount());
    assertEquals(48, main.Buttons.get(0).getIcon().getIconWidth());
    // Without _IconSize the icons are 32 wide. Enabling the icon-size menu puts its submenu third
    // in the first menu.
    main = start(args("_EnableIconSizeMenu", "true"));
    JMenuBar bar = (JMenuBar) ((java.awt.Container) main.getComponent(0)).getComponent(1);
    assertEquals("Ikonméret", ((javax.swing.JMenu) bar.getMenu(0).getMenuComponent(2)).getText());
    assertEquals(32, main.Buttons.get(0).getIcon().getIconWidth());
  }

  /** Signs in the background with the password typed in the login dialog; what the listener got. */
  String signThroughTheLoginDialog(String password, String button) throws Exception {
    Main.SetXmlText(ORDER);
    Main._ShowUseThisKeyStoreInTheFuture = false;
    Hashtable args = args();
    // Without a password argument, sign has to ask for the password in the login dialog.
    args.remove("pass-signerkeychooser");
    Main main = start(args);
    AtomicReference<String> signed = new AtomicReference<String>();
    main.addXmlSignatureReadyListener(e -> signed.set((String) e.getNewValue()));
    // invokeLater, because the login dialog is modal and would block invokeAndWait until it
    // closed.
    SwingUtilities.invokeLater(main::sign);
    javax.swing.JDialog login = dialog("Aláírás");
    SwingUtilities.invokeAndWait(() -> {
      find(login, javax.swing.JPasswordField.class).setText(password);
      // Clicks every button whose text matches, after the password has been typed into the first
      // password field.
      for (javax.swing.AbstractButton b : all(login, javax.swing.AbstractButton.class)) {
        if (button.equals(b.getText())) {
          b.doClick();
        }
      }
    });
    // Lets work queued by the click run before the listener's value is read; null means no
    // signature was reported.
    SwingUtilities.invokeAndWait(() -> { });
    return signed.get();
  }

  static javax.swing.JDialog dialog(String title) throws Exception {
    // Polls up to 200 times at 50 ms intervals, about 10 seconds in all.
    for (int i = 0; i < 200; i++) {
      for (java.awt.Window w : java.awt.Window.getWindows()) {
        if (w instanceof javax.swing.JDialog && w.isShowing() && title.equals(((javax.swing.JDialog) w).getTitle())) {
          return (javax.swing.JDialog) w;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog " + title);
  }

  /**
   * Collects every descendant of the type depth-first, listing each child before its own
   * descendants.
   */
  static <T> java.util.List<T> all(java.awt.Container c, Class<T> type) {
    java.util.List<T> found = new java.util.ArrayList<T>();
    for (java.awt.Component child : c.getComponents()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof java.awt.Container) {
        found.addAll(all((java.awt.Container) child, type));
      }
    }
    return found;
  }

  static <T> T find(javax.swing.JDialog d, Class<T> type) {
    // Returns the first match and throws IndexOutOfBoundsException when the content pane has none.
    return all(d.getContentPane(), type).get(0);
  }

  @Test
  public void withoutAPasswordArgumentTheLoginDialogAsksForIt() throws Exception {
    String signed = signThroughTheLoginDialog("changeit", "OK");
    assertTrue(verifies(signed));
    // Cancelling the login dialog yields no signature.
    assertNull(signThroughTheLoginDialog("changeit", "Mégsem"));
  }

  @Test
  public void aWrongPasswordTypedInIsRefusedWithAnErrorAndNoSignature() throws Exception {
    // The error dialog is modal and titled with the exception class name. A second thread waits
    // for it and disposes it so that the signing run is not left waiting on it.
    Thread closer = new Thread(() -> {
      try {
        javax.swing.JDialog error = dialog("java.io.IOException");
        SwingUtilities.invokeAndWait(error::dispose);
      }
      catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    closer.start();
    assertNull(signThroughTheLoginDialog("rossz", "OK"));
    // Waits at most 10 seconds; a closer still alive means the error dialog never appeared.
    closer.join(10000);
    assertFalse(closer.isAlive());
  }

  @Test
  public void exitWithoutConfirmationFiresAppExitOnce() throws Exception {
    Main.SetXmlText(ORDER);
    Main main = start(args("_EnableShowConfirmExitDialog", "false"));
    AtomicInteger exits = new AtomicInteger();
    main.addAppExitListener(e -> exits.incrementAndGet());
    // With confirmation off, exit must fire the exit listeners exactly once without asking the
    // user.
    SwingUtilities.invokeAndWait(main::exit);
    assertEquals(1, exits.get());
  }
}
