package telvilia.gui;

import javax.swing.JCheckBox;

/**
 * Input field of a yes/no value.
 */
public class InputLogicalField extends JCheckBox {
} //InputLogicalField
