package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseFilesActionListener implements ActionListener {
    ChooseFilesActionListener(ChooseFilesToBeSigned params) {
        this.target = params;
    }

    final ChooseFilesToBeSigned target;
    
    public void actionPerformed(ActionEvent e) {
        target.chooseFiles();
    }

}
