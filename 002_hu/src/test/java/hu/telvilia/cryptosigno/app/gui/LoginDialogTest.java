/*
 * Drives DialogLoginGUIComponent end to end: a background thread calls handle, and the test thread
 * waits for a dialog to show. It fills that dialog's fields on the event thread and presses a
 * button by its label. Once the handler thread has ended, the callbacks are checked for the values
 * the dialog wrote into them: OK fills them and Mégsem clears them. The last test covers the
 * static preset handler Fixed, which answers callbacks without any dialog.
 */
package hu.telvilia.cryptosigno.app.gui;

import static org.junit.Assert.*;

import hu.telvilia.cryptosigno.api.cert.CertificateChoice;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.ChoiceCallback;
import javax.security.auth.callback.ConfirmationCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

import telvilia.ext.client.AppAssistant;

/** The login dialog answers the callbacks on OK and clears them on cancel; the preset handler. */
public class LoginDialogTest {

    /**
     * Reads an X.509 certificate from a resource at the class path root, such as "/1".
     */
    static Certificate certificate(String resource) throws Exception {
        return CertificateFactory.getInstance("X.509").generateCertificate(LoginDialogTest.class.getResourceAsStream("/" + resource));
    }

    /**
     * Polls Window.getWindows every 50 ms, up to 200 times, so a dialog has about 10 seconds to
     * appear. It returns the first showing JDialog it finds, so only one dialog should be up at a
     * time.
     */
    static JDialog showingDialog() throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    /**
     * Walks the component tree depth first and clicks every button whose text equals the label, so
     * two buttons with the same label would both be clicked. doClick runs the button's listeners
     * on the calling thread.
     */
    static void click(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                ((AbstractButton) child).doClick();
            }
            else if (child instanceof Container) {
                click((Container) child, text);
            }
        }
    }

    /** Runs handle in the background, fills the dialog on the event thread, presses the button. */
    static void answer(DialogLoginGUIComponent login, Callback[] callbacks, Runnable fill, String button) throws Exception {
        // The one-element array lets the lambda hand any throwable from handle, assertion errors
        // included, back to the test thread.
        Throwable[] error = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                login.handle(callbacks);
            }
            catch (Throwable e) {
                error[0] = e;
            }
        });
        // handle runs off the event thread, so the dialog can be found and driven from here while
        // handle has not yet returned.
        t.start();
        JDialog dialog = showingDialog();
        // Swing components are touched only through invokeAndWait on the event thread. The fill's
        // own assertions run there too, and a failure in them comes back wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            fill.run();
            click(dialog.getContentPane(), button);
        });
        // The join gives up after 10 seconds instead of hanging; the check below then reports any
        // failure that happened inside handle.
        t.join(10000);
        assertNull(error[0]);
    }

    @Test
    public void okAnswersTheCallbacksFromTheDialog() throws Exception {
        Certificate first = certificate("1"), second = certificate("2");
        DialogLoginGUIComponent login = new DialogLoginGUIComponent(new AppAssistant());
        // Asks for the retain check box, so retainBox is shown and its state can later be read
        // through userMandateRetainIAA.
        login.notifyShowRetainIAACheckBox(true);
        // The default name must appear in txtUserName, which the fill checks before overwriting
        // it.
        NameCallback name = new NameCallback("Név", "alapértelmezett");
        PasswordCallback password = new PasswordCallback("Jelszó", false);
        CertificateChoice choice = new CertificateChoice(new Certificate[] {first, second});
        // CANCEL is the default option, so the OK button must change it to OK.
        ConfirmationCallback confirm = new ConfirmationCallback(ConfirmationCallback.INFORMATION, ConfirmationCallback.OK_CANCEL_OPTION, ConfirmationCallback.CANCEL);
        // The TextOutputCallback has nothing to answer, but its presence must not make handle
        // fail.
        answer(login, new Callback[] {name, password, choice, confirm, new TextOutputCallback(TextOutputCallback.INFORMATION, "info")}, () -> {
            assertEquals("alapértelmezett", login.txtUserName.getText());
            login.txtUserName.setText("Teszt Elek");
            login.pwPanel.setText("titok");
            // Selecting index 1 in the combo must update cbox.certificate at once, which the next
            // line checks.
            login.AvailCertsCombo.setSelectedIndex(1);
            assertSame(second, login.cbox.certificate);
            login.retainBox.setSelected(true);
        }, "OK");
        assertEquals("Teszt Elek", name.getName());
        assertArrayEquals("titok".toCharArray(), password.getPassword());
        assertEquals(1, choice.getSelectedIndex());
        assertEquals(ConfirmationCallback.OK, confirm.getSelectedIndex());
        assertTrue(login.userMandateRetainIAA());
        // After OK the password field is emptied, while the callback keeps its own copy of the
        // password.
        assertEquals(0, login.pwPanel.getDecodedPassword().length);
    }

    @Test
    public void cancelClearsThePasswordAndTheChoice() throws Exception {
        DialogLoginGUIComponent login = new DialogLoginGUIComponent(new AppAssistant());
        PasswordCallback password = new PasswordCallback("Jelszó", false);
        // An old password and an old selection are set first, so the test can see that cancel
        // clears them instead of leaving them as they were.
        password.setPassword("régi".toCharArray());
        CertificateChoice choice = new CertificateChoice(new Certificate[] {certificate("1")});
        choice.setSelectedIndex(0);
        // A plain ChoiceCallback with default index 1. It is answered in the second round with the
        // combo's index 0, so the combo also serves generic choices.
        ChoiceCallback other = new ChoiceCallback("Mód", new String[] {"a", "b"}, 1, false);
        // The password typed here ("új") must not reach the callback when Mégsem is pressed.
        answer(login, new Callback[] {password, choice}, () -> login.pwPanel.setText("új"), "Mégsem");
        assertNull(password.getPassword());
        assertEquals(-1, choice.getSelectedIndex());
        assertFalse(login.userMandateRetainIAA());
        // The same component is used again after the cancel, which checks that a cancelled run
        // leaves it usable.
        answer(login, new Callback[] {other}, () -> login.AvailCertsCombo.setSelectedIndex(0), "OK");
        assertArrayEquals(new int[] {0}, other.getSelectedIndexes());
        try {
            // A callback type the handler does not know must raise UnsupportedCallbackException.
            // The call is made directly, without the answer helper, since no dialog is expected.
            login.handle(new Callback[] {new Callback() { }});
            fail();
        }
        catch (UnsupportedCallbackException e) {
            // not a login question
        }
    }

    @Test
    public void thePresetHandlerAnswersWhatItHoldsAndRefusesEveryCaller() throws Exception {
        try {
            // The static setter checks its caller argument and rejects this test object with
            // IllegalArgumentException.
            DialogLoginGUIComponent.Fixed.SetPassword("x".toCharArray(), this);
            fail();
        }
        catch (IllegalArgumentException e) {
            // only the caller class named by a hidden (empty) string may set presets
        }
        DialogLoginGUIComponent.Fixed fixed = new DialogLoginGUIComponent.Fixed();
        // Fixed answers from its presets without a dialog. A name gets its default or null, the
        // password stays null when none was preset, the confirmation becomes OK and a choice keeps
        // its default index.
        fixed.notifyOperType(1);
        NameCallback name = new NameCallback("Név", "alapértelmezett");
        NameCallback noDefault = new NameCallback("Név");
        PasswordCallback password = new PasswordCallback("Jelszó", false);
        ConfirmationCallback confirm = new ConfirmationCallback(ConfirmationCallback.INFORMATION, ConfirmationCallback.OK_CANCEL_OPTION, ConfirmationCallback.CANCEL);
        ChoiceCallback choice = new ChoiceCallback("Mód", new String[] {"a", "b"}, 1, false);
        fixed.handle(new Callback[] {name, noDefault, password, confirm, choice, new TextOutputCallback(TextOutputCallback.INFORMATION, "i")});
        assertEquals("alapértelmezett", name.getName());
        assertNull(noDefault.getName());
        assertNull(password.getPassword());
        assertEquals(ConfirmationCallback.OK, confirm.getSelectedIndex());
        assertArrayEquals(new int[] {1}, choice.getSelectedIndexes());
        // The retain flag is static, so it is set back to false afterwards to keep it out of other
        // tests.
        DialogLoginGUIComponent.Fixed.SetUserMandateRetainIAA(true);
        assertTrue(fixed.userMandateRetainIAA());
        DialogLoginGUIComponent.Fixed.SetUserMandateRetainIAA(false);
        // isChoiceCallbackSupported is false for Fixed, even though handle answered the
        // ChoiceCallback above with its default.
        assertFalse(fixed.isChoiceCallbackSupported());
    }
}
