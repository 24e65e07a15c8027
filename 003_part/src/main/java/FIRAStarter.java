/*
 * Builds a Swing launcher window that chooses a look and feel for the running platform and shows a
 * tabbed frame whose first tab is a settings panel. From those settings it either starts the
 * signer panel (Main) in a second tab or generates HTML applet or JNLP launch text for the same
 * parameters. main schedules the constructor on the event dispatch thread, and the constructor
 * builds OptionPane. The start button calls actionStart, which copies checkbox values into static
 * fields of Main_ and Main, then creates a Main, adds it as a tab and initializes it with the
 * Hashtable from createArgs. FileCreateDialog reuses createArgs, and the inner classes share the
 * outer fields Frame, TabPanel, OptionPanel and FIRA.
 */
import hu.telvilia.cryptosigno.app.common.gui.MultiLinePanel;
import hu.telvilia.cryptosigno.app.common.gui.XMLTabViewerPanel;
import hu.telvilia.epa.client.Main_;
import hu.telvilia.epa.client.fir.sign.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

import telvilia.ext.client.SwingHelper;
import telvilia.gui.Button;
import telvilia.gui.ButtonFactory;
import telvilia.gui.ButtonPanel;
import telvilia.gui.ComboBoxWithID;
import telvilia.gui.FileChooser;
import telvilia.gui.GUI_;
import telvilia.gui.InputLogicalField;
import telvilia.gui.InputTextArea;
import telvilia.gui.InputTextField;
import telvilia.gui.LinePanel;
import telvilia.gui.RowPanel;
import telvilia.gui.ThemeManager;
import telvilia.gui.plaf.kunststoff.KunststoffGradientTheme;
import telvilia.gui.plaf.kunststoff.KunststoffLookAndFeel;
import telvilia.util.UTIL_;

/**
 * Holds the launcher frame, its tab pane, the settings panel and the last started signer panel;
 * the inner classes read these fields directly, so OptionPanel must be assigned before any of its
 * button handlers can run.
 */
public class FIRAStarter {

  /**
   * Column width for the parameter text fields; the _LAF and _Theme fields use half of it (30 / 2
   * = 15) so that a text field and a combo box can share one grid row.
   */
  static int TEXT_FIELD_WIDTH = 30;
  protected JFrame Frame;
  protected JTabbedPane TabPanel;
  protected OptionPane OptionPanel;
  /**
   * Assigned only after main.initialize returns without throwing, so after a failed start it still
   * refers to the previous run or is null; FileCreateDialog checks it for null before using its
   * assistant.
   */
  protected Main FIRA;

  /**
   * Set by the constructor before OptionPane is built, because OptionPane.init preselects
   * Combo_CurrentUI with this value.
   */
  protected String CurrentUI;
  protected String CurrentUIThemeName;

  /**
   * Created lazily by getFileChooser and then kept, so every save dialog reuses one chooser
   * instead of building a new one.
   */
  protected FileChooser FileChooser;

  static {
    // Runs once when the class loads, before the constructor, so the localized UIManager strings
    // are in place before any file chooser UI is created.
    CustomizeFileChoosers();
  }//static{}

  /**
   * Konstruktor, ami elindítja a grafikus felületet.
   *
   */
  public FIRAStarter() throws Exception {
    Object o = new Button(); //a UIManager a Button osztálybetöltőjét kapja
    // Swing loads UI delegate classes through the "ClassLoader" entry of UIManager, so delegates
    // are found by the same loader that loaded the telvilia gui classes.
    UIManager.put("ClassLoader", o.getClass().getClassLoader());

    // A testreszabható felhasználói felület az alapértelmezett
    new KunststoffLookAndFeel();
    // The gradient look and feel gets a gradient theme and the stock Metal theme here, before the
    // platform check, so its static theme state is set even when a different look and feel is
    // installed further down.
    MetalTheme theme0 = new DefaultMetalTheme();
    KunststoffLookAndFeel.setCurrentGradientTheme(new KunststoffGradientTheme());
    KunststoffLookAndFeel.setCurrentTheme(theme0);

    // Default for platforms other than Windows and macOS: the gradient look and feel with the
    // theme looked up by name through ThemeManager.
    CurrentUI = "Kunststoff";
    CurrentUIThemeName = "SnowLimit";

    // Az operációs rendszernek megfelelő felhasználói felület beállítása
    if (UTIL_.UnderWindows()) {
      // On Windows and macOS the theme name is cleared, so the check below leaves CurrentUITheme
      // null and ThemeManager is not called.
      CurrentUI = "Windows";
      CurrentUIThemeName = "";
    }
    else if (UTIL_.UnderMacOSX()) {
      CurrentUI = "Macintosh";
      CurrentUIThemeName = "";
    }

    // A felhasználói felület témájának megkeresése (üres név esetén null)
    MetalTheme CurrentUITheme = null;
    // Only a non-empty theme name triggers a lookup; the result is handed to GUI_.BeforeChangeLAF
    // and, in the Metal and gradient branches, to the look and feel itself.
    if ( ! UTIL_.Empty(CurrentUIThemeName)) {
      CurrentUITheme = ThemeManager.GetTheme(CurrentUIThemeName);
    }

    //Statikus változók beállítása
    GUI_.BeforeChangeLAF(CurrentUI, CurrentUITheme);

    // A felhasználói felület beállítása
    if (CurrentUI.equals("Metal")) {
      // The theme is set both before and after setLookAndFeel, so the chosen theme is the one in
      // effect once the Metal look and feel is installed.
      MetalLookAndFeel.setCurrentTheme(CurrentUITheme);
      UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
      MetalLookAndFeel.setCurrentTheme(CurrentUITheme);
    }
    else if (CurrentUI.equals("Kunststoff")) {
      // A fresh instance is configured with a new gradient theme and the looked-up theme before
      // being installed; for the default case that is the theme found for "SnowLimit".
      KunststoffLookAndFeel laf = new KunststoffLookAndFeel();
      KunststoffLookAndFeel.setCurrentGradientTheme(new KunststoffGradientTheme());
      KunststoffLookAndFeel.setCurrentTheme(CurrentUITheme);
      UIManager.setLookAndFeel(laf);
    }
    else if (CurrentUI.equals("Windows")) {
      // The look and feel is named by class string, so if the class is absent at run time
      // setLookAndFeel throws, the constructor aborts, and main's catch block passes the exception
      // to UTIL_.RunExcOrErr.
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    else if (CurrentUI.equals("Motif")) {
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
    }
    else if (CurrentUI.equals("Macintosh")) {
      UIManager.setLookAndFeel("apple.laf.AquaLookAndFeel");
    }

    // Must run before the frame and any dialog are created, because the decoration flag only
    // affects windows built after it is set.
    JFrame.setDefaultLookAndFeelDecorated(true);
    JDialog.setDefaultLookAndFeelDecorated(true);

    //Az ablak beállítása
    JFrame frame = new JFrame();
    frame.setTitle("FIRA indítópult");

    //Beállítási panel hozzáadása
    OptionPanel = new OptionPane();
    // The settings panel is always tab 0; actionStart and the exit listener remove every tab above
    // index 0 and rely on this position.
    TabPanel = new JTabbedPane();
    TabPanel.addTab("Beállítások", new JScrollPane(OptionPanel));
    // Closing the launcher window ends the whole JVM, including any signer panel started in
    // another tab.
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });

    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add(TabPanel, BorderLayout.CENTER);

