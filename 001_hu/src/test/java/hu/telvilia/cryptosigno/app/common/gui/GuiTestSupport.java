/*
 * Helpers for GUI tests: edt runs code synchronously on the Swing event thread, waitFor polls a
 * condition, and showingDialog uses waitFor to find a visible dialog.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Waiting for the event thread and for windows in the GUI tests. */
class GuiTestSupport {

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 tries 50 ms apart, about ten seconds, before the test fails.
        for (int i = 0; i < 200; i++) {
            // An empty event-thread round trip first lets queued Swing work finish, so the
            // condition sees its effects.
            edt(() -> { });
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    static JDialog showingDialog() throws Exception {
        JDialog[] found = new JDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // When several dialogs are showing, the last one in getWindows order is kept.
                if (w instanceof JDialog && w.isShowing()) {
                    found[0] = (JDialog) w;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
