package telvilia.gui;

import javax.swing.JOptionPane;

/**
 * The message dialogs of the telvilia components.
 */
public class OptionPane extends JOptionPane {
} //OptionPane
