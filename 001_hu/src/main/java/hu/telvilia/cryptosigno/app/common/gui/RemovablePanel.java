package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A result block of a viewer, removed when a new result takes its place.
 */
public class RemovablePanel extends JPanel {

    public RemovablePanel() {
        super(new BorderLayout());
    }

}
