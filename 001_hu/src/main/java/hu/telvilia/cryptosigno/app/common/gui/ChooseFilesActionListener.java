/*
 * Action listener that calls chooseFiles on the ChooseFilesToBeSigned target given at
 * construction, for every action; the event itself is ignored.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseFilesActionListener implements ActionListener {
    ChooseFilesActionListener(ChooseFilesToBeSigned target) {
        this.target = target;
    }

    final ChooseFilesToBeSigned target;
    
    public void actionPerformed(ActionEvent e) {
        target.chooseFiles();
    }

}
