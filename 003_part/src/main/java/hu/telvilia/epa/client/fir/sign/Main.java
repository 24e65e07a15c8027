/*
 * Builds an XML signing panel that shows a document and signs it with a key from a key store as an
 * enveloped XML signature. initialize takes the argument table, sets the look and feel, loads the
 * XML from SetXmlText's static text or from xml-url, and shows it as HTML through xsl-url or as
 * plain text. It then builds the buttons and an optional menu, and signing needs the Xml it
 * loaded. The sign button runs chooseSigner, which opens the store and picks a key through a login
 * dialog or an option pane, then signs, fires XmlSignatureReady and uploads when asked. Arguments
 * override Main_'s static flags, and Prefs is shared by every instance.
 */
package hu.telvilia.epa.client.fir.sign;

import hu.telvilia.cryptosigno.api.cert.CertificateChoice;
import hu.telvilia.cryptosigno.app.gui.DialogLoginGUIComponent;
import hu.telvilia.epa.client.Main_;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.prefs.Preferences;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.PasswordCallback;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;
import javax.swing.plaf.metal.OceanTheme;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.BrowserLauncher;
import telvilia.gui.ButtonFactory;
import telvilia.gui.ButtonPanel;
import telvilia.gui.GUI_;
import telvilia.gui.ThemeManager;
import telvilia.gui.plaf.kunststoff.KunststoffGradientTheme;
import telvilia.gui.plaf.kunststoff.KunststoffLookAndFeel;
import telvilia.util.UTIL_;

/**
 * FIRA, the XML signer. Shows an XML document (through an XSL when one is given) and signs it
 * with a key of a key store as an enveloped XML signature. The signed XML goes to the
 * XmlSignatureReady listeners and, with an upload URL, to that URL.
 */
public class Main extends JPanel implements App {

  /**
   * Property names used with Listeners: APP_EXIT is fired from false to true, and
   * XML_SIGNATURE_READY from null to the signed text.
   */
  public static final String APP_EXIT = "AppExit";
  public static final String XML_SIGNATURE_READY = "XmlSignatureReady";

  /** Whether the key choice offers to use the same key store in the future. */
  public static boolean _ShowUseThisKeyStoreInTheFuture = true;

  /** The XML to sign, given as text; null when it is read from xml-url. */
  protected static String XmlText;

  /**
   * Decides whether exit also ends the program.
   */
  protected final boolean Standalone;
  protected final JWindow Splash;
  /**
   * Built with this panel; it serves the login dialogs and the error windows.
   */
  protected final AppAssistant Assistant = new AppAssistant(this);
  protected final PropertyChangeSupport Listeners = new PropertyChangeSupport(this);
  protected boolean SizingToLastKnown = true;
  /**
   * The raw key=value arguments; arg casts each value to String, so only strings belong here.
   */
  protected Hashtable Args = new Hashtable();
  protected String Xml;
  protected boolean ConfirmExit;
  /**
   * Each button in creation order, used by setIconSize and by the menu.
   */
  protected final List<JButton> Buttons = new ArrayList<JButton>();
  /**
   * A single space gives the status label its height before any message is set.
   */
  protected final JLabel Status = new JLabel(" ");

  /** Where the key store chosen "for the future" is kept. */
  static Preferences Prefs = Preferences.userNodeForPackage(Main.class);

  /**
   * Must be called before initialize, which reads XmlText; while it is null, xml-url is read
   * instead.
   */
  public static void SetXmlText(String xml) {
    XmlText = xml;
  }//SetXmlText()

  /** A splash window to show while FIRA loads. */
  public static JWindow CreateSplashWindow() {
    JWindow window = new JWindow();
    JLabel label = new JLabel("FIRA", SwingConstants.CENTER);
    label.setBorder(GUI_.GetEmptyBorder(30, 60, 30, 60));
    window.getContentPane().add(label);
    window.pack();
    // A null reference centres the window on the screen.
    window.setLocationRelativeTo(null);
    return window;
  }//CreateSplashWindow()

