/*
 * Creates Swing buttons and icons for a fixed set of integer ids by mapping each id to a
 * class-path image base name and loading normal, disabled and rollover variants as PNG or GIF. A
 * static initializer picks the format once by probing for marker resources, and the shared
 * PREFER_PNG flag then steers every loader. CreateButton goes through the App's assistant for
 * translation, accessibility and icon loading, while MakeButton and LoadIcon resolve URLs through
 * the IconMage singleton; both record the resource names they chose on the Button.
 * CreateExhibitionPanel shows every id from ID_FIRST to ID_LAST in a grid, with controls to
 * enable, disable and switch format, so the loaded files can be checked.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telvilia.ext.RigidOrdinal;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.IconMage;
import telvilia.util.UTIL_;

public class ButtonFactory {

   /**
    * Button ids, each mapped to an image base name in GetIconFileNameWithoutSuffix. Values are not
    * contiguous: 10 and 29 have no constant, and the _16 variants sit at 26 to 28.
    */
   public static final int CANCEL         = -1;
   public static final int OK             =  0;
   public static final int START          =  1;
   public static final int FILECHOOSER    =  2;
   public static final int FILECHOOSER_16 = 26;
   public static final int REFRESH        =  3;
   public static final int NEXT           =  4;
   public static final int NEXT_16        = 27;
   public static final int MOREINFORMATION=  5;
   public static final int ADD            =  6;
   public static final int REMOVE         =  7;
   public static final int ONCEMORE       =  8;
   public static final int SAVE           =  9;
   public static final int SAVEETC        = 11;
   public static final int SAVEHTML       = 12;
   public static final int SAVEXLS        = 13;
   public static final int SAVEPDF        = 14;
   public static final int PRINT          = 15;
   public static final int FIRST          = 16;
   public static final int LAST           = 17;
   public static final int PREV           = 18;
   public static final int PREV_16        = 28;
   public static final int PRINTPREVIEW   = 19;
   public static final int PAGESETUP      = 20;
   public static final int SENDMESSAGE    = 21;
   public static final int SENDMESSAGENEEDREPLY = 22;
   public static final int PLAY           = 23;
   public static final int CERTGEN        = 24;
   public static final int VIEW           = 25;
   public static final int SENDMAIL       = 30;
   public static final int SENDSIGNEDMAIL = 31;
   public static final int SENDENCRYPTEDMAIL
                                          = 32;
   public static final int PSEGEN         = 33;
   public static final int KEYPAIR        = 34;
   public static final int ADDRESSDIR     = 35;
   public static final int REPAIR         = 36;
   public static final int DIGSIGN        = 37;
   public static final int OPTIONS        = 38;
   public static final int RUNNINGMAN     = 39;
   public static final int NEWUSER        = 40;
   public static final int STOP           = 41;
   public static final int EXPORT         = 42;
   public static final int IMPORT         = 43;
   public static final int OPENURL        = 44;
   public static final int TEST           = 45;
   public static final int EXIT           = 46;
   public static final int EDIT           = 47;
   public static final int DOCPDF         = 48;

   public static final int UP             = 49;
   public static final int DOWN           = 50;

   /**
    * Bounds of the loop in CreateExhibitionPanel. With ID_LAST at OPENURL (44), the ids TEST
    * through DOWN (45 to 50) are not shown there.
    */
   private static final int ID_FIRST      = CANCEL;
   private static final int ID_LAST       = OPENURL;

   /**
    * When true, both button factories print the id, the normal icon resource name and its resolved
    * URL through UTIL_.OUT.
    */
   public static boolean DEBUG            = false;

   /**
    * Read by every loader to choose PNG with GIF fallback over plain GIF. It is set by the static
    * initializer and flipped at runtime by the exhibition panel's change button, which affects
    * every later call in the JVM.
    */
   public static boolean PREFER_PNG       = false;

   //---------------------------------------------------------------
   static {
      //May set PREFER_PNG = true if a specific file is available...

      try {
         // The RigidOrdinal instance is created only to reach a class loader for the resource
         // probes.
         RigidOrdinal o = new RigidOrdinal();
         ClassLoader cl = o.getClass().getClassLoader();

         URL url = null;
         // The second marker is probed only if the first is absent. Either one switches to PNG. If
         // neither exists, or anything is thrown, the flag keeps its false default.
         url = cl.getResource("telvilia/medias/images/gui/ButtonFactory/_readme_IconSet1.txt");
         if (url != null) {
            PREFER_PNG = true;
         }

         if (url == null) {
            url = cl.getResource("telvilia/medias/images/gui/ButtonFactory/_readme_IconSet2.txt");
            if (url != null) {
               PREFER_PNG = true;
            }
         }
      }
      catch (Throwable t) { /* no need to report */ }
   }
   //---------------------------------------------------------------

   public static Button CreateButton(final int id,final App app,String title,final String tooltip,final String accname,final String helpid) {
      // An empty accessible name falls back to the tooltip text.
      String translatedaccname = accname;

      if (UTIL_.Empty(accname)) {
         translatedaccname = tooltip;
      }

      Button button = new Button();
      AppAssistant appassistant = app.getAssistant();
      ImageIcon normalimageicon = null;
      ImageIcon disabledimageicon = null;
      ImageIcon rolloverimageicon = null;

      // A non-empty title is translated and shown as text. An empty title leaves the button
      // without text, and the tooltip is passed on as the description for the icon loads instead.
      if (!UTIL_.Empty(title)) {
         button.setText(appassistant._translate_It(title));
      }
      else {
         title = tooltip;
      }
      appassistant._set_Accessibility(button,translatedaccname,tooltip,helpid);

      // Base path without extension; the loops below append ".png", "_disabled.png" and so on.
      String filename = GetIconFileNameWithoutSuffix(id);

      String normaliconresourcename = null;
      String disablediconresourcename = null;
      String rollovericonresourcename = null;

      // Each of the three PNG variants is tried first, and each missing one falls back to its GIF
      // counterpart on its own. A PNG normal icon can therefore end up next to a GIF disabled
      // icon.
      if (PREFER_PNG) {
         normalimageicon = appassistant._load_ImageIcon(filename+".png",title);
         normaliconresourcename = filename+".png";

         disabledimageicon = appassistant._load_ImageIcon(filename+"_disabled.png",title);
         disablediconresourcename = filename+"_disabled.png";

         rolloverimageicon = appassistant._load_ImageIcon(filename+"_rollover.png",title);
         rollovericonresourcename = filename+"_rollover.png";

         // The recorded name switches to .gif whether or not the GIF load succeeds, so the stored
         // name is always the last one tried.
         if (normalimageicon == null) {
            normalimageicon = appassistant._load_ImageIcon(filename+".gif",title);
            normaliconresourcename = filename+".gif";
         }
         if (disabledimageicon == null) {
            disabledimageicon = appassistant._load_ImageIcon(filename+"_disabled.gif",title);
            disablediconresourcename = filename+"_disabled.gif";
         }
         if (rolloverimageicon == null) {
            rolloverimageicon = appassistant._load_ImageIcon(filename+"_rollover.gif",title);
            rollovericonresourcename = filename+"_rollover.gif";
         }
      }
      else {
         // In GIF mode all three names are recorded even when a load returns null.
         normalimageicon = appassistant._load_ImageIcon(filename+".gif",title);
         normaliconresourcename = filename+".gif";

         disabledimageicon = appassistant._load_ImageIcon(filename+"_disabled.gif",title);
         disablediconresourcename = filename+"_disabled.gif";

         rolloverimageicon = appassistant._load_ImageIcon(filename+"_rollover.gif",title);
         rollovericonresourcename = filename+"_rollover.gif";
      }

      // The normal icon is set as loaded. Disabled and rollover icons are set only when found, so
      // Swing's own defaults stay in place otherwise.
      button.setIcon(normalimageicon);
      if (disabledimageicon != null) {
         button.setDisabledIcon(disabledimageicon);
      }
      if (rolloverimageicon != null) {
         button.setRolloverIcon(rolloverimageicon);
      }

      // The id and resource names are stored on the button so later code can tell which files were
      // requested; MakeChangeableIconResource and the exhibition panel read them. The selected
      // icon name is always cleared.
      button.ID = id;
      button.setNormalIconResourceName(normaliconresourcename);
      button.setDisabledIconResourceName(disablediconresourcename);
      button.setRolloverIconResourceName(rollovericonresourcename);
      button.setSelectedIconResourceName(null);

      if (DEBUG) {
         StringBuffer sb = new StringBuffer();
         sb.append("Icon ID=").append(button.ID).append(",");
         sb.append(button.getNormalIconResourceName());
         // The URL lookup is guarded because a missing resource gives a null URL, and toString
         // would then throw. The name alone is still printed.
         try {
            URL url = IconMage.GetIconMage().getIconResource(button.getNormalIconResourceName());
            sb.append(" URL=").append(url.toString());
         }
         catch (Throwable t) { /* no need to report */ }
         UTIL_.OUT(sb.toString());
      }

      return button;
   } //CreateButton

   /**
    * Builds the same kind of button as CreateButton without an App. Title and tooltip are expected
    * already translated, no accessibility is set, and icons are built from URLs that IconMage
    * resolves.
    */
   public static Button MakeButton(final int id,final String translatedtitle,final String translatedtooltip) {
      Button button = new Button();

      if (!UTIL_.Empty(translatedtitle)) {
         button.setText(translatedtitle);
      }
      if (!UTIL_.Empty(translatedtooltip)) {
         button.setToolTipText(translatedtooltip);
      }

      ImageIcon normalimageicon = null;
      ImageIcon disabledimageicon = null;
      ImageIcon rolloverimageicon = null;
      URL url = null;

      String filename = GetIconFileNameWithoutSuffix(id);

      String normaliconresourcename = null;
      String disablediconresourcename = null;
      String rollovericonresourcename = null;

      // Unlike CreateButton, the disabled and rollover names are recorded in PNG mode only when
      // the PNG resource is found. Otherwise they are filled by the GIF fallback below.
      if (PREFER_PNG) {
         normaliconresourcename = filename+".png";
         url = IconMage.GetIconMage().getIconResource(normaliconresourcename);
         if (url != null) {
            normalimageicon = new ImageIcon(url);
         }

         url = IconMage.GetIconMage().getIconResource(filename+"_disabled.png");
         if (url != null) {
            disabledimageicon = new ImageIcon(url);
            disablediconresourcename = filename+"_disabled.png";
         }

         url = IconMage.GetIconMage().getIconResource(filename+"_rollover.png");
         if (url != null) {
            rolloverimageicon = new ImageIcon(url);
            rollovericonresourcename = filename+"_rollover.png";
         }

         // Fallback from PNG to GIF for the normal icon, used when the PNG URL was not found.
         if (normalimageicon == null) {
            normaliconresourcename = filename+".gif";
            url = IconMage.GetIconMage().getIconResource(normaliconresourcename);
            normalimageicon = new ImageIcon(url);
            normaliconresourcename = filename+".gif";
         }
         // The GIF names for disabled and rollover are recorded even when their URL is null and no
         // icon is set.
         if (disabledimageicon == null) {
            url = IconMage.GetIconMage().getIconResource(filename+"_disabled.gif");
            disabledimageicon = url == null ? null : new ImageIcon(url);
            disablediconresourcename = filename+"_disabled.gif";
         }
         if (rolloverimageicon == null) {
            url = IconMage.GetIconMage().getIconResource(filename+"_rollover.gif");
            rolloverimageicon = url == null ? null : new ImageIcon(url);
            rollovericonresourcename = filename+"_rollover.gif";
         }
      }
      else {
         // GIF-only mode. Disabled and rollover icons stay null when their resources are missing.
         normaliconresourcename = filename+".gif";
         url = IconMage.GetIconMage().getIconResource(normaliconresourcename);
         normalimageicon = new ImageIcon(url);

         url = IconMage.GetIconMage().getIconResource(filename+"_disabled.gif");
         disabledimageicon = url == null ? null : new ImageIcon(url);
         disablediconresourcename = filename+"_disabled.gif";

         url = IconMage.GetIconMage().getIconResource(filename+"_rollover.gif");
         rolloverimageicon = url == null ? null : new ImageIcon(url);
         rollovericonresourcename = filename+"_rollover.gif";
      }

      // Same icon assignment rule as CreateButton: disabled and rollover icons are applied only
      // when present.
      button.setIcon(normalimageicon);
      if (disabledimageicon != null) {
         button.setDisabledIcon(disabledimageicon);
      }
      if (rolloverimageicon != null) {
         button.setRolloverIcon(rolloverimageicon);
      }

      button.ID = id;
      button.setNormalIconResourceName(normaliconresourcename);
      button.setDisabledIconResourceName(disablediconresourcename);
      button.setRolloverIconResourceName(rollovericonresourcename);
      button.setSelectedIconResourceName(null);

      // Debug output matches CreateButton. The try block tolerates a null URL.
      if (DEBUG) {
         StringBuffer sb = new StringBuffer();
         sb.append("Icon ID=").append(button.ID).append(",");
         sb.append(button.getNormalIconResourceName());
         try {
            url = IconMage.GetIconMage().getIconResource(button.getNormalIconResourceName());
            sb.append(" URL=").append(url.toString());
         }
         catch (Throwable t) { /* no need to report */ }
         UTIL_.OUT(sb.toString());
      }

      return button;
   } //MakeButton

   /**
    * Builds a throwaway button only to harvest its four resource names. The resource is keyed by
    * id, for example "ButtonFactory.3" for REFRESH. Any Throwable during creation makes the method
    * return null.
    */
   public static ChangeableIconResource MakeChangeableIconResource(final int id) {
      ChangeableIconResource changeableiconresource = null;

      try {
         final Button button = MakeButton(id,null,null);

         changeableiconresource = new ChangeableIconResource("ButtonFactory."+id);
         changeableiconresource.setNormalIconResourceName(button.getNormalIconResourceName());
         changeableiconresource.setDisabledIconResourceName(button.getDisabledIconResourceName());
         changeableiconresource.setRolloverIconResourceName(button.getRolloverIconResourceName());
         changeableiconresource.setSelectedIconResourceName(button.getSelectedIconResourceName());
      }
      catch (Throwable t) {
      }

      return changeableiconresource;
   } //MakeChangeableIconResource

   /**
    * Maps an id to a class path location without extension, e.g. REFRESH gives
    * "telvilia/medias/images/gui/ButtonFactory/refresh". An id with no mapping returns the
    * directory alone, ending in a slash.
    */
   public static String GetIconFileNameWithoutSuffix(final int id) {
      // The same directory holds the marker files probed by the static initializer.
      String dir = "telvilia/medias/images/gui/ButtonFactory/";

      String filename = "";

      // Ids are matched one branch at a time. A new id needs its own branch here, or it falls
      // through to the bare directory.
      if (id == CANCEL) {
         filename = "cancel";
      }
      else if (id == OK) {
         filename = "ok";
      }
      else if (id == START) {
         filename = "start";
      }
      else if (id == FILECHOOSER) {
         filename = "filechooser";
      }
      else if (id == FILECHOOSER_16) {
         filename = "filechooser_16";
      }
      else if (id == REFRESH) {
         filename = "refresh";
      }
      else if (id == NEXT) {
         filename = "next";
      }
      else if (id == NEXT_16) {
         filename = "next_16";
      }
      else if (id == MOREINFORMATION) {
         filename = "moreinformation";
      }
      else if (id == ADD) {
         filename = "add";
      }
      else if (id == REMOVE) {
         filename = "remove";
      }
      else if (id == ONCEMORE) {
         filename = "oncemore";
      }
      else if (id == SAVE) {
         filename = "save";
      }
      else if (id == SAVEETC) {
         filename = "saveetc";
      }
      else if (id == SAVEHTML) {
         filename = "savehtml";
      }
      else if (id == SAVEXLS) {
         filename = "savexls";
      }
      else if (id == SAVEPDF) {
         filename = "savepdf";
      }
      else if (id == PRINT) {
         filename = "print";
      }
      else if (id == FIRST) {
         filename = "first";
      }
      else if (id == LAST) {
         filename = "last";
      }
      else if (id == PREV) {
         filename = "prev";
      }
      else if (id == PREV_16) {
         filename = "prev_16";
      }
      else if (id == PRINTPREVIEW) {
         filename = "printpreview";
      }
      else if (id == PAGESETUP) {
         filename = "pagesetup";
      }
      else if (id == SENDMESSAGE) {
         filename = "sendmessage";
      }
      else if (id == SENDMESSAGENEEDREPLY) {
         filename = "sendmessageneedreply";
      }
      else if (id == PLAY) {
         filename = "play";
      }
      else if (id == CERTGEN) {
         filename = "certgen";
      }
      else if (id == VIEW) {
         filename = "view";
      }
      else if (id == SENDMAIL) {
         filename = "sendmail";
      }
      else if (id == SENDSIGNEDMAIL) {
         filename = "sendsignedmail";
      }
      else if (id == SENDENCRYPTEDMAIL) {
         filename = "sendencryptedmail";
      }
      else if (id == PSEGEN) {
         filename = "psegen";
      }
      else if (id == KEYPAIR) {
         filename = "keypair";
      }
      else if (id == ADDRESSDIR) {
         filename = "addressdir";
      }
      else if (id == REPAIR) {
         filename = "repair";
      }
      else if (id == DIGSIGN) {
         filename = "digsign";
      }
      else if (id == OPTIONS) {
         filename = "options";
      }
      else if (id == RUNNINGMAN) {
         filename = "runningman";
      }
      else if (id == NEWUSER) {
         filename = "newuser";
      }
      else if (id == STOP) {
         filename = "stop";
      }
      else if (id == EXPORT) {
         filename = "export";
      }
      else if (id == IMPORT) {
         filename = "import";
      }
      else if (id == OPENURL) {
         filename = "openurl";
      }
      else if (id == TEST) {
         filename = "test";
      }
      else if (id == EXIT) {
         filename = "exit";
      }
      else if (id == EDIT) {
         filename = "edit";
      }
      else if (id == DOCPDF) {
         filename = "docpdf";
      }
      else if (id == UP) {
         filename = "up";
      }
      else if (id == DOWN) {
         filename = "down";
      }

      return dir+filename;
   } //GetIconFileNameWithoutSuffix

   /**
    * Returns a full resource name with extension. In GIF mode, ".gif" is returned without checking
    * that the file exists. In PNG mode, the PNG is probed through IconMage and the method falls
    * back to ".gif" when it is absent. For example, REFRESH with no PNG gives ".../refresh.gif".
    */
   public static String GetIconFileName(final int id) {
      String filename = null;

      if (!PREFER_PNG) {
         filename = GetIconFileNameWithoutSuffix(id)+".gif";
      }
      else {
         new ButtonFactory();

         filename = GetIconFileNameWithoutSuffix(id)+".png";

         // Ha nem talál PNG típusú fájlt,
         // akkor filename-ot a GIF változatra állítjuk át.
         URL url = IconMage.GetIconMage().getIconResource(filename);
         if (url == null) {
            filename = GetIconFileNameWithoutSuffix(id)+".gif";
         }
      }

      return filename;
   } //GetIconFileName

   /**
    * Passes a null accessible name, so the six-argument overload falls back to the tooltip for
    * accessibility.
    */
   public static Button CreateButton(final int iconfileid,final App app,final String translatedstatustip,final String translatedtooltip,final String helpid) {
      String accname = null;
      return CreateButton(iconfileid,app,translatedstatustip,translatedtooltip,accname,helpid);
   } //CreateButton

   /**
    * Resolves the name by the current format and loads it through the app's assistant with an
    * empty description.
    */
   public static ImageIcon LoadIcon(final int id,final App app) {
      String filename = GetIconFileName(id);
      return app.getAssistant()._load_ImageIcon(filename,"");
   } //LoadIcon

   /**
    * Delegates with a null class loader; the lookup itself goes through IconMage.
    */
   public static ImageIcon LoadIcon(final int id) {
      return LoadIcon(id,(ClassLoader)null);
   } //LoadIcon

   /**
    * Builds the icon from the URL that IconMage returns for the format-dependent file name.
    */
   public static ImageIcon LoadIcon(final int id,final ClassLoader classloader) {
      String iconfilename = GetIconFileName(id);
      URL url = IconMage.GetIconMage().getIconResource(iconfilename);
      return new ImageIcon(url);
   } //LoadIcon

   /**
    * The private constructor blocks instances from outside; every public member is static.
    */
   private ButtonFactory() {}

   //---------------------------------------------------------------
   // Az adott AppAssistant példányban ellenőrizhető, hogy
   // a gombokon megjelenő ikonokat az elvárt mappákból töltötte be.
   public static JPanel CreateExhibitionPanel(final App app) {
      // Builds a diagnostic panel that holds one button per id from ID_FIRST to ID_LAST. Each
      // button opens a dialog showing which PNG and GIF resources and working-directory files
      // exist for its id. The panel also has enable-all, disable-all and format-switch controls.
      final AppAssistant assistant = app.getAssistant();
      final JPanel mainpanel = new JPanel(new BorderLayout());
      final StringBuffer sb = new StringBuffer();

      new ButtonFactory();

      final ArrayList buttonlist = new ArrayList();
      final ArrayList buttonidlist = new ArrayList();

      int iconfileid = 0;

      int column = 0;
      int col = 0;
      int row = 0;
      int buttonrows = 0;
      int buttoncolumns = 0;
      int n = 0;
      int m = 0;
      int index = 0;

      int max = 0;
      // The grid is three buttons wide. column counts the position within the current row starting
      // at 1, and buttonrows counts the rows started so far.
      max = 3;

      buttoncolumns = max;
      column = 1;

      buttonrows = 1;

      for (iconfileid=ID_FIRST; iconfileid<=ID_LAST; iconfileid++) {
         String filenamewithoutsuffix = GetIconFileNameWithoutSuffix(iconfileid);
         // The path always carries the directory prefix. For an unmapped id such as 10, cutting at
         // the last slash therefore leaves an empty button text.
         if (!UTIL_.Empty(filenamewithoutsuffix)) {
            String buttonname = new String(filenamewithoutsuffix);
            index = buttonname.lastIndexOf("/");
            if (index > -1) {
               buttonname = buttonname.substring(index+1);
            }
            // Empty title, tooltip and help id are passed; the text and tooltip are replaced right
            // after with the base name and diagnostic info.
            final Button button = ButtonFactory.CreateButton(iconfileid,app,"","","");
            button.setText(buttonname);
            sb.setLength(0);
            // The tooltip shows the recorded resource and id, for example ".../refresh.gif   [3]".
            sb.append(button.getNormalIconResourceName()).append("   ["+iconfileid+"]");
            button.setToolTipText(sb.toString());

            // The two lists stay index-aligned. The change button reads the id for button i from
            // buttonidlist at index i.
            buttonlist.add(button);
            buttonidlist.add(new Integer(iconfileid));

            button.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent event) {
                  try {
                     URL url = null;
                     File file = null;
                     StringBuffer sb = new StringBuffer();
                     new String(button.getNormalIconResourceName());

                     JLabel label = new JLabel(button.getNormalIconResourceName());
                     // The label first shows the icon for the current format. The PNG and GIF
                     // steps below may replace it.
                     label.setIcon(ButtonFactory.LoadIcon(button.ID,app.getClass().getClassLoader()));

                     RowPanel rowpanel = GUI_.CreateRowPanelNarrowGap();
                     rowpanel.addLeft(new JLabel("ID:"));
                     rowpanel.addRight(new JLabel(""+button.ID));

                     rowpanel.addLeft(new JLabel("NormalIconResourceName:"));
                     rowpanel.addRight(new JLabel(button.getNormalIconResourceName()));

                     rowpanel.addLeft(new JLabel("GetIconFileName():"));
                     rowpanel.addRight(new JLabel(GetIconFileName(button.ID)));

                     sb.setLength(0);
                     // sb is reused: it holds the PNG path here, and " found" or " not found" is
                     // appended to it afterwards for display.
                     sb.append(GetIconFileNameWithoutSuffix(button.ID)).append(".png");
                     url = IconMage.GetIconMage().getIconResource(sb.toString());

                     // Only the preferred format overrides the label icon. A file at the same
                     // relative path under the working directory wins over the class-path
                     // resource, so an on-disk copy can be previewed.
                     if (PREFER_PNG) {
                        label.setIcon(new ImageIcon(url));

                        file = new File("./"+sb.toString());
                        if (file.exists()) {
                           label.setIcon(new ImageIcon(file.toURI().toURL()));
                        }
                     }

                     if (IconMage.GetIconMage().getIconResource(sb.toString()) != null) {
                        sb.append(" found");
                     }
                     else {
                        sb.append(" not found");
                     }
                     rowpanel.addLeft(new JLabel("PNG resource:"));
                     rowpanel.addRight(new JLabel(sb.toString()));

                     rowpanel.addLeft(new JLabel());
                     rowpanel.addRight(new JLabel(""+url));

                     // Same steps for GIF, applied to the label only when PNG is not preferred.
                     sb.setLength(0);
                     sb.append(GetIconFileNameWithoutSuffix(button.ID)).append(".gif");
                     url = IconMage.GetIconMage().getIconResource(sb.toString());

                     if (!PREFER_PNG) {
                        label.setIcon(new ImageIcon(url));

                        file = new File("./"+sb.toString());
                        if (file.exists()) {
                           label.setIcon(new ImageIcon(file.toURI().toURL()));
                        }
                     }

                     if (IconMage.GetIconMage().getIconResource(sb.toString()) != null) {
                        sb.append(" found");
                     }
                     else {
                        sb.append(" not found");
                     }
                     rowpanel.addLeft(new JLabel("GIF resource:"));
                     rowpanel.addRight(new JLabel(sb.toString()));

                     rowpanel.addLeft(new JLabel());
                     rowpanel.addRight(new JLabel(""+url));

                     JPanel panel = new JPanel(new BorderLayout());
                     panel.add(label,BorderLayout.NORTH);
                     panel.add(rowpanel,BorderLayout.CENTER);
                     panel.revalidate();
                     // Shows the icon label on top and the detail rows below in a message owned by
                     // the main panel. Any Throwable in this handler is reported in an error
                     // window instead.
                     app.getAssistant().normalAppMessage(mainpanel,null,panel);
                  }
                  catch (Throwable t) {
                     app.getAssistant().errorWindow(mainpanel,t);
                  }
               }
            });

            // After the third button of a row, the next button starts a new row. For example, the
            // 46 ids from -1 to 44 raise buttonrows from 1 to 16.
            if (column < buttoncolumns) {
               column++;
            }
            else {
               buttonrows++;
               column = 1;
            }
         }
      } //for (iconfileid=ID_FIRST; iconfileid<=ID_LAST; iconfileid++) {

      int columncount = buttoncolumns;
      // Two spare rows are added, and empty cells are filled below. With 46 buttons, 18 rows of 3
      // give 54 cells, 8 of them blank.
      int rowcount = buttonrows+2;
      int buttoncount = buttonlist.size();

      int w = 0;
      // Finds the widest preferred width so that every button can be set to it and the columns
      // line up.
      for (index=0; index<buttoncount; index++) {
         JButton button = (JButton)buttonlist.get(index);
         Dimension d = button.getPreferredSize();
         w = Math.max(w,d.width);
      }

      for (index=0; index<buttoncount; index++) {
         JButton button = (JButton)buttonlist.get(index);
         Dimension d = button.getPreferredSize();
         d.width = w;
         button.setPreferredSize(d);
         button.setSize(d);
      }

      RowPanel rowpanel = GUI_.CreateRowPanelMiddleGap();
      JPanel linepanel = null;
      index = 0;
      // Fills the grid row by row. An index past the list end throws IndexOutOfBoundsException,
      // which is caught to add an empty label as a spacer.
      for (row=0; row<rowcount; row++) {
         linepanel = GUI_.CreateLinePanelNarrowGap();

         for (col=0; col<columncount; col++) {
            try {
               JButton button = (JButton)buttonlist.get(index);
               linepanel.add(button);
            }
            catch (IndexOutOfBoundsException e) {
               linepanel.add(new JLabel());
            }
            index++;
         }
         rowpanel.addLeft(linepanel);
      }

      //---------------------------------------------------------------

      final JLabel titlelabel = new JLabel();

      final JPanel buttonpanel = new ButtonPanel();

      // Enables every exhibited button, so their normal icons can be compared with the disabled
      // ones.
      final JButton enableallbutton = new Button();
      enableallbutton.setText(assistant.translateIt("engedélyezés"));
      enableallbutton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            int buttonindex;
            int buttoncount = buttonlist.size();
            JButton button;
            for (buttonindex=0; buttonindex<buttoncount; buttonindex++) {
               button = (JButton)buttonlist.get(buttonindex);
               button.setEnabled(true);
            }
         }
      });
      buttonpanel.add(enableallbutton);

      // Disables every exhibited button, so the disabled icons can be checked.
      final JButton disableallbutton = new Button();
      disableallbutton.setText(assistant.translateIt("tiltás"));
      disableallbutton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            int buttonindex;
            int buttoncount = buttonlist.size();
            JButton button;
            for (buttonindex=0; buttonindex<buttoncount; buttonindex++) {
               button = (JButton)buttonlist.get(buttonindex);
               button.setEnabled(false);
            }
         }
      });
      buttonpanel.add(disableallbutton);

      //---------------------------------------------------------------

      final JPanel titlepanel = new JPanel(new FlowLayout());
      titlepanel.add(titlelabel);

      final JButton changebutton = new Button();

      // The title label names the format in use, and the change button names the one it switches
      // to.
      if (PREFER_PNG) {
         titlelabel.setText("PNG");
         changebutton.setText("GIF");
      }
      else {
         titlelabel.setText("GIF");
         changebutton.setText("PNG");
      }

      changebutton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            int buttonindex;
            int buttoncount;
            JButton button;
            int id;
            Button dummybutton;
            StringBuffer sb = new StringBuffer();

            // Flips the global flag, so every later icon load anywhere uses the new format, not
            // just this panel.
            PREFER_PNG = !PREFER_PNG;
            if (PREFER_PNG) {
               titlelabel.setText("PNG");
               changebutton.setText("GIF");
            }
            else {
               titlelabel.setText("GIF");
               changebutton.setText("PNG");
            }

            buttoncount = buttonlist.size();
            for (buttonindex=0; buttonindex<buttoncount; buttonindex++) {
               button = (JButton)buttonlist.get(buttonindex);
               id = ((Integer)buttonidlist.get(buttonindex)).intValue();
               // A fresh button is created under the new format only to copy its three icons and
               // resource name onto the existing button. Its id comes from the parallel id list.
               dummybutton = ButtonFactory.CreateButton(id,app,"","","");

               button.setIcon(dummybutton.getIcon());
               button.setDisabledIcon(dummybutton.getDisabledIcon());
               button.setRolloverIcon(dummybutton.getRolloverIcon());

               sb.setLength(0);
               sb.append(dummybutton.getNormalIconResourceName()).append("   ["+id+"]");
               button.setToolTipText(sb.toString());
            }
         }
      });
      buttonpanel.add(changebutton);

      //---------------------------------------------------------------

      mainpanel.add(titlepanel,BorderLayout.NORTH);
      // Format title on top, button grid in the centre and the control buttons at the bottom.
      mainpanel.add(rowpanel,BorderLayout.CENTER);
      mainpanel.add(buttonpanel,BorderLayout.SOUTH);

      return mainpanel;
   } //CreateExhibitionPanel

} //ButtonFactory
