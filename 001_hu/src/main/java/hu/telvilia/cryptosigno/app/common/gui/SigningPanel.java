package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.CardLayout;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import telvilia.ext.client.App;

/**
 * The signing wizard: choose the files, then sign each with the key given, with progress. A
 * file's signature goes beside it, as name.sig; a chosen folder's files are signed when recursive.
 */
public class SigningPanel extends JPanel {

    protected final App app;
    protected final KeyStore.PrivateKeyEntry key;
    protected final ChooseFilesToBeSigned chooseStep;
    protected final ProgressPanel progressStep;
    protected boolean recursive = true;
    /** The signature files made by the last signing. */
    protected List<File> signatures = new ArrayList<File>();

    public SigningPanel(App app, KeyStore.PrivateKeyEntry key) {
        super(new CardLayout());
        this.app = app;
        this.key = key;
        chooseStep = new ChooseFilesToBeSigned(this);
        progressStep = new ProgressPanel(this);
        add(chooseStep, "files");
        add(progressStep, "progress");
    }

    /** From the choice of files to the signing. */
    void showNextStep() {
        ((CardLayout) getLayout()).show(this, "progress");
    }

    /** Signs the chosen files in the background. */
    public void proceed() {
        new SigningProgressWorker(app, this).execute();
    }

    /**
     * Signs the index-th of the count chosen files (every file in it, when it is a folder and
     * recursive is set) with the key of the signing panel; the signature files made.
     */
    static Object performWork(App app, JComponent component, int index, int count, boolean recursive) throws Throwable {
        SigningPanel panel = (SigningPanel) component;
        List<File> made = new ArrayList<File>();
        panel.sign(panel.chooseStep.fileList.getFiles().get(index), recursive, made);
        return made;
    }

    private void sign(File file, boolean recursive, List<File> made) throws Exception {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (int i = 0; recursive && children != null && i < children.length; i++) {
                sign(children[i], recursive, made);
            }
            return;
        }
        String algorithm = key.getPrivateKey().getAlgorithm();
        Signature signature = Signature.getInstance("SHA256with" + (algorithm.equals("EC") ? "ECDSA" : algorithm));
        signature.initSign(key.getPrivateKey());
        signature.update(Files.readAllBytes(file.toPath()));
        File out = new File(file.getPath() + ".sig");
        Files.write(out.toPath(), signature.sign());
        made.add(out);
    }

    String translate(String text) {
        return app == null ? text : app.getAssistant().translateIt(text);
    }

}
