/*
 * Runs SigningPanel's wizard end to end in a visible frame. The test drives the choose step's file
 * chooser on the event thread and starts the progress step. It then checks each produced .sig file
 * as a raw SHA256withRSA signature of its file's bytes under the test end key. The second test
 * calls the static performWork directly to show that a folder yields signatures only in recursive
 * mode.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import static hu.telvilia.cryptosigno.app.common.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import hu.telvilia.cryptosigno.TestPki;

import java.io.File;
import java.nio.file.Files;
import java.security.Signature;

import javax.swing.JFrame;

import org.junit.Test;

import telvilia.ext.client.AppAssistant;

/** The signing wizard chooses files, signs each, and shows the progress. */
public class SigningWizardTest {

    @Test
    public void signsTheTwoChosenFiles() throws Exception {
        TestPki pki = new TestPki();
        File dir = Files.createTempDirectory("sign").toFile();
        File a = new File(dir, "a.txt"), b = new File(dir, "b.txt");
        Files.writeString(a.toPath(), "első");
        Files.writeString(b.toPath(), "második");
        SigningPanel[] panel = new SigningPanel[1];
        JFrame frame = new JFrame();
        edt(() -> {
            // The panel gets an AppAssistant supplier and the test end entry as its signing key
            // and certificate.
            panel[0] = new SigningPanel(() -> new AppAssistant(), pki.endEntry());
            frame.add(panel[0]);
            frame.pack();
            frame.setVisible(true);
        });
        try {
            ChooseFilesToBeSigned choose = panel[0].chooseStep;
            // chooseFiles is queued with invokeLater so the test thread stays free to drive the
            // chooser while it is showing.
            javax.swing.SwingUtilities.invokeLater(choose::chooseFiles);
            waitFor(() -> choose.chooser.isShowing());
            edt(() -> {
                choose.chooser.setCurrentDirectory(dir);
                choose.chooser.setSelectedFiles(new File[] {a, b});
                choose.chooser.approveSelection();
            });
            // The file list may be filled only after the approval is handled, so the test polls
            // for it.
            waitFor(() -> choose.fileList.getFiles().size() == 2);
            edt(() -> choose.nextButton.doClick());
            assertTrue(panel[0].progressStep.isShowing());
            edt(() -> panel[0].progressStep.startButton.doClick());
            // Signing finishes asynchronously, so the test waits first for both signatures and
            // then for the bar to reach 100.
            waitFor(() -> panel[0].signatures.size() == 2);
            waitFor(() -> panel[0].progressStep.progressBar.getValue() == 100);
            for (File f : new File[] {a, b}) {
                Signature verifier = Signature.getInstance("SHA256withRSA");
                verifier.initVerify(pki.end.getPublicKey());
                verifier.update(Files.readAllBytes(f.toPath()));
                // Each signature is written next to its file, with ".sig" appended to the full
                // name.
                assertTrue(verifier.verify(Files.readAllBytes(new File(f.getPath() + ".sig").toPath())));
            }
        }
        finally {
            // The frame is disposed on the event thread even when an assertion fails.
            edt(frame::dispose);
        }
    }

    @Test
    public void aChosenFolderIsSignedFileByFileOnlyWhenRecursive() throws Throwable {
        TestPki pki = new TestPki();
        File dir = Files.createTempDirectory("sign").toFile();
        Files.writeString(new File(dir, "c.txt").toPath(), "c");
        SigningPanel panel = new SigningPanel(null, pki.endEntry());
        // Adding the same folder twice keeps only one entry.
        panel.chooseStep.fileList.addFiles(new File[] {dir, dir});
        assertEquals(1, panel.chooseStep.fileList.getFiles().size());
        assertEquals(0, ((java.util.List<?>) SigningPanel.performWork(null, panel, 0, 1, false)).size());
        // With the flag false the folder gives an empty list; with it true the folder's one file
        // c.txt is signed.
        assertEquals(1, ((java.util.List<?>) SigningPanel.performWork(null, panel, 0, 1, true)).size());
    }
}
