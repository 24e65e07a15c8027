/*
 * Key listener that forwards only key-pressed events to KeyInputPanel.onKeyPressed; typed and
 * released events keep KeyAdapter's empty defaults.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ForwardingKeyAdapter extends KeyAdapter{

    ForwardingKeyAdapter( KeyInputPanel target) {
        this.target = target;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        target.onKeyPressed(e);
    }

    final KeyInputPanel target;

}
