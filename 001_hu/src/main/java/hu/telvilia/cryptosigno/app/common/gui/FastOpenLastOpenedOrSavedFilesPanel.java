package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

import telvilia.ext.client.AppAssistant;

/**
 * The files opened (kind 0) or saved (kind 1) last, beside a file chooser: a click selects the
 * file in the chooser, a double click opens it. The files are kept in the configuration under
 * the key prefix of their kind.
 */
public class FastOpenLastOpenedOrSavedFilesPanel extends JPanel {

    protected final AppAssistant assistant;
    final JFileChooser fileChooser;
    final String primaryKeyPrefix;
    final String secondaryKeyPrefix;
    int maxFileCount = 10;
    int maxPathLength = 40;
    protected final RecentFilesPanel recentFiles;

    public FastOpenLastOpenedOrSavedFilesPanel(AppAssistant assistant, JFileChooser fileChooser, int kind,
                                               String primaryKeyPrefix, String secondaryKeyPrefix) {
        super(new BorderLayout());
        this.assistant = assistant;
        this.fileChooser = fileChooser;
        this.primaryKeyPrefix = primaryKeyPrefix;
        this.secondaryKeyPrefix = secondaryKeyPrefix;
        recentFiles = new RecentFilesPanel(this, kind);
        add(recentFiles, BorderLayout.CENTER);
        recentFiles.reload();
    }

    public AppAssistant getAssistant() {
        return assistant;
    }

    /** Puts the file at the top of the recent files and saves the list. */
    public void rememberFile(File file) {
        recentFiles.rememberFile(file);
    }

    void notifyFileSelected(String property, Object oldValue, File file) {
        firePropertyChange(property, oldValue, file);
    }

    void notifyFileOpened(String property, Object oldValue, File file) {
        firePropertyChange(property, oldValue, file);
    }

}