    // pack sizes the frame from the OptionPane preferred size (a share of the screen set in init),
    // and a null reference component centers the frame on the screen.
    frame.pack();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
    // Called again once the frame is shown and every field exists, so the width equalization in
    // OptionPane.updateUI takes effect under the installed look and feel.
    OptionPanel.updateUI();

    //Siker
    Frame = frame;

  }//FIRAStarter()

  /**
   * Az eseménykezelő szálon indítja a grafikus felületet.
   *
   * @param args -
   */
  public static void main(String args[]) {
    // The whole constructor, including look and feel installation, runs inside this Runnable on
    // the event dispatch thread, and any Throwable it raises goes to UTIL_.RunExcOrErr.
    Runnable r = new Runnable() {
      public void run() {
        try {
          new FIRAStarter();
        }
        catch(Throwable t) {
          UTIL_.RunExcOrErr(t);
        }//catch
      }//run()
    };
    SwingUtilities.invokeLater(r);
  }//main()

  // ------------------------------ Gombesemények ------------------------------

  /**
   * A fájlválasztó lekérése (első híváskor létrehozva).
   */
  protected FileChooser getFileChooser() {
    // First call builds the chooser with a forced preferred size of 66 by 66 and starts it in the
    // user.dir directory; later calls refresh its component tree so it follows the current look
    // and feel.
    if (FileChooser == null) {
      FileChooser = new FileChooser();
      FileChooser.setPreferredForcedSize(66, 66);
      String userdir = System.getProperty("user.dir");
      FileChooser.setCurrentDirectory(new File(userdir));
    }
    else {
      SwingUtilities.updateComponentTreeUI(FileChooser);
    }
    return FileChooser;
  }//getFileChooser()

  /**
   * A FIRA indítása.
   */
  protected void actionStart() {

    // Any Throwable in the steps below, including one from main.initialize, is caught at the end
    // and shown as a stack trace; the new tab has already been added by then.
    try {

      //Régi FIRA ablakok bezárása
      while (TabPanel.getTabCount() > 1) {
        TabPanel.removeTabAt(TabPanel.getTabCount() - 1);
      }//while

      //Az XML sztring statikus beállítása
      if (OptionPanel.EnableXmlText.isSelected() &&
          ! OptionPanel.TextArea_XmlText.isEmpty()) {
        // The XML text is passed only when the checkbox is on and the area has content; otherwise
        // null is set, so text from an earlier start does not carry over through this static
        // setter.
        Main.SetXmlText(OptionPanel.TextArea_XmlText.getText());
      }
      else {
        Main.SetXmlText(null);
      }

      //Opcionális beállítások statikus főtárolóban adása
      Main_._EnableSplashWindow = OptionPanel.EnableSplashWindow.isSelected();
      Main_._EnableMenu = OptionPanel.EnableMenu.isSelected();
      Main_._EnableShowConfirmExitDialog = OptionPanel.EnableShowConfirmExitDialog.isSelected();
      // Fallback of 32 pixels if the selected ID cannot be parsed; with the offered IDs "16",
      // "24", "32" and "48", picking "48" gives 48.
      int size = 32;
      try {
        size = Integer.parseInt(OptionPanel.Combo_IconSize.getSelectedID());
      }
      catch (NumberFormatException nfe) {
      }
      Main_._IconSize = size;
      Main_._EnableIconSizeMenu = OptionPanel.EnableIconSizeMenu.isSelected();
      // The checkbox starts unselected (see OptionPane.init), so by default _CurrentUI is null;
      // when checked, the combo's ID such as "Windows" is stored.
      if (OptionPanel.EnableCurrentUI.isSelected()) {
        Main_._CurrentUI = OptionPanel.Combo_CurrentUI.getSelectedID();
      }
      else {
        Main_._CurrentUI = null;
      }

      // This flag goes to a static field of Main rather than Main_, so it too must be set before
      // the Main instance is created.
      Main._ShowUseThisKeyStoreInTheFuture = OptionPanel.ShowUseThisKeyStoreInTheFuture.isSelected();

      //FIRA ablak létrehozása
      final Main main = new Main(false, Main.CreateSplashWindow());
      // When the signer panel reports that it is exiting, every tab except the settings tab is
      // removed, using the same last-to-first loop as above.
      main.addAppExitListener(new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
          //Kilépéskor a FIRA fülek eltávolítása
          while (TabPanel.getTabCount() > 1) {
            TabPanel.removeTabAt(TabPanel.getTabCount() - 1);
          }//while
        }//propertyChange()
      });
      // Fires with the finished signature as the event's new value, a String, which is shown in an
      // XML viewer inside an information dialog.
      main.addXmlSignatureReadyListener(new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
          String xmlsigstr = (String) e.getNewValue();
          try {
            // The viewer is sized to 60% of the screen in each direction; on a 1920 by 1080 screen
            // that is 1152 by 648, multiplying before dividing so the integer result stays exact.
            Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
            int x = screensize.width * 60 / 100;
            int y = screensize.height * 60 / 100;
            Dimension d = new Dimension(x, y);
            JPanel panel = new JPanel(new BorderLayout());
            panel.setSize(d);
            panel.setMinimumSize(d);
            panel.setPreferredSize(d);
            // The viewer receives the FIRA field, which refers to this panel once initialize has
            // returned.
            XMLTabViewerPanel xmltabviewerpanel = new XMLTabViewerPanel(FIRA);
            panel.add(xmltabviewerpanel, BorderLayout.CENTER);
            xmltabviewerpanel.setContent(xmlsigstr);
            JOptionPane.showMessageDialog(Frame, panel, "Aláírás elkészült", JOptionPane.INFORMATION_MESSAGE);
          }
          catch(Throwable t) {
            // A failure while building or filling the viewer is reported as a stack trace in an
            // error dialog instead of the signature.
            String message = UTIL_.GetStackTrace(t);
            JOptionPane.showMessageDialog(Frame, message, "Hiba", JOptionPane.ERROR_MESSAGE);
          }//catch
        }//propertyChange()
      });

      // The new panel becomes the last tab and is selected at once, so the user is switched to it
      // before initialization runs.
      TabPanel.addTab("FIRA", main);
      TabPanel.setSelectedIndex(TabPanel.getTabCount() - 1);

      main.enableSizingToLastKnown(false);

      //Az opcionális input paraméterek hashtáblába tétele
      Hashtable args = createArgs();

      //FIRA inicializálása a kapott paraméterekkel
      main.initialize(args);

      //Ablak elmentése
      FIRA = main;

    }//try
    catch(Throwable t) {
      // The stack trace is shown in an error dialog owned by the launcher frame; FIRA is left
      // unchanged because the assignment comes after initialize.
      String message = UTIL_.GetStackTrace(t);
      JOptionPane.showMessageDialog(Frame, message, "Hiba", JOptionPane.ERROR_MESSAGE);
    }//catch

  }//actionStart()

  /**
   * Az input paraméterek összegyűjtése egy hashtáblába.
   *
   * @return paraméter-hashtábla
   */
  private Hashtable createArgs() {
    // Each non-empty field adds one string entry and empty fields are left out, so the receiver
    // sees an absent key rather than an empty value; behaviour parameters use hyphenated keys and
    // display parameters underscore-prefixed keys.
    Hashtable args = new Hashtable();
    if (! OptionPanel.TextField_help_url.isEmpty()) {
      args.put("help-url", OptionPanel.TextField_help_url.getText());
    }
    if (! OptionPanel.TextField_xml_url.isEmpty()) {
      args.put("xml-url", OptionPanel.TextField_xml_url.getText());
    }
    if (! OptionPanel.TextField_xsl_url.isEmpty()) {
      args.put("xsl-url", OptionPanel.TextField_xsl_url.getText());
    }
    if (! OptionPanel.TextField_upload_url.isEmpty()) {
      args.put("upload-url", OptionPanel.TextField_upload_url.getText());
    }
    if (! OptionPanel.TextField_upload_filename.isEmpty()) {
      args.put("upload-filename", OptionPanel.TextField_upload_filename.getText());
    }
    if (! OptionPanel.TextField_keystore_type.isEmpty()) {
      args.put("keystore-type", OptionPanel.TextField_keystore_type.getText());
    }
    if (! OptionPanel.TextField_keystore_value.isEmpty()) {
      args.put("keystore-value", OptionPanel.TextField_keystore_value.getText());
    }
    if (! OptionPanel.TextField_pass_signerkeychooser.isEmpty()) {
      args.put("pass-signerkeychooser", OptionPanel.TextField_pass_signerkeychooser.getText());
    }

    // The display parameters are passed as the raw text typed into the fields, for example
    // "_IconSize" mapped to "24", with no parsing here.
    if (! OptionPanel.P_EnableSplashWindow.isEmpty()) {
      args.put("_EnableSplashWindow", OptionPanel.P_EnableSplashWindow.getText());
    }
    if (! OptionPanel.P_EnableMenu.isEmpty()) {
      args.put("_EnableMenu", OptionPanel.P_EnableMenu.getText());
    }
    if (! OptionPanel.P_EnableShowConfirmExitDialog.isEmpty()) {
      args.put("_EnableShowConfirmExitDialog", OptionPanel.P_EnableShowConfirmExitDialog.getText());
    }
    if (! OptionPanel.P_IconSize.isEmpty()) {
      args.put("_IconSize", OptionPanel.P_IconSize.getText());
    }
    if (! OptionPanel.P_EnableIconSizeMenu.isEmpty()) {
      args.put("_EnableIconSizeMenu", OptionPanel.P_EnableIconSizeMenu.getText());
    }
    if (! OptionPanel.P_LAF.isEmpty()) {
      args.put("_LAF", OptionPanel.P_LAF.getText());
    }
    if (! OptionPanel.P_Theme.isEmpty()) {
      args.put("_Theme", OptionPanel.P_Theme.getText());
    }
    if (! OptionPanel.P_ShowUseThisKeyStoreInTheFuture.isEmpty()) {
      args.put("_ShowUseThisKeyStoreInTheFuture", OptionPanel.P_ShowUseThisKeyStoreInTheFuture.getText());
    }
    return args;
  }//createArgs()

  // ------------------------------ Fájlválasztók ------------------------------

  /**
   * Fájlválasztó feliratainak beállítása.
   */
  protected static void CustomizeFileChoosers() {
    // Each entry overrides a UIManager default that a file chooser UI reads when it is created,
    // which is why this runs from the static initializer.
    UIManager.put("FileChooser.acceptAllFileFilterText", "minden fájl (*.*)");
    UIManager.put("FileChooser.cancelButtonText", "mégsem");
    UIManager.put("FileChooser.cancelButtonToolTipText", "ablak bezárása");
    UIManager.put("FileChooser.detailsViewButtonToolTipText", "részletek");
    UIManager.put("FileChooser.directoryDescriptionText", "könyvtár");
    UIManager.put("FileChooser.fileDescriptionText", "fájl");
    UIManager.put("FileChooser.fileNameLabelText", "Fájl név:");
    UIManager.put("FileChooser.filesOfTypeLabelText", "Fájl típus:");
    UIManager.put("FileChooser.helpButtonText", "segítség");
    UIManager.put("FileChooser.helpButtonToolTipText", "segítség");
    UIManager.put("FileChooser.listViewButtonToolTipText", "lista");
    UIManager.put("FileChooser.lookInLabelText", "Hely:");
    UIManager.put("FileChooser.newFolderErrorText", "Új könyvtár létrehozása nem sikerült.");
    UIManager.put("FileChooser.newFolderToolTipText", "új könyvtár létrehozása");
    UIManager.put("FileChooser.openButtonText", "megnyitás");
    UIManager.put("FileChooser.openButtonToolTipText", "kijelölt fájl megnyitása");
    UIManager.put("FileChooser.openDialogTitleText", "Megnyitás");
    UIManager.put("FileChooser.saveButtonText", "mentés");
    UIManager.put("FileChooser.saveButtonToolTipText", "kijelölt fájl(ok) mentése");
    UIManager.put("FileChooser.saveDialogTitleText", "Mentés");
    UIManager.put("FileChooser.updateButtonText", "frissítés");
    UIManager.put("FileChooser.updateButtonToolTipText", "Könyvtár lista frissítése");
    UIManager.put("FileChooser.upFolderToolTipText", "egy szinttel feljebb");
    UIManager.put("FileChooser.directoryOpenButtonText", "megnyitás");
    UIManager.put("FileChooser.saveInLabelText", "Mentés helye:");
    UIManager.put("FileChooser.fileNameHeaderText", "név");
    UIManager.put("FileChooser.fileSizeHeaderText", "méret");
    UIManager.put("FileChooser.fileTypeHeaderText", "típus");
    UIManager.put("FileChooser.fileDateHeaderText", "dátum");
    UIManager.put("FileChooser.fileAttrHeaderText", "attr.");

    UIManager.put("FileChooser.cancelButtonText", "mégsem");
    UIManager.put("FileChooser.cancelButtonToolTipText", "ablak bezárása");

  }//CustomizeFileChoosers()

  // ---------------------------------------------------------------------------

  /**
   * Paraméterek beállító és hívó panel.
   *
   */
  class OptionPane extends JPanel {

    // Input paraméterek

    InputTextField TextField_help_url;

    /**
     * Behaviour parameters read by createArgs; xml-url and xsl-url are prefilled in init with file
     * URLs under user.dir.
     */
    InputTextField TextField_xml_url;
    InputTextField TextField_xsl_url;

    InputTextField TextField_upload_url;
    InputTextField TextField_upload_filename;

    InputTextField TextField_keystore_type;
    InputTextField TextField_keystore_value;
    InputTextField TextField_pass_signerkeychooser;

    // Input XML-string a statikus SetXmlText() metóduson keresztül

    InputLogicalField EnableXmlText;

    /**
     * Enabled only while EnableXmlText is checked; actionStart reads its text only when that
     * checkbox is on and the area is not empty.
     */
    InputTextArea TextArea_XmlText;

    // Opcionális beállítások a statikus főtárolón keresztül

    InputLogicalField EnableSplashWindow;
    InputLogicalField EnableShowConfirmExitDialog;

    InputLogicalField EnableMenu;

    InputLogicalField EnableIconSizeMenu;

    /**
     * Offers the IDs "16", "24", "32" and "48", preselected to "32"; actionStart parses the
     * selected ID into Main_._IconSize.
     */
    ComboBoxWithID Combo_IconSize;

    // A felhasználói felülethez kapcsolódó beállítások

    InputLogicalField EnableCurrentUI;
    /**
     * Starts disabled and preselected to the outer CurrentUI; the EnableCurrentUI listener keeps
     * its enabled state in step with the checkbox.
     */
    ComboBoxWithID Combo_CurrentUI;

    // Hívásnál átadott megjelenítési paraméterek

    InputLogicalField ShowUseThisKeyStoreInTheFuture;

    /**
     * Text fields for the underscore parameters passed at call time; they are independent of the
     * checkboxes above, which set static fields rather than call parameters.
     */
    InputTextField P_EnableSplashWindow;
    InputTextField P_EnableMenu;
    InputTextField P_EnableShowConfirmExitDialog;
    InputTextField P_IconSize;
    InputTextField P_EnableIconSizeMenu;
    InputTextField P_LAF;
    InputTextField P_Theme;
    InputTextField P_ShowUseThisKeyStoreInTheFuture;
    /**
     * Kept as fields so that updateUI can resize the two combo boxes to match the width of P_LAF.
     */
    ComboBoxWithID Combo_LAF;
    ComboBoxWithID Combo_Theme;

    /**
     * Konstruktor.
     *
     */
    OptionPane() {
      // The JPanel constructor already calls updateUI before init creates any field, which is why
      // updateUI returns early while P_LAF is null.
      super(new BorderLayout());
      init();
    }//OptionPane()

    /**
     * Inicializálás.
     *
     */
    void init() {
      // One buffer is reused for the instruction text and both default file paths, being reset
      // with setLength(0) before each use.
      StringBuffer sb = new StringBuffer();
      // Two equal rows: the upper one holds the static settings and XML text, the lower one the
      // call parameters.
      JPanel panel = new JPanel(new GridLayout(2, 1));
      add(panel, BorderLayout.CENTER);

      //Gombsor az alsó részen
      ButtonPanel buttonpanel = new ButtonPanel();
      final JButton htmlbutton = new JButton("indító HTML");
      htmlbutton.setIcon(ButtonFactory.LoadIcon(ButtonFactory.OPTIONS, getClass().getClassLoader()));
      buttonpanel.add(htmlbutton);
      htmlbutton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Runnable r = new Runnable() {
            public void run() {
              // The button is disabled while the dialog is built; the dialog is not modal, so its
              // constructor returns once the dialog is shown and the button is enabled again right
              // away.
              htmlbutton.setEnabled(false);
              new FileCreateDialog("HTML");
              htmlbutton.setEnabled(true);
            }//run()
          };
          SwingHelper.RunOnEventDispatchThread(r);
        }//actionPerformed()
      });
      final JButton jnlpbutton = new JButton("indító JNLP");
      jnlpbutton.setIcon(ButtonFactory.LoadIcon(ButtonFactory.OPTIONS, getClass().getClassLoader()));
      buttonpanel.add(jnlpbutton);
      jnlpbutton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Runnable r = new Runnable() {
            public void run() {
              jnlpbutton.setEnabled(false);
              new FileCreateDialog("JNLP");
              jnlpbutton.setEnabled(true);
            }//run()
          };
          SwingHelper.RunOnEventDispatchThread(r);
        }//actionPerformed()
      });
      // Starts the signer panel through actionStart with the current contents of this panel.
      final JButton startbutton = new JButton("FIRA indítása");
      startbutton.setIcon(ButtonFactory.LoadIcon(ButtonFactory.OK, getClass().getClassLoader()));
      buttonpanel.add(startbutton);
      startbutton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Runnable r = new Runnable() {
            public void run() {
              // actionStart runs synchronously here, so the button stays disabled until the new
              // panel is added and initialized or the error dialog is closed.
              startbutton.setEnabled(false);
              actionStart();
              startbutton.setEnabled(true);
            }//run()
          };
          SwingHelper.RunOnEventDispatchThread(r);
        }//actionPerformed()
      });
      add(buttonpanel, BorderLayout.SOUTH);

      // Felső panel
      JPanel upperpanel = new JPanel(new GridLayout(1, 2));
      TitledBorder titledborder = GUI_.GetTitledBorder();
      titledborder.setTitle("Hívás előtt statikusan beállított paraméterek:");
      upperpanel.setBorder(titledborder);

      // Opcionális beállítások
      RowPanel rowpanel2 = createRowPanel();
      // Left half of the upper row holds the checkbox settings; the right half holds the XML text
      // panel.
      upperpanel.add(rowpanel2);

      // XML Text
      JPanel textpanel = new JPanel(new BorderLayout());
      upperpanel.add(textpanel);

      // Felső panel hozzáadása
      panel.add(upperpanel);

      // A felhasználási felület megjelenési módja

      EnableCurrentUI = new InputLogicalField();
      // The listener below refers to Combo_CurrentUI before it is assigned, which works because
      // the field is read only when the listener fires.
      EnableCurrentUI.setSelected(true);
      rowpanel2.addLeft(EnableCurrentUI);
      rowpanel2.addRight(new JLabel("UI-t a hívó Java alkalmazás előzetesen beállította"));
      EnableCurrentUI.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Combo_CurrentUI.setEnabled(EnableCurrentUI.isSelected());
        }
      });
      Combo_CurrentUI = new ComboBoxWithID();
      Combo_CurrentUI.addItem("Metal", "Metal UI");
      Combo_CurrentUI.addItem("Ocean", "Ocean UI");
      Combo_CurrentUI.addItem("Windows", "Windows UI");
      Combo_CurrentUI.addItem("Macintosh", "Macintosh UI");
      Combo_CurrentUI.addItem("Kunststoff", "Kunststoff UI");

      JPanel line = new LinePanel();
      line.add(new JLabel("UI:"));
      line.add(Combo_CurrentUI);
      line.add(new JLabel("(_CurrentUI)"));

      rowpanel2.addLeft(new JLabel());
      rowpanel2.addRight(line);

      // Final initial state overrides the setSelected(true) above: unchecked, combo disabled,
      // combo showing the outer CurrentUI such as "Windows".
      EnableCurrentUI.setSelected(false);
      Combo_CurrentUI.setEnabled(false);
      Combo_CurrentUI.setSelectedID(CurrentUI);

      // Splash ablak
      EnableSplashWindow = new InputLogicalField();
      EnableSplashWindow.setSelected(true);
      rowpanel2.addLeft(EnableSplashWindow);
      rowpanel2.addRight(new JLabel("splash megjelenítés engedélyezése (_EnableSplashWindow)"));

      // Kilépés megerősítése
      EnableShowConfirmExitDialog = new InputLogicalField();
      EnableShowConfirmExitDialog.setSelected(true);
      rowpanel2.addLeft(EnableShowConfirmExitDialog);
      rowpanel2.addRight(new JLabel("kilépés megerősítés engedélyezése (_EnableShowConfirmExitDialog)"));

      // Menü
      EnableMenu = new InputLogicalField();
      EnableMenu.setSelected(true);
      rowpanel2.addLeft(EnableMenu);
      rowpanel2.addRight(new JLabel("menü megjelenítés engedélyezése (_EnableMenu)"));
      // Unchecking the menu disables and unchecks the icon size submenu; checking the menu again
      // enables the submenu box but leaves it unchecked.
      EnableMenu.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          //Ikonméret almenü csak a menüre hagyatkozhat
          EnableIconSizeMenu.setEnabled(EnableMenu.isSelected());
          if ( ! EnableMenu.isSelected()) {
            if (EnableIconSizeMenu.isSelected()) {
              EnableIconSizeMenu.setSelected(false);
            }//if
          }//if
        }//actionPerformed()
      });

      // Ikonméret menü
      EnableIconSizeMenu = new InputLogicalField();
      EnableIconSizeMenu.setSelected(true);
      rowpanel2.addLeft(EnableIconSizeMenu);
      rowpanel2.addRight(new JLabel("ikon méret almenü megjelenítés engedélyezése (_EnableIconSizeMenu)"));

      // Ikonméret
      Combo_IconSize = new ComboBoxWithID();
      Combo_IconSize.addItem("16", "16 pixel");
      Combo_IconSize.addItem("24", "24 pixel");
      Combo_IconSize.addItem("32", "32 pixel");
      Combo_IconSize.addItem("48", "48 pixel");
      // Same default of 32 that actionStart falls back to when parsing fails.
      Combo_IconSize.setSelectedID("32");

      line = new LinePanel();
      line.add(Combo_IconSize);
      line.add(new JLabel("ikon méret pixelben (_IconSize)"));

      rowpanel2.addLeft(new JLabel());
      rowpanel2.addRight(line);

      // Azonos kulcstároló jelölőnégyzet
      ShowUseThisKeyStoreInTheFuture = new InputLogicalField();
      ShowUseThisKeyStoreInTheFuture.setSelected(true);
      rowpanel2.addLeft(ShowUseThisKeyStoreInTheFuture);
      rowpanel2.addRight(new JLabel("azonos kulcstároló jelölőnégyzet megjelenítés engedélyezése (_ShowUseThisKeyStoreInTheFuture)"));

      ////////////////////////////////////////////////////////////////////////////////////////////////////
      // XML Text

      //Szükséges-e az XML text használata
      EnableXmlText = new InputLogicalField();
      // Starts unchecked, matching the text area, which is created disabled below.
      rowpanel2.addLeft(EnableXmlText);
      rowpanel2.addRight(new JLabel("XML string átadása a statikus SetXmlText() metódussal"));

      //Utasítás szöveg a beviteli panel felett
      sb.setLength(0);
      sb.append("|Az alábbi szövegdobozba írja be vagy| illessze be (Ctrl+V) az adatszolgáltatást, mint XML stringet!|");
      textpanel.add(new MultiLinePanel(sb.toString()), BorderLayout.NORTH);

      //Beviteli panel a szöveg szerkesztéséhez
      TextArea_XmlText = new InputTextArea();
      // The text area starts disabled and is enabled only through the EnableXmlText listener.
      TextArea_XmlText.enableFocusChangeColoring(false);
      TextArea_XmlText.setEnabled(false);
      textpanel.add(TextArea_XmlText, BorderLayout.CENTER);

      // A szövegmező csak bejelölés esetén szerkeszthető
      EnableXmlText.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          TextArea_XmlText.setEnabled(EnableXmlText.isSelected());
        }//actionPerformed()
      });
      ////////////////////////////////////////////////////////////////////////////////////////////////////

      // Spacer
      rowpanel2.addLeft(createSpacer());
      rowpanel2.addRight(createSpacer());

      // Alsó panel létrehozása

      // Működést befolyásoló paraméterek
      RowPanel rowpanel11 = createRowPanel();
      rowpanel11.addLeft(new JLabel());
      rowpanel11.addRight(new JLabel("Működést befolyásoló input paraméterek:"));

      // Látványt befolyásoló paraméterek
      RowPanel rowpanel12 = createRowPanel();
      rowpanel12.addLeft(new JLabel());
      rowpanel12.addRight(new JLabel("Látványt befolyásoló input paraméterek:"));

      JPanel lowerpanel = new JPanel(new GridLayout(1, 2));
      lowerpanel.add(rowpanel11);
      lowerpanel.add(rowpanel12);
      /////////////////////////
      panel.add(lowerpanel);
      /////////////////////////
      titledborder = GUI_.GetTitledBorder();
      titledborder.setTitle("Hívásnál átadott input paraméterek:");
      lowerpanel.setBorder(titledborder);

      // Paraméterek

      rowpanel11.addLeft(new JLabel("help-url"));
      TextField_help_url = new InputTextField("", 1000, TEXT_FIELD_WIDTH);
      TextField_help_url.enableFocusChangeColoring(false);
      rowpanel11.addRight(TextField_help_url);

      rowpanel11.addLeft(new JLabel("xml-url"));
      TextField_xml_url = new InputTextField("", 1000, TEXT_FIELD_WIDTH);
      TextField_xml_url.enableFocusChangeColoring(false);
      rowpanel11.addRight(TextField_xml_url);
      rowpanel11.addLeft(new JLabel("xsl-url"));
      TextField_xsl_url = new InputTextField("", 1000, TEXT_FIELD_WIDTH);
      TextField_xsl_url.enableFocusChangeColoring(false);
      rowpanel11.addRight(TextField_xsl_url);

      rowpanel11.addLeft(new JLabel("upload-url"));
      TextField_upload_url = new InputTextField("", 1000, TEXT_FIELD_WIDTH);
      TextField_upload_url.enableFocusChangeColoring(false);
      rowpanel11.addRight(TextField_upload_url);
      rowpanel11.addLeft(new JLabel("upload-filename"));
      TextField_upload_filename = new InputTextField("", 1000, TEXT_FIELD_WIDTH);
      TextField_upload_filename.enableFocusChangeColoring(false);
      rowpanel11.addRight(TextField_upload_filename);

      rowpanel11.addLeft(new JLabel("keystore_type"));
      TextField_keystore_type = new InputTextField("", 1000, TEXT_FIELD_WIDTH);
      TextField_keystore_type.enableFocusChangeColoring(false);
      rowpanel11.addRight(TextField_keystore_type);
      rowpanel11.addLeft(new JLabel("keystore_value"));
      TextField_keystore_value = new InputTextField("", 1000, TEXT_FIELD_WIDTH);
      TextField_keystore_value.enableFocusChangeColoring(false);
      rowpanel11.addRight(TextField_keystore_value);
      rowpanel11.addLeft(new JLabel("pass_signerkeychooser"));
      TextField_pass_signerkeychooser = new InputTextField("", 1000, TEXT_FIELD_WIDTH);
      TextField_pass_signerkeychooser.enableFocusChangeColoring(false);
      rowpanel11.addRight(TextField_pass_signerkeychooser);

      rowpanel12.addLeft(new JLabel("_EnableSplashWindow"));
      P_EnableSplashWindow = new InputTextField("", 1000, TEXT_FIELD_WIDTH);
      P_EnableSplashWindow.enableFocusChangeColoring(false);
      rowpanel12.addRight(P_EnableSplashWindow);
      rowpanel12.addLeft(new JLabel("_EnableShowConfirmExitDialog"));
      P_EnableShowConfirmExitDialog = new InputTextField("", 1000, TEXT_FIELD_WIDTH);
      P_EnableShowConfirmExitDialog.enableFocusChangeColoring(false);
      rowpanel12.addRight(P_EnableShowConfirmExitDialog);
      rowpanel12.addLeft(new JLabel("_EnableMenu"));
      P_EnableMenu = new InputTextField("", 1000, TEXT_FIELD_WIDTH);
      P_EnableMenu.enableFocusChangeColoring(false);
      rowpanel12.addRight(P_EnableMenu);

      rowpanel12.addLeft(new JLabel("_EnableIconSizeMenu"));
      P_EnableIconSizeMenu = new InputTextField("", 1000, TEXT_FIELD_WIDTH);
      P_EnableIconSizeMenu.enableFocusChangeColoring(false);
      rowpanel12.addRight(P_EnableIconSizeMenu);
      rowpanel12.addLeft(new JLabel("_IconSize"));
      P_IconSize = new InputTextField("", 1000, TEXT_FIELD_WIDTH);
      P_IconSize.enableFocusChangeColoring(false);
      rowpanel12.addRight(P_IconSize);

      rowpanel12.addLeft(new JLabel("_ShowUseThisKeyStoreInTheFuture"));
      P_ShowUseThisKeyStoreInTheFuture = new InputTextField("", 1000, TEXT_FIELD_WIDTH);
      P_ShowUseThisKeyStoreInTheFuture.enableFocusChangeColoring(false);
      rowpanel12.addRight(P_ShowUseThisKeyStoreInTheFuture);

      rowpanel12.addLeft(new JLabel("_LAF"));
      // Half-width field so that it fits next to the look and feel combo box in a one-by-two grid.
      P_LAF = new InputTextField("", 1000, TEXT_FIELD_WIDTH / 2);
      P_LAF.enableFocusChangeColoring(false);
      JPanel grid = new JPanel(new GridLayout(1, 2));
      grid.add(P_LAF);
      final ComboBoxWithID combolaf = new ComboBoxWithID();
      // The first entry is blank, so choosing it clears P_LAF; the other IDs are look and feel
      // names copied into the field.
      combolaf.addItem("", "");
      combolaf.addItem("Windows", "Windows");
      combolaf.addItem("Motif", "Motif");
      combolaf.addItem("Metal", "Metal");
      combolaf.addItem("Kunststoff", "Kunststoff");
      combolaf.addItem("Ocean", "Ocean");
      combolaf.addItem("Macintosh", "Macintosh");
      combolaf.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          // A selection change fires both a DESELECTED and a SELECTED event, so only SELECTED
          // copies the ID; text typed into P_LAF by hand stays until the combo selection changes
          // again.
          if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
          }
          P_LAF.setText(combolaf.getSelectedID());
        }
      });
      grid.add(combolaf);
      Combo_LAF = combolaf;
      rowpanel12.addRight(grid);

      rowpanel12.addLeft(new JLabel("_Theme"));
      P_Theme = new InputTextField("", 1000, TEXT_FIELD_WIDTH / 2);
      P_Theme.enableFocusChangeColoring(false);
      grid = new JPanel(new GridLayout(1, 2));
      grid.add(P_Theme);
      final ComboBoxWithID combotheme = new ComboBoxWithID();
      // IDs are the theme names written into P_Theme and later passed as _Theme, and the second
      // argument is only the display label; the blank first entry clears the field.
      combotheme.addItem("", "");
      combotheme.addItem("JAVA default", "szokásos");
      combotheme.addItem("Presentation", "bemutató");
      combotheme.addItem("BigContrast", "nincs kéznél a szemüvegem");
      combotheme.addItem("Projector800x600", "projektor (800x600)");
      combotheme.addItem("Capuccino", "capuccino");
      combotheme.addItem("BlackCoffee", "erős kávé cukor nélkül");
      combotheme.addItem("Jaffa", "jaffa");
      combotheme.addItem("BlueSky", "bárányfelhő");
      combotheme.addItem("Punch", "puncsfagylalt");
      combotheme.addItem("Spectrum", "spektrum");
      combotheme.addItem("SnowLimit", "hóhatár");
      combotheme.addItem("Carib", "karib tenger");
      combotheme.addItem("Uranium", "uránium");
      combotheme.addItem("RainForest", "esőerdő");
      combotheme.addItem("Pepita", "pepita");
      combotheme.addItem("Pool", "medence");
      combotheme.addItem("EU", "EU");
      combotheme.addItem("YellowtailDamselfish", "sárga farkú korallsügér");
      combotheme.addItem("Kunststoff desktop", "asztal");
      combotheme.addItem("Kunststoff notebook", "notebook");
      combotheme.addItem("Kunststoff presentation", "prezentáció");
      combotheme.addItem("Contrast", "fekete-fehér");
      combotheme.addItem("Auburn", "Ó-arany");
      combotheme.addItem("Gold", "arany");
      combotheme.addItem("Steel", "acél");
      combotheme.addItem("Lilac", "orgona");
      combotheme.addItem("PastelGreen", "pasztellzöld");
      combotheme.addItem("Bourdon", "bordó (nagy betűméret)");
      combotheme.addItem("GrayAndPink", "szürke-rózsaszín");
      combotheme.addItem("DarkBlue", "sötétkék");
      combotheme.addItem("BlackAndRed", "piros-fekete");
      combotheme.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
          }
          // Same rule as the look and feel combo: only the SELECTED event copies the theme ID into
          // P_Theme.
          P_Theme.setText(combotheme.getSelectedID());
        }
      });
      grid.add(combotheme);
      Combo_Theme = combotheme;
      rowpanel12.addRight(grid);

      //Az URL-ek beadása fájlneveket kiindulási alapnak venve
      File file = null;
      // Default test file URLs are built under user.dir; with user.dir /home/u this gives
      // file:/home/u/test/order.xml and file:/home/u/test/order.xsl.
      String userdir = System.getProperty("user.dir");
      sb.setLength(0);
      sb.append(userdir);
      sb.append(File.separator);
      sb.append("test");
      sb.append(File.separator);
      sb.append("order.xml");
      file = new File(sb.toString());
      try {
        TextField_xml_url.setText(file.toURL().toString());
      }
      catch(MalformedURLException mfe) {
      }
      sb.setLength(0);
      sb.append(userdir);
      sb.append(File.separator);
      sb.append("test");
      sb.append(File.separator);
      sb.append("order.xsl");
      file = new File(sb.toString());
      try {
        TextField_xsl_url.setText(file.toURL().toString());
      }
      catch(MalformedURLException mfe) {
      }

      //A panel mérete a képernyő szélességének 90%-a és magasságának 80%-a
      Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
      // Preferred size is 90% of screen width and 80% of height; on a 1920 by 1080 screen that is
      // 1728 by 864, which frame.pack then uses.
      int x = screensize.width * 90 / 100;
      int y = screensize.height * 80 / 100;
      Dimension sd = new Dimension(x, y);
      setPreferredSize(sd);
      setSize(sd);
      revalidate();

    }//init()

    /**
     * Row panel helper with left and right columns and a middle gap, used for both upper and lower
     * parameter lists.
     */
    private RowPanel createRowPanel() {
      return GUI_.CreateRowPanelWithNoBorderMiddleGap();
    }//createRowPanel()

    /**
     * Térköz panel létrehozása.
     */
    private JPanel createSpacer() {
      // Empty panel whose only role is the empty border from GUI_.GetEmptyBorder, added to both
      // columns to pad the end of the settings list.
      JPanel panel = new JPanel();
      panel.setBorder(GUI_.GetEmptyBorder(0, 20, 0, 20));
      return panel;
    }//createSpacer()

    /**
     * A panel felépítésének frissítése.
     */
    public void updateUI() {
      super.updateUI();
      // Returns early during the JPanel constructor call, before init has created the fields.
      if (P_LAF == null) {
        return;
      }
      // Revalidates first so the preferred sizes read below reflect the current look and feel,
      // then again at the end so the new sizes are laid out.
      revalidate();
      // P_Theme copies P_LAF's size, and both combos take P_LAF's width with their own height; for
      // P_LAF at 150 by 20 and a combo at 180 by 24, both combos become 150 by 24.
      Dimension d1 = P_LAF.getPreferredSize();
      P_LAF.setPreferredSize(d1);
      P_LAF.setSize(d1);
      P_Theme.setPreferredSize(d1);
      P_Theme.setSize(d1);
      Dimension d2 = Combo_LAF.getPreferredSize();
      Dimension d3 = new Dimension(d1.width, d2.height);
      Combo_LAF.setPreferredSize(d3);
      Combo_LAF.setSize(d3);
      Combo_Theme.setPreferredSize(d3);
      Combo_Theme.setSize(d3);
      revalidate();
    }//updateUI()

  }//class OptionPane

  /**
   * Indító fájl létrehozás dialóg.
   *
   */
  class FileCreateDialog {

    /**
     * Konstruktor.
     *
     * @param type - fájl típus
     */
    FileCreateDialog(String type) {
      // Parameters come from createArgs, so a generated file carries the same call parameters as a
      // direct start, but not the checkbox settings or the XML text.
      StringBuffer sb = new StringBuffer();
      Hashtable args = createArgs();

      // Exactly "HTML" produces an applet page; any other type, including "JNLP", produces a JNLP
      // descriptor.
      if (type.equals("HTML")) {
        sb.append("<html>\r\n");
        sb.append("<body>\r\n");
        sb.append("\r\n");
        sb.append("<applet\r\n");
        sb.append("    code=hu.telvilia.epa.client.fir.sign.Main.class\r\n");
        sb.append("    name=FIRA Signer Applet\r\n");
        sb.append("    archive=\"fira2.jar, serializer.jar, xalan.jar, xercesImpl.jar, fira.jar\"\r\n");
        sb.append("    width=100%\r\n");
        sb.append("    height=100% >\r\n");
        // A blank separator line is written only when at least one parameter follows.
        if (args.size() > 0) {
          sb.append("\r\n");
        }
        // Parameters appear in Hashtable enumeration order, not in the order of the fields on
        // screen.
        Enumeration e = args.keys();
        while (e.hasMoreElements()) {
          String key = (String) e.nextElement();
          String value = (String) args.get(key);
          // Each non-empty value becomes a param element with the key as its name and the value as
          // its value attribute.
          if ( ! UTIL_.Empty(value)) {
            sb.append("    <param name=\"");
            sb.append(key);
            sb.append("\"");
            sb.append(" ");
            sb.append("value=\"");
            sb.append(value);
            sb.append("\"");
            sb.append(">\r\n");
          }//if
        }//while
        sb.append("</applet>\r\n");
        sb.append("\r\n");
        sb.append("</body>\r\n");
        sb.append("</html>\r\n");
      }//if
      else {
        // JNLP descriptor with a fixed header, resources list and main class; each parameter is
        // written as a key=value argument inside application-desc.
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        sb.append("<jnlp\r\n");
        sb.append("  spec=\"1.0+\"\r\n");
        sb.append("  codebase=\"http://localhost:8080/fira\">\r\n");
        sb.append("  <information>\r\n");
        sb.append("    <title>FIRA aláíró alkalmazás</title>\r\n");
        sb.append("    <vendor>Example Vendor</vendor>\r\n");
        sb.append("    <icon href=\"fira_256.gif\"/>\r\n");
        sb.append("    <description>FIRA aláíró alkalmazás</description>\r\n");
        sb.append("    <description kind=\"short\">FIRA aláíró alkalmazás</description>\r\n");
        sb.append("  </information>\r\n");
        sb.append("    <security> <all-permissions/> </security>\r\n");
        sb.append("\r\n");
        sb.append("  <resources>\r\n");
        // Three runtime entries of decreasing minimum version with the same heap settings, listed
        // in order of preference.
        sb.append("    <j2se href=\"http://java.sun.com/products/autodl/j2se\" version=\"1.7+\" initial-heap-size=\"128m\" max-heap-size=\"512m\"/>\r\n");
        sb.append("    <j2se href=\"http://java.sun.com/products/autodl/j2se\" version=\"1.6+\" initial-heap-size=\"128m\" max-heap-size=\"512m\"/>\r\n");
        sb.append("    <j2se href=\"http://java.sun.com/products/autodl/j2se\" version=\"1.5+\" initial-heap-size=\"128m\" max-heap-size=\"512m\"/>\r\n");
        sb.append("    <property name=\"sun.awt.noerasebackground\" value=\"true\"/>\r\n");
        sb.append("\r\n");
        sb.append("    <jar href=\"fira.jar\"/>\r\n");
        sb.append("    <jar href=\"fira2.jar\"/>\r\n");
        sb.append("    <jar href=\"serializer.jar\"/>\r\n");
        sb.append("    <jar href=\"xalan.jar\"/>\r\n");
        sb.append("    <jar href=\"xercesImpl.jar\"/>\r\n");
        sb.append("  </resources>\r\n");
        sb.append("\r\n");
        sb.append("  <application-desc\r\n");
        sb.append("    main-class=\"hu.telvilia.epa.client.fir.sign.Main\"\r\n");
        sb.append("    width=\"600\"\r\n");
        sb.append("    height=\"400\">\r\n");
        if (args.size() > 0) {
          sb.append("\r\n");
        }
        Enumeration e = args.keys();
        while (e.hasMoreElements()) {
          String key = (String) e.nextElement();
          String value = (String) args.get(key);
          if ( ! UTIL_.Empty(value)) {
            sb.append("    <argument>");
            sb.append(key);
            sb.append("=");
            // Ampersands are escaped before less-than signs so the inserted entities are not
            // escaped twice; a&b<c becomes a&amp;b&lt;c.
            sb.append(value.replace("&", "&amp;").replace("<", "&lt;"));
            sb.append("</argument>\r\n");
          }//if
        }//while
        sb.append(" </application-desc>\r\n");
        sb.append("\r\n");
        sb.append("</jnlp>\r\n");
      }//else

      //Ablak előkészítése
      final JDialog dialog = new JDialog(Frame, false);
      dialog.setTitle(type + " indító fájl");
      final JPanel panel = new JPanel(new BorderLayout());
      dialog.getContentPane().setLayout(new BorderLayout());
      dialog.getContentPane().add(panel, BorderLayout.CENTER);

      //A szöveg megjelenítése
      InputTextArea ita = new InputTextArea(66, 66);
      if (FIRA != null && FIRA.getAssistant() != null) {
        ita.activateFullScreenEditing(FIRA.getAssistant(), dialog.getTitle());
      }
      ita.enableFocusChangeColoring(false);
      // The generated text stays editable, and the save button writes whatever the area contains
      // at that moment.
      ita.setText(sb.toString());
      panel.add(ita, BorderLayout.CENTER);

      //Gombsor az alsó részen
      ButtonPanel buttonpanel = new ButtonPanel();
      JButton savebutton = new JButton("ment");
      savebutton.setIcon(ButtonFactory.LoadIcon(ButtonFactory.SAVE, getClass().getClassLoader()));
      buttonpanel.add(savebutton);
      savebutton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          //Mentési fájlválasztó megnyitása
          FileChooser filechooser = getFileChooser();
          int val = filechooser.showSaveDialog(dialog);
          // Saves only when the user approves and a file is selected; cancelling or closing the
          // chooser does nothing.
          if (val == FileChooser.APPROVE_OPTION && filechooser.getSelectedFile() != null) {
            try {
              String s = ita.getText();
              byte[] data = null;
              // JNLP text is encoded as UTF-8 to match the encoding declared in its XML header;
              // HTML text uses the platform default charset.
              if ("JNLP".equals(type)) {
                data = s.getBytes("UTF-8");
              }//if
              else {
                data = s.getBytes();
              }//else
              //Fájl mentése
              try (FileOutputStream fos = new FileOutputStream(filechooser.getSelectedFile())) {
                fos.write(data);
                fos.flush();
              }
            }
            catch(Throwable t) {
              // Any failure, from encoding to writing, is shown as a stack trace in an error
              // dialog owned by this dialog.
              String message = UTIL_.GetStackTrace(t);
              JOptionPane.showMessageDialog(dialog, message, "Hiba", JOptionPane.ERROR_MESSAGE);
            }//catch
          }//if
        }//actionPerformed()
      });
      JButton closebutton = new JButton("bezár");
      closebutton.setIcon(ButtonFactory.LoadIcon(ButtonFactory.CANCEL, getClass().getClassLoader()));
      buttonpanel.add(closebutton);
      closebutton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Disposes only this dialog; the launcher frame and any signer tab stay open.
          dialog.dispose();
        }//actionPerformed()
      });
      panel.add(buttonpanel, BorderLayout.SOUTH);

      //Megjelenítés
      dialog.pack();
      dialog.setResizable(true);
      // Placed over the launcher frame after pack has sized it to the 66 by 66 text area and the
      // button row.
      dialog.setLocationRelativeTo(Frame);
      dialog.setVisible(true);
    }//Konstruktor

  }//class FileCreateDialog

}//Class FIRAStarter
