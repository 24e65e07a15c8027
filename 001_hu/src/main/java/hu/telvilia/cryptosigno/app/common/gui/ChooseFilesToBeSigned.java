package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFileChooser;

import telvilia.gui.ButtonPanel;

/**
 * The first step of the signing wizard: the files (or folders) to sign, chosen with a file
 * chooser and listed in a table; a double click on the list goes on.
 */
public class ChooseFilesToBeSigned extends WizardStep implements FileListController {

    protected final JFileChooser chooser = new JFileChooser();
    protected final FileListInTable fileList = new FileListInTable(this);

    public ChooseFilesToBeSigned(SigningPanel wizard) {
        super(wizard);
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        JButton choose = new JButton(wizard.translate("Fájlok kiválasztása"));
        choose.addActionListener(new ChooseFilesActionListener(this));
        ButtonPanel buttons = new ButtonPanel();
        buttons.add(choose);
        buttons.add(nextButton);
        add(fileList, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    public void chooseFiles() {
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            fileList.addFiles(chooser.getSelectedFiles());
        }
    }

    public void performDefaultAction() {
        next();
    }

}
