package hu.telvilia.tsl.api;

import telvilia.gui.InputComboField;

/**
 * Finishes a service status field on the event thread: selects the first status.
 */
class ServiceStatusFieldInitializer implements Runnable {

    private final InputComboField field;

    ServiceStatusFieldInitializer(DefaultTslParams params, InputComboField field) {
        this.field = field;
    }

    public void run() {
        if (field.getItemCount() > 0) {
            field.setSelectedIndex(0);
        }
    }

}
