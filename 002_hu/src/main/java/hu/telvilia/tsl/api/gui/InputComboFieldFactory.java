package hu.telvilia.tsl.api.gui;

import telvilia.gui.InputComboField;

/**
 * Makes the combo fields of the TSL parameters.
 */
public class InputComboFieldFactory {

    public static InputComboField create() {
        return new InputComboField();
    }

}