  /**
   * @param standalone - FIRA runs in a window of its own: its exit ends the program
   * @param splash - shown while loading, when the splash is enabled
   */
  public Main(boolean standalone, JWindow splash) {
    super(new BorderLayout());
    Standalone = standalone;
    Splash = splash;
  }//Main()

  public AppAssistant getAssistant() {
    return Assistant;
  }//getAssistant()

  public void addAppExitListener(PropertyChangeListener listener) {
    Listeners.addPropertyChangeListener(APP_EXIT, listener);
  }//addAppExitListener()

  /** The listener gets the signed XML as the new value. */
  public void addXmlSignatureReadyListener(PropertyChangeListener listener) {
    Listeners.addPropertyChangeListener(XML_SIGNATURE_READY, listener);
  }//addXmlSignatureReadyListener()

  /** Whether FIRA's own window takes the size it had when last closed. */
  public void enableSizingToLastKnown(boolean enable) {
    SizingToLastKnown = enable;
  }//enableSizingToLastKnown()

  /**
   * Loads and shows the XML, and builds the menu and the buttons, as the arguments say.
   */
  public void initialize(Hashtable args) throws Exception {
    // The table replaces any earlier one; arg and flag read from it from here on.
    Args = args;
    // The splash is shown only when it is enabled by argument or static flag and a window was
    // passed in.
    boolean splash = flag("_EnableSplashWindow", Main_._EnableSplashWindow) && Splash != null;
    if (splash) {
      // When initialize runs on the event thread, as main does, queued repaints would wait until
      // loading ends, so the splash is painted at once.
      Splash.setVisible(true);
      ((JComponent) Splash.getContentPane()).paintImmediately(0, 0, Splash.getWidth(), Splash.getHeight());
    }
    // The finally block disposes the splash whether loading succeeds or throws.
    try {
      // An explicit _LAF wins. Without one, Kunststoff with SnowLimit (or the given _Theme) is set
      // only when Main_._CurrentUI says the calling application has set no look and feel.
      if (!UTIL_.Empty(arg("_LAF"))) {
        setLookAndFeel(arg("_LAF"), arg("_Theme"));
      }
      else if (Main_._CurrentUI == null) {
        setLookAndFeel("Kunststoff", UTIL_.Empty(arg("_Theme")) ? "SnowLimit" : arg("_Theme"));
      }
      ConfirmExit = flag("_EnableShowConfirmExitDialog", Main_._EnableShowConfirmExitDialog);

      //Az XML betöltése és megjelenítése
      Xml = XmlText != null ? XmlText : new String(read(arg("xml-url")), StandardCharsets.UTF_8);
      // The XML is parsed before the view is replaced, so a malformed document throws while the
      // old content is still shown.
      Document document = parse(Xml);
      JComponent view;
      if (!UTIL_.Empty(arg("xsl-url"))) {
        StringWriter html = new StringWriter();
        // The XSL is loaded from its URL and applied to the parsed DOM; the HTML result goes into
        // a read-only editor pane.
        TransformerFactory.newInstance().newTransformer(new StreamSource(arg("xsl-url")))
          .transform(new DOMSource(document), new StreamResult(html));
        JEditorPane pane = new JEditorPane("text/html", html.toString());
        pane.setEditable(false);
        view = pane;
      }
      else {
        JTextArea area = new JTextArea(Xml);
        area.setEditable(false);
        view = area;
      }

      removeAll();
      JPanel north = new JPanel(new BorderLayout());
      ButtonPanel buttons = new ButtonPanel();
      // Buttons are added in the order sign, optional help, exit, which is also the order of the
      // menu items.
      addButton(buttons, ButtonFactory.DIGSIGN, "Aláírás", e -> sign());
      if (!UTIL_.Empty(arg("help-url"))) {
        addButton(buttons, ButtonFactory.MOREINFORMATION, "Súgó", e -> help());
      }
      addButton(buttons, ButtonFactory.EXIT, "Kilépés", e -> exit());
      north.add(buttons, BorderLayout.CENTER);
      // The _IconSize argument overrides Main_._IconSize. A missing or non-numeric value makes
      // parseInt throw NumberFormatException, and the static size stays.
      int size = Main_._IconSize;
      try {
        size = Integer.parseInt(arg("_IconSize"));
      }
      catch (NumberFormatException nfe) {
      }
      // Icons are scaled only after all buttons exist, since setIconSize works over Buttons.
      setIconSize(size);
      if (flag("_EnableMenu", Main_._EnableMenu)) {
        // The menu is built after the buttons because it mirrors them item by item.
        north.add(createMenuBar(flag("_EnableIconSizeMenu", Main_._EnableIconSizeMenu), size), BorderLayout.NORTH);
      }
      add(north, BorderLayout.NORTH);
      add(new JScrollPane(view), BorderLayout.CENTER);
      add(Status, BorderLayout.SOUTH);
      revalidate();
      repaint();
    }
    finally {
      if (splash) {
        Splash.dispose();
      }
    }
  }//initialize()

