/*
 * Drives the FIRAStarter window through its Swing components in JUnit tests. Each test gets a
 * fresh starter built on the event thread, and every window is disposed afterwards. Helpers run
 * code on the event thread and rethrow what it throws, poll for a dialog by title, and search
 * component trees by type and button text. The tests cover the settings tab, the argument table,
 * the JNLP launcher dialog and its save, and a signing run in the FIRA tab against a local HTTP
 * server that captures the upload. The last test checks that closing the frame asks for exit with
 * status 0.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import hu.telvilia.cryptosigno.app.common.gui.XMLTabViewerPanel;
import hu.telvilia.epa.client.Main_;
import hu.telvilia.epa.client.fir.sign.Main;
import hu.telvilia.epa.client.fir.sign.MainTest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Hashtable;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import telvilia.gui.FileChooser;
import telvilia.gui.plaf.kunststoff.KunststoffLookAndFeel;

/** The starter window, its settings, launchers, and FIRA in its tab. */
public class FIRAStarterTest {

  /**
   * Rebuilt before each test by open(), so settings typed into one starter do not reach the next
   * test.
   */
  FIRAStarter starter;

  @Before
  public void open() throws Exception {
    // The starter creates Swing components, so it is constructed on the event thread; an exception
    // from the constructor is rethrown here and fails the setup.
    starter = onEdt(() -> new FIRAStarter());
  }

