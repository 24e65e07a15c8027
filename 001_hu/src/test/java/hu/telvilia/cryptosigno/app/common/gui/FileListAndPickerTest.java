/*
 * Drives FileListInTable with synthetic mouse clicks, RowSelector's modal dialog through its
 * buttons, and KeyInputPanel's key forwarding. picked opens the selector through invokeLater
 * because selectRow only returns once the dialog closes. It then finds the dialog, selects a row
 * and clicks a button on the event thread, and polls until an answer arrives.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import static hu.telvilia.cryptosigno.app.common.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The file list table, the row picker, the key forwarding. */
public class FileListAndPickerTest {

    @Test
    public void theFileListKeepsTheSelectionAndRunsTheDefaultActionOnDoubleClick() throws Exception {
        // A one-element array lets the lambda count default-action runs despite the
        // effectively-final rule.
        int[] actions = new int[1];
        FileListInTable list = new FileListInTable(() -> actions[0]++);
        list.addFiles(new File[] {new File("a.txt"), new File("b.txt")});
        list.table.setRowSelectionInterval(1, 1);
        assertEquals(List.of(new File("b.txt")), list.getSelectedFiles());
        // A single click must not run the default action; the click count of 2 in the next event
        // runs it exactly once.
        list.table.dispatchEvent(new MouseEvent(list.table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        assertEquals(0, actions[0]);
        list.table.dispatchEvent(new MouseEvent(list.table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
        assertEquals(1, actions[0]);
    }

    int picked(String button, int row) throws Exception {
        RowSelector selector = new RowSelector(null, "Válasszon", new Object[][] {{"egy"}, {"kettő"}}, new Object[] {"szám"});
        // -2 marks "no answer yet", distinct from -1 for cancel and from any row index.
        int[] result = {-2};
        SwingUtilities.invokeLater(() -> result[0] = selector.selectRow());
        JDialog dialog = showingDialog();
        edt(() -> {
            selector.getTable().setRowSelectionInterval(row, row);
            // The second child of the content pane is taken to be the button bar; the button whose
            // text matches is clicked.
            for (java.awt.Component c : ((java.awt.Container) dialog.getContentPane().getComponent(1)).getComponents()) {
                if (button.equals(((JButton) c).getText())) {
                    ((JButton) c).doClick();
                }
            }
        });
        waitFor(() -> result[0] != -2);
        // Either button closes the dialog; dispose then frees it so that later calls to
        // showingDialog cannot find it.
        assertFalse(dialog.isVisible());
        dialog.dispose();
        return result[0];
    }

    @Test
    public void theRowPickerGivesTheChosenRowOrMinusOne() throws Exception {
        assertEquals(1, picked("OK", 1));
        // Cancel gives -1 even though a row is selected.
        assertEquals(-1, picked("Mégsem", 1));
    }

    @Test
    public void enterAndEscapeOfAComponentBecomeActionsOfThePanel() {
        KeyInputPanel panel = new KeyInputPanel();
        JTextField field = new JTextField();
        panel.add(field);
        List<String> commands = new ArrayList<String>();
        panel.addActionListener(e -> commands.add(e.getActionCommand()));
        for (int key : new int[] {KeyEvent.VK_A, KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE}) {
            for (java.awt.event.KeyListener l : field.getKeyListeners()) {
                // The listeners are called directly rather than through the event queue. A
                // produces no command, while Enter and Escape become action commands named by
                // their key text.
                l.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
            }
        }
        assertEquals(List.of(KeyEvent.getKeyText(KeyEvent.VK_ENTER), KeyEvent.getKeyText(KeyEvent.VK_ESCAPE)), commands);
    }
}