  // ------------------------------ Arguments ------------------------------

  protected String arg(String name) {
    // Null when the argument is absent.
    return (String) Args.get(name);
  }//arg()

  /** The argument when given ("true" or not), else the static value. */
  protected boolean flag(String name, boolean staticvalue) {
    // With the argument " TRUE ", the trimmed text matches true ignoring case. Any other non-empty
    // text, such as yes, gives false, and an empty or missing argument gives the static value.
    return UTIL_.Empty(arg(name)) ? staticvalue : "true".equalsIgnoreCase(arg(name).trim());
  }//flag()

  /** The look and feel by name (Metal, Ocean, Kunststoff, Windows, Motif, Macintosh) with a theme. */
  protected void setLookAndFeel(String laf, String themename) throws Exception {
    // The theme goes to BeforeChangeLAF for any name but is installed only for Metal and
    // Kunststoff. A name outside the list leaves the look and feel unchanged but still refreshes
    // the tree.
    MetalTheme theme = ThemeManager.GetTheme(themename);
    GUI_.BeforeChangeLAF(laf, theme);
    if (laf.equals("Metal")) {
      MetalLookAndFeel.setCurrentTheme(theme);
      UIManager.setLookAndFeel(new MetalLookAndFeel());
    }
    else if (laf.equals("Ocean")) {
      MetalLookAndFeel.setCurrentTheme(new OceanTheme());
      UIManager.setLookAndFeel(new MetalLookAndFeel());
    }
    else if (laf.equals("Kunststoff")) {
      KunststoffLookAndFeel.setCurrentGradientTheme(new KunststoffGradientTheme());
      KunststoffLookAndFeel.setCurrentTheme(theme);
      UIManager.setLookAndFeel(new KunststoffLookAndFeel());
    }
    else if (laf.equals("Windows")) {
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    else if (laf.equals("Motif")) {
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
    }
    else if (laf.equals("Macintosh")) {
      UIManager.setLookAndFeel("com.apple.laf.AquaLookAndFeel");
    }
    // The whole window is refreshed when the panel sits in one, otherwise only the panel, so
    // existing components take on the new look.
    SwingUtilities.updateComponentTreeUI(SwingUtilities.getRoot(this) != null ? SwingUtilities.getRoot(this) : this);
  }//setLookAndFeel()

  // ------------------------------ Buttons and menu ------------------------------

  private void addButton(JPanel panel, int iconid, String title, ActionListener action) {
    JButton button = ButtonFactory.CreateButton(iconid, this, title, title, null);
    // The icon id is kept as a client property under ButtonFactory.class, so setIconSize can
    // reload the icon later.
    button.putClientProperty(ButtonFactory.class, iconid);
    button.addActionListener(action);
    panel.add(button);
    Buttons.add(button);
  }//addButton()

  /** The button icons scaled to the size in pixels. */
  protected void setIconSize(int size) {
    // Each icon is reloaded from its id and scaled from the loaded image rather than from the
    // current icon; a button whose icon cannot be loaded keeps the one it has.
    for (JButton button : Buttons) {
      ImageIcon icon = ButtonFactory.LoadIcon((Integer) button.getClientProperty(ButtonFactory.class), this);
      if (icon != null) {
        button.setIcon(new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH)));
      }
    }
    revalidate();
  }//setIconSize()

  private JMenuBar createMenuBar(boolean iconsizemenu, int size) {
    JMenu menu = new JMenu("FIRA");
    for (JButton button : Buttons) {
      JMenuItem item = new JMenuItem(button.getText());
      // Each menu item clicks its button, so the menu and the button run the same action.
      item.addActionListener(e -> button.doClick());
      menu.add(item);
    }
    if (iconsizemenu) {
      JMenu sizes = new JMenu("Ikonméret");
      ButtonGroup group = new ButtonGroup();
      // Radio items for 16, 24, 32 and 48 pixels share one group. The item matching the current
      // size starts selected, and a size outside these leaves none selected.
      for (int s : new int[] {16, 24, 32, 48}) {
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(s + " pixel", s == size);
        item.addActionListener(e -> setIconSize(s));
        group.add(item);
        sizes.add(item);
      }
      menu.add(sizes);
    }
    JMenuBar bar = new JMenuBar();
    bar.add(menu);
    return bar;
  }//createMenuBar()

  // ------------------------------ Actions ------------------------------

  /** Signs the XML, hands it to the listeners, and uploads it when an upload URL is given. */
  protected void sign() {
    // Any failure in key choice, signing or upload is shown in an error window instead of being
    // thrown into the Swing action.
    try {
      KeyStore.PrivateKeyEntry signer = chooseSigner();
      // Null means the user cancelled: nothing is signed and the status stays as it was.
      if (signer == null) {
        return;
      }
      String signed = sign(signer);
      Status.setText("Aláírás elkészült");
      // Listeners get the signed text before the upload, so they receive it even when the upload
      // then fails.
      Listeners.firePropertyChange(XML_SIGNATURE_READY, null, signed);
      if (!UTIL_.Empty(arg("upload-url"))) {
        upload(signed);
        Status.setText("Aláírás feltöltve: " + arg("upload-url"));
      }
    }
    catch (Throwable t) {
      Assistant.errorWindow(this, t);
    }
  }//sign()

  /**
   * The signer's key from the key store of keystore-type at keystore-value (or the one chosen for
   * the future). With pass-signerkeychooser the store opens with it, and a choice is shown when the
   * store holds more than one key or the "in the future" box is to be offered. Without it, the
   * login dialog asks for the password and then, when there is a choice to make, for the signer's
   * certificate. Null when the user cancels.
   */
  protected KeyStore.PrivateKeyEntry chooseSigner() throws Exception {
    // Arguments win over the stored preferences. The type falls back to the JVM's default key
    // store type, the location to nothing, which is refused below.
    String type = UTIL_.Empty(arg("keystore-type")) ? Prefs.get("keystore-type", KeyStore.getDefaultType()) : arg("keystore-type");
    String value = UTIL_.Empty(arg("keystore-value")) ? Prefs.get("keystore-value", null) : arg("keystore-value");
    if (UTIL_.Empty(value)) {
      throw new IllegalArgumentException("Nincs megadva kulcstároló (keystore-value)");
    }
    // asked is true when no password argument is given, in which case the user is asked through
    // the login dialog.
    boolean asked = UTIL_.Empty(arg("pass-signerkeychooser"));
    char[] password = null;
    if (!asked) {
      password = arg("pass-signerkeychooser").toCharArray();
    }
    else {
      PasswordCallback callback = new PasswordCallback("Kulcstároló jelszava", false);
      DialogLoginGUIComponent login = new DialogLoginGUIComponent(Assistant);
      login.notifyOperType(1);
      login.handle(new Callback[] {callback});
      password = callback.getPassword();
      // A null password means the dialog was cancelled, since cancel clears the callback's
      // password.
      if (password == null) {
        return null;
      }
    }
    KeyStore keystore = KeyStore.getInstance(type);
    // open reads a URL or, when the text is not one, a file path.
    try (InputStream is = open(value)) {
      keystore.load(is, password);
    }
    // Only key entries count; trusted certificate entries are skipped.
    List<String> aliases = new ArrayList<String>();
    for (String alias : Collections.list(keystore.aliases())) {
      if (keystore.isKeyEntry(alias)) {
        aliases.add(alias);
      }
    }
    if (aliases.isEmpty()) {
      throw new IllegalArgumentException("Nincs aláíró kulcs a kulcstárolóban: " + value);
    }
    String alias = aliases.get(0);
    // With a single key and the future box turned off, that key is used without asking.
    if (aliases.size() > 1 || _ShowUseThisKeyStoreInTheFuture) {
      boolean future;
      if (asked) {
        // The certificates follow alias order, so the chosen index maps straight back to its
        // alias.
        Certificate[] certificates = new Certificate[aliases.size()];
        for (int i = 0; i < certificates.length; i++) {
          certificates[i] = keystore.getCertificate(aliases.get(i));
        }
        CertificateChoice choice = new CertificateChoice(certificates);
        DialogLoginGUIComponent login = new DialogLoginGUIComponent(Assistant);
        login.notifyOperType(1);
        login.notifyShowRetainIAACheckBox(_ShowUseThisKeyStoreInTheFuture);
        login.handle(new Callback[] {choice});
        // An index below 0 means the dialog was cancelled, since Mégsem sets it to -1.
        if (choice.getSelectedIndex() < 0) {
          return null;
        }
        alias = aliases.get(choice.getSelectedIndex());
        future = login.userMandateRetainIAA();
      }
      else {
        JComboBox<String> combo = new JComboBox<String>(aliases.toArray(new String[0]));
        JCheckBox box = new JCheckBox("A jövőben is ezt a kulcstárolót használom");
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(combo, BorderLayout.CENTER);
        if (_ShowUseThisKeyStoreInTheFuture) {
          panel.add(box, BorderLayout.SOUTH);
        }
        if (JOptionPane.showConfirmDialog(this, panel, "Aláíró kulcs", JOptionPane.OK_CANCEL_OPTION,
                                          JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
          return null;
        }
        alias = (String) combo.getSelectedItem();
        future = box.isSelected();
      }
      // Type and location are stored only when the box was ticked; later runs use them when the
      // arguments leave them empty.
      if (future) {
        Prefs.put("keystore-type", type);
        Prefs.put("keystore-value", value);
      }
    }
    // The key entry is opened with the store password, so the key must be protected by that same
    // password.
    return (KeyStore.PrivateKeyEntry) keystore.getEntry(alias, new KeyStore.PasswordProtection(password));
  }//chooseSigner()

  /** The loaded XML with an enveloped XML signature of the key, as text. */
  protected String sign(KeyStore.PrivateKeyEntry signer) throws Exception {
    // A new DOM is parsed from Xml for each signing, so each signature starts from the loaded
    // text.
    Document document = parse(Xml);
    XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
    // The empty URI refers to the whole document. The enveloped transform leaves the signature
    // itself out of the digest, which is SHA-256.
    Reference ref = fac.newReference("", fac.newDigestMethod(DigestMethod.SHA256, null),
        Collections.singletonList(fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)), null, null);
    String algorithm = signer.getPrivateKey().getAlgorithm();
    // The signature method follows the key algorithm: EC gives ECDSA-SHA256, DSA gives DSA-SHA256,
    // and any other algorithm gives RSA-SHA256.
    String method = algorithm.equals("EC") ? SignatureMethod.ECDSA_SHA256
        : algorithm.equals("DSA") ? SignatureMethod.DSA_SHA256 : SignatureMethod.RSA_SHA256;
    SignedInfo si = fac.newSignedInfo(
        fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
        fac.newSignatureMethod(method, null), Collections.singletonList(ref));
    KeyInfoFactory kif = fac.getKeyInfoFactory();
    X509Certificate certificate = (X509Certificate) signer.getCertificate();
    // KeyInfo carries the signer's certificate as X509Data, so a verifier can find the key.
    KeyInfo ki = kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Collections.singletonList(certificate))));
    // Signing with the document element as parent appends the Signature element as that element's
    // last child.
    fac.newXMLSignature(si, ki).sign(new DOMSignContext(signer.getPrivateKey(), document.getDocumentElement()));
    StringWriter sw = new StringWriter();
    // An identity transform writes the signed DOM back out as text.
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(sw));
    return sw.toString();
  }//sign()

  /** Sends the signed XML to upload-url (HTTP POST) under upload-filename. */
  protected void upload(String signed) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(arg("upload-url")).openConnection();
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
    String filename = UTIL_.Empty(arg("upload-filename")) ? "signed.xml" : arg("upload-filename");
    // The file name goes into the header as given, inside quotes.
    connection.setRequestProperty("Content-Disposition", "attachment; filename=\"" + filename + "\"");
    try (OutputStream os = connection.getOutputStream()) {
      os.write(signed.getBytes(StandardCharsets.UTF_8));
    }
    // getResponseCode waits for the server's answer. Any code outside 200 to 299 raises an
    // IOException; for example, 404 / 100 = 4, which is not 2.
    int code = connection.getResponseCode();
    connection.disconnect();
    if (code / 100 != 2) {
      throw new IOException("Feltöltés sikertelen, HTTP " + code + ": " + arg("upload-url"));
    }
  }//upload()

  protected void help() {
    try {
      BrowserLauncher.openURL(arg("help-url"));
    }
    catch (Throwable t) {
      Assistant.errorWindow(this, t);
    }
  }//help()

  /** Asks first when the confirmation is enabled, then fires AppExit. */
  protected void exit() {
    // With confirmation on, any answer but Yes, including closing the question, cancels the exit.
    if (ConfirmExit && JOptionPane.showConfirmDialog(this, "Kilép a FIRA alkalmazásból?", "FIRA",
                                                     JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return;
    }
    // AppExit fires before System.exit, so listeners such as main's size saver run first.
    Listeners.firePropertyChange(APP_EXIT, false, true);
    if (Standalone) {
      System.exit(0);
    }
  }//exit()

  // ------------------------------ Helpers ------------------------------

  /** Reads a URL, or a file when the text is not a URL. */
  static InputStream open(String location) throws IOException {
    try {
      // Text that new URL cannot parse, such as a plain path like keys/x.p12, throws
      // MalformedURLException and is opened as a local file instead.
      return new URL(location).openStream();
    }
    catch (MalformedURLException mfe) {
      return new FileInputStream(location);
    }
  }//open()

  static byte[] read(String location) throws IOException {
    // An empty or missing location is refused before anything is opened.
    if (UTIL_.Empty(location)) {
      throw new IllegalArgumentException("Nincs aláírandó XML (xml-url)");
    }
    try (InputStream is = open(location)) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      is.transferTo(baos);
      return baos.toByteArray();
    }
  }//read()

  static Document parse(String xml) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // The XML signature API needs a namespace-aware DOM.
    dbf.setNamespaceAware(true);
    return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
  }//parse()

  /**
   * FIRA in a window of its own, the arguments given as key=value, as the JNLP launcher passes
   * them.
   */
  public static void main(final String[] argv) {
    // The whole start runs on the event thread, since it builds Swing components.
    SwingUtilities.invokeLater(() -> {
      try {
        Hashtable args = new Hashtable();
        for (String a : argv) {
          // Each argument splits at its first =, so values may themselves contain =; an argument
          // with no = or with nothing before it is ignored.
          int i = a.indexOf('=');
          if (i > 0) {
            args.put(a.substring(0, i), a.substring(i + 1));
          }
        }
        JFrame frame = new JFrame("FIRA");
        // Standalone, so exit ends the program, with a splash window shown while loading.
        final Main main = new Main(true, CreateSplashWindow());
        // The frame size is saved on exit and restored at the next start.
        main.addAppExitListener(e -> {
          Prefs.putInt("width", frame.getWidth());
          Prefs.putInt("height", frame.getHeight());
        });
        // Closing the window goes through exit, so the confirmation and AppExit apply to it as
        // well.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
          public void windowClosing(java.awt.event.WindowEvent e) {
            main.exit();
          }
        });
        frame.getContentPane().add(main);
        main.initialize(args);
        // Uses the last saved size, or 800 by 600 on the first start; otherwise the frame takes
        // its preferred size.
        if (main.SizingToLastKnown) {
          frame.setSize(Prefs.getInt("width", 800), Prefs.getInt("height", 600));
        }
        else {
          frame.pack();
        }
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
      }
      catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    });
  }//main()

}//class Main
