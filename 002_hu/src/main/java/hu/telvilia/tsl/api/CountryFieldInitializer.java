package hu.telvilia.tsl.api;

import telvilia.gui.InputComboField;

/**
 * Finishes a country field on the event thread: offers each EU member not offered yet, by its
 * national name, and selects the first country.
 */
class CountryFieldInitializer implements Runnable {

    private final InputComboField field;

    CountryFieldInitializer(DefaultTslParams params, InputComboField field) {
        this.field = field;
    }

    public void run() {
        for (String code : DefaultTslParams.getEuMembers()) {
            if (!field.containsID(code)) {
                String name = DefaultTslParams.MAP_CC_CountryNameNatLang.get(code);
                field.addItem(code, name == null ? code : name);
            }
        }
        if (field.getItemCount() > 0) {
            field.setSelectedIndex(0);
        }
    }

}
