/*
 * Action listener that calls next on the wizard step passed at construction, once for each action.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextActionListener implements ActionListener {
    NextActionListener(WizardStep step) {
        target = step;
    }

    final WizardStep target;

    public void actionPerformed(ActionEvent e) {
        target.next();
    }

}
