/*
 * Points the configuration system property at a new temporary file for the whole class and
 * restores the previous value afterwards. The tests check how FastOpenLastOpenedOrSavedFilesPanel
 * stores remembered files under its open key prefix. They also check how RecentFileClickListener
 * drives the shared file chooser: one click selects, two clicks select and approve.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import static hu.telvilia.cryptosigno.app.common.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telvilia.ext.client.AppAssistant;

/** The recent files panel remembers files in the configuration; a click selects, a double click opens. */
public class RecentFilesTest {

    /**
     * The previous value, null when the property was unset.
     */
    static String saved;

    @BeforeClass
    public static void config() throws Exception {
        saved = System.getProperty("telvilia.config");
        // A fresh, uniquely named temporary file, so the tests start from an empty configuration.
        System.setProperty("telvilia.config", File.createTempFile("telvilia", ".properties").getPath());
    }

    @AfterClass
    public static void restore() {
        if (saved == null) {
            // clearProperty is used because setProperty does not accept a null value.
            System.clearProperty("telvilia.config");
        }
        else {
            System.setProperty("telvilia.config", saved);
        }
    }

    @Test
    public void rememberedFilesAreSavedUnderTheKeyOfTheirKind() throws Exception {
        AppAssistant assistant = new AppAssistant(() -> null);
        FastOpenLastOpenedOrSavedFilesPanel[] panel = new FastOpenLastOpenedOrSavedFilesPanel[1];
        // The panel is built on the event thread; kind 0 writes under the "open" prefix, as the
        // "open2" key below shows.
        edt(() -> panel[0] = new FastOpenLastOpenedOrSavedFilesPanel(assistant, new JFileChooser(), 0, "open", "save"));
        File a = File.createTempFile("recent", ".txt"), b = File.createTempFile("recent", ".txt");
        edt(() -> {
            panel[0].rememberFile(a);
            panel[0].rememberFile(b);
            // Remembering a again moves it to the front instead of adding a duplicate entry.
            panel[0].rememberFile(a);
        });
        Hashtable config = assistant.loadConfigParameters();
        // two entries, a the most recent: numbered from the oldest; the separators and the padding are hidden strings
        assertEquals(2, config.size());
        assertEquals(List.of(a, b), panel[0].recentFiles.files);
        String expected = a.getAbsolutePath().replace(File.separator, "");
        // The most recent file gets the highest number, 2 of 2, and its stored value is the path
        // with every separator removed.
        assertEquals(expected, config.get("open2"));
        // a reload reads the keys under the user's name and its (hidden, empty) separator only,
        // and the paths lost their separators: it finds none
        edt(() -> panel[0].recentFiles.reload());
        assertTrue(panel[0].recentFiles.files.isEmpty());
    }

    @Test
    public void aClickSelectsTheFileAndADoubleClickOpensIt() throws Exception {
        JFileChooser chooser = new JFileChooser();
        FastOpenLastOpenedOrSavedFilesPanel[] panel = new FastOpenLastOpenedOrSavedFilesPanel[1];
        // Kind 1 is used here, so the tests share no state through the remembered-file keys.
        edt(() -> panel[0] = new FastOpenLastOpenedOrSavedFilesPanel(new AppAssistant(() -> null), chooser, 1, "open", "save"));
        File file = Files.createTempFile("recent", ".txt").toFile();
        List<Object> events = new ArrayList<Object>();
        panel[0].addPropertyChangeListener(e -> events.add(e.getNewValue()));
        JLabel label = new JLabel();
        RecentFileClickListener listener = new RecentFileClickListener(panel[0].recentFiles, file);
        List<Object> approved = new ArrayList<Object>();
        chooser.addActionListener(e -> approved.add(e.getActionCommand()));
        // One click selects the file without approving; two clicks select it again and approve.
        // Each click fires a property change carrying the file, so two events are recorded.
        listener.mouseClicked(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        assertEquals(file, chooser.getSelectedFile());
        assertTrue(approved.isEmpty());
        listener.mouseClicked(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
        assertEquals(List.of(JFileChooser.APPROVE_SELECTION), approved);
        assertEquals(List.of(file, file), events);
    }
}
