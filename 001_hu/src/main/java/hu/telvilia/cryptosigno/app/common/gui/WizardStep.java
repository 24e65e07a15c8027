package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A step of the signing wizard, with a button that goes on to the next step.
 */
public abstract class WizardStep extends JPanel {

    protected final SigningPanel wizard;
    protected final JButton nextButton;

    protected WizardStep(SigningPanel wizard) {
        super(new BorderLayout());
        this.wizard = wizard;
        nextButton = new JButton(wizard.translate("Tovább"));
        nextButton.addActionListener(new NextActionListener(this));
    }

    public void next() {
        wizard.showNextStep();
    }

}
