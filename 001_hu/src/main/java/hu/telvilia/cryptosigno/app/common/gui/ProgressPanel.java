/*
 * The wizard step that starts the signing and shows its progress. The start button hands the
 * wizard to a SigningRunnable. runTask signs the chosen files one at a time with a
 * ComponentWorker, waits for each result, moves the bar forward, then stores the signature files
 * on the panel and shows how many there are.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telvilia.ext.client.App;
import telvilia.gui.ButtonPanel;

/**
 * The signing step of the wizard: the start button and the progress of the signing.
 */
public class ProgressPanel extends JPanel {

    protected final SigningPanel wizard;
    protected final ScaledProgressBar progressBar = new ScaledProgressBar(this);
    protected final JLabel status = new JLabel(" ");
    protected final JButton startButton;

    public ProgressPanel(SigningPanel wizard) {
        super(new BorderLayout());
        this.wizard = wizard;
        progressBar.setStringPainted(true);
        startButton = new JButton(wizard.translate("Aláírás indítása"));
        // The SigningRunnable runs directly on the thread that fires the button's action.
        startButton.addActionListener(e -> new SigningRunnable(wizard).run());
        ButtonPanel buttons = new ButtonPanel();
        buttons.add(startButton);
        add(status, BorderLayout.NORTH);
        add(progressBar, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    /** Signs the files of the signing panel one by one, moving the progress bar; the signature files. */
    static Object runTask(App app, JComponent component) throws Throwable {
        SigningPanel panel = (SigningPanel) component;
        ProgressPanel progress = panel.progressStep;
        // With zero files the loop is skipped: the bar stays at 0, the status shows 0, and no
        // division takes place.
        int count = panel.chooseStep.fileList.getFiles().size();
        List<File> made = new ArrayList<File>();
        progress.progressBar.setValue(0);
        progress.progressBar.setVisible(true);
        for (int i = 0; i < count; i++) {
            ComponentWorker worker = new ComponentWorker(app, panel, i, count, panel.recursive);
            worker.execute();
            // get() waits for this worker's result before the next file starts.
            made.addAll((List<File>) worker.get());
            // This is the integer percentage of files done, so with 3 files the bar reads 33, 66
            // and then 100.
            progress.progressBar.setValue((i + 1) * 100 / count);
        }
        panel.signatures = made;
        progress.status.setText(panel.translate("Kész") + ": " + made.size());
        return made;
    }

}
