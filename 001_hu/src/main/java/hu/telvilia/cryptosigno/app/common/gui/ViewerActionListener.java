/*
 * Action listener that sends one fixed command key to its XMLTreeViewerPanel owner on every
 * action, with false as the second argument. The key is built once, when the class loads, by
 * decode, which XORs each character with a value chosen by the character's position modulo 5.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerActionListener implements ActionListener {
    ViewerActionListener(XMLTreeViewerPanel owner) {
        this.owner = owner;
    }

    final XMLTreeViewerPanel owner;
    /**
     * Computed once at class load, so every action passes the same key.
     */
    private static final String lookupKey = decode("");

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 115;
                    break;
            }
            // XOR is its own inverse, so applying the same position-based key again gives back the
            // input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, which is identical to any equal string literal.
        return new String(chars).intern();
    }
    
    public void actionPerformed(ActionEvent e) {
        owner.handleCommand(lookupKey, false);
    }

}