  @After
  public void close() throws Exception {
    // Disposes every window, including dialogs a failed test left open, so a later waitForDialog
    // cannot find a stale one.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) {
        w.dispose();
      }
    });
  }

  /**
   * Runs c on the event thread and waits for it. The checked exception is caught inside the task,
   * carried out in error and rethrown on the calling thread. This must not be called from the
   * event thread itself, because invokeAndWait throws there.
   */
  static <T> T onEdt(Callable<T> c) throws Exception {
    AtomicReference<T> result = new AtomicReference<T>();
    AtomicReference<Exception> error = new AtomicReference<Exception>();
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(c.call());
      }
      catch (Exception e) {
        error.set(e);
      }
    });
    // An error wins over a result. A Callable that returns null also yields null here.
    if (error.get() != null) {
      throw error.get();
    }
    return result.get();
  }

  /**
   * Polls up to 100 times, 100 ms apart, which gives a dialog that is still opening about 10
   * seconds. Only a showing JDialog with exactly this title matches. It runs off the event thread,
   * so the queued work that opens the dialog can proceed while this loop sleeps.
   */
  static JDialog waitForDialog(String title) throws Exception {
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
          return (JDialog) w;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no dialog " + title);
  }

  /**
   * Depth-first search that checks a child before that child's descendants and returns the first
   * match, or null when nothing matches. With text non-null, only an AbstractButton whose text
   * equals it matches, so a non-button type given a text never matches.
   */
  static <T extends Component> T find(Container c, Class<T> type, String text) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child) && (text == null || (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())))) {
        return type.cast(child);
      }
      if (child instanceof Container) {
        T t = find((Container) child, type, text);
        if (t != null) {
          return t;
        }
      }
    }
    return null;
  }

  @Test
  public void opensTheSettingsWindowInKunststoffSnowLimit() {
    assertEquals("FIRA indítópult", starter.Frame.getTitle());
    assertTrue(starter.Frame.isShowing());
    assertEquals("Beállítások", starter.TabPanel.getTitleAt(0));
    assertTrue(UIManager.getLookAndFeel() instanceof KunststoffLookAndFeel);
    assertEquals("SnowLimit", MetalLookAndFeel.getCurrentTheme().getName());
    // The default XML URL names the test order file; argumentsLeaveEmptyFieldsOut later expects it
    // as a file: URL.
    assertTrue(starter.OptionPanel.TextField_xml_url.getText().endsWith("test/order.xml"));
  }

  @Test
  public void settingsFollowTheirTickBoxesAndCombos() throws Exception {
    FIRAStarter.OptionPane o = starter.OptionPanel;
    // doClick fires the listeners synchronously, so each assertion sees the enabling and ticking
    // they have just done.
    SwingUtilities.invokeAndWait(() -> {
      // Turning the menu off disables and clears the icon-size option. Turning the menu back on
      // re-enables that option but leaves it unticked.
      o.EnableMenu.doClick();
      assertFalse(o.EnableIconSizeMenu.isEnabled());
      assertFalse(o.EnableIconSizeMenu.isSelected());
      o.EnableMenu.doClick();
      assertTrue(o.EnableIconSizeMenu.isEnabled());
      assertFalse(o.EnableIconSizeMenu.isSelected());
      o.EnableXmlText.doClick();
      assertTrue(o.TextArea_XmlText.isEnabled());
      o.EnableCurrentUI.doClick();
      assertTrue(o.Combo_CurrentUI.isEnabled());
      // Selecting a combo entry by ID writes that ID into the combo's paired text field.
      o.Combo_LAF.setSelectedID("Motif");
      assertEquals("Motif", o.P_LAF.getText());
      o.Combo_Theme.setSelectedID("SnowLimit");
      assertEquals("SnowLimit", o.P_Theme.getText());
    });
  }

  @Test
  public void argumentsLeaveEmptyFieldsOut() throws Exception {
    Hashtable args = onEdt(() -> {
      starter.OptionPanel.TextField_xsl_url.setText("");
      starter.OptionPanel.P_IconSize.setText("24");
      // createArgs is private, so it is reached by reflection inside the event-thread task.
      java.lang.reflect.Method m = FIRAStarter.class.getDeclaredMethod("createArgs");
      m.setAccessible(true);
      return (Hashtable) m.invoke(starter);
    });
    // With the XSL URL emptied and an icon size typed, exactly two keys are expected, _IconSize
    // and xml-url, so an empty field adds no key.
    assertEquals(2, args.size());
    assertEquals("24", args.get("_IconSize"));
    assertTrue(((String) args.get("xml-url")).startsWith("file:"));
  }

  @Test
  public void launcherFileIsMadeAndSavedAsUtf8() throws Exception {
    // createTempFile makes the target exist beforehand, so the comparison below depends on the
    // save overwriting it.
    File target = File.createTempFile("fira", ".jnlp");
    starter.FileChooser = new FileChooser();
    SwingUtilities.invokeAndWait(() -> find(starter.OptionPanel, AbstractButton.class, "indító JNLP").doClick());
    JDialog dialog = waitForDialog("JNLP indító fájl");
    telvilia.gui.InputTextArea text = find(dialog.getContentPane(), telvilia.gui.InputTextArea.class, null);
    assertTrue(text.getText().contains("<argument>xml-url=file:"));
    // invokeLater rather than invokeAndWait, because the save button opens a modal file chooser
    // that would hold the event-thread task, and this thread with it, until the chooser closes.
    SwingUtilities.invokeLater(() -> find(dialog.getContentPane(), AbstractButton.class, "ment").doClick());
    // Waits up to about 10 seconds for the chooser to appear before selecting the target and
    // approving it.
    for (int i = 0; i < 100 && !starter.FileChooser.isShowing(); i++) {
      Thread.sleep(100);
    }
    SwingUtilities.invokeAndWait(() -> {
      starter.FileChooser.setSelectedFile(target);
      starter.FileChooser.approveSelection();
    });
    // An empty task queued behind the approval lets the write that follows the chooser finish
    // before the file is read.
    SwingUtilities.invokeAndWait(() -> { });
    // The file must hold exactly the dialog's text when decoded as UTF-8, so accented characters
    // must survive the save.
    assertEquals(text.getText(), new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    SwingUtilities.invokeAndWait(() -> find(dialog.getContentPane(), AbstractButton.class, "bezár").doClick());
    assertFalse(dialog.isVisible());
  }

  @Test
  public void firaSignsInItsTabUploadsAndLeavesOnExit() throws Exception {
    File keystore = MainTest.makeKeyStore(Files.createTempDirectory("fira").toFile());
    AtomicReference<byte[]> uploaded = new AtomicReference<byte[]>();
    AtomicReference<String> filename = new AtomicReference<String>();
    // Port 0 lets the system choose a free port, which is read back to build the upload URL.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Records the body and Content-Disposition header of the latest request, then answers 200 with
    // no body (length -1).
    server.createContext("/", x -> {
      uploaded.set(x.getRequestBody().readAllBytes());
      filename.set(x.getRequestHeaders().getFirst("Content-Disposition"));
      x.sendResponseHeaders(200, -1);
      x.close();
    });
    server.start();
    try {
      FIRAStarter.OptionPane o = starter.OptionPanel;
      // Turns off the splash window, the exit confirmation and the remember-keystore question so
      // that no extra modal window blocks the run. It then starts FIRA with the typed keystore and
      // password.
      SwingUtilities.invokeAndWait(() -> {
        o.EnableSplashWindow.setSelected(false);
        o.EnableShowConfirmExitDialog.setSelected(false);
        o.ShowUseThisKeyStoreInTheFuture.setSelected(false);
        o.Combo_IconSize.setSelectedID("24");
        o.TextField_upload_url.setText("http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
        o.TextField_upload_filename.setText("order-signed.xml");
        o.TextField_keystore_type.setText("PKCS12");
        o.TextField_keystore_value.setText(keystore.getPath());
        o.TextField_pass_signerkeychooser.setText("changeit");
        find(o, AbstractButton.class, "FIRA indítása").doClick();
      });
      // Starting FIRA adds it as the second tab and copies the options into the static fields of
      // Main_ and Main.
      assertEquals("FIRA", starter.TabPanel.getTitleAt(1));
      assertEquals(24, Main_._IconSize);
      assertFalse(Main._ShowUseThisKeyStoreInTheFuture);
      Main fira = (Main) starter.TabPanel.getComponentAt(1);
      // invokeLater, because signing ends in the modal dialog that is waited for below.
      SwingUtilities.invokeLater(() -> find(fira, AbstractButton.class, "Aláírás").doClick());
      JDialog ready = waitForDialog("Aláírás elkészült");
      XMLTabViewerPanel viewer = find(ready.getContentPane(), XMLTabViewerPanel.class, null);
      assertEquals(2, viewer.getTabCount());
      SwingUtilities.invokeAndWait(ready::dispose);
      // The upload can arrive after the dialog is closed, so the test polls up to about 10 seconds
      // for the server to receive it.
      for (int i = 0; i < 100 && uploaded.get() == null; i++) {
        Thread.sleep(100);
      }
      assertTrue(MainTest.verifies(new String(uploaded.get(), StandardCharsets.UTF_8)));
      assertEquals("attachment; filename=\"order-signed.xml\"", filename.get());
      SwingUtilities.invokeAndWait(() -> find(fira, AbstractButton.class, "Kilépés").doClick());
      // Flushes event-thread work queued by the exit button; after that only the settings tab
      // should remain.
      SwingUtilities.invokeAndWait(() -> { });
      assertEquals(1, starter.TabPanel.getTabCount());
    }
    finally {
      // Stops the server at once, even when an assertion has failed.
      server.stop(0);
    }
  }

  @Test
  @SuppressWarnings("removal")
  public void closingTheWindowEndsTheProgram() throws Exception {
    AtomicReference<Integer> status = new AtomicReference<Integer>();
    // Allows every permission but turns System.exit into a SecurityException that records the
    // status, so the JVM running the tests keeps going.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission perm) {
      }
      public void checkExit(int s) {
        status.set(s);
        throw new SecurityException("exit");
      }
    });
    try {
      SwingUtilities.invokeAndWait(() -> {
        try {
          // Dispatching WINDOW_CLOSING directly runs the frame's close handling on the event
          // thread, where the exit attempt throws and is swallowed.
          starter.Frame.dispatchEvent(new WindowEvent(starter.Frame, WindowEvent.WINDOW_CLOSING));
        }
        catch (SecurityException e) {
          // the exit the window asked for
        }
      });
    }
    finally {
      // Removed even when dispatch fails, so later tests run without this manager.
      System.setSecurityManager(null);
    }
    // A status of 0 shows that a normal exit was requested; null would mean exit was never
    // attempted.
    assertEquals(Integer.valueOf(0), status.get());
  }
}
