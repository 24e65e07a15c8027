package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A text in lines: each "|" starts a new line.
 */
public class MultiLinePanel extends JPanel {

    public MultiLinePanel(String text) {
        super(new GridLayout(0, 1));
        for (String line : text.split("\\|", -1)) {
            add(new JLabel(line.length() == 0 ? " " : line));
        }
    }

}
