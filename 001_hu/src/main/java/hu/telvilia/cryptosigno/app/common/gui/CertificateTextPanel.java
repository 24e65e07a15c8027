/*
 * Shows an X509 certificate as read-only text in a panel laid out with BorderLayout. The
 * constructor builds an InputTextArea from the parent viewer's app and a translated label. Callers
 * then replace the content with showCertificate or empty it with clearText. The two text constants
 * used here are built by a static initializer that XORs character arrays when the class loads.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import hu.telvilia.cryptosigno.api.Util;

import java.awt.BorderLayout;
import java.security.cert.X509Certificate;

import telvilia.gui.InputTextArea;

/**
 * Tanúsítvány szöveges megjelenítése
 */
public class CertificateTextPanel extends javax.swing.JPanel {
    protected InputTextArea textArea;
    
    /**
     * Supplies the app that the text area and the translation need; the constructor dereferences
     * it right away, so a null parent fails at once.
     */
    final CertificateViewerPanel parentPanel;
    CertificateTextPanel(CertificateViewerPanel parentPanel) {
        super(new BorderLayout());
        this.parentPanel = parentPanel;
        textArea = new InputTextArea(parentPanel.app, parentPanel.app.translateIt(strings[1]));
        textArea.customizeToViewOnly();
        // strings[0] is the BorderLayout constraint that places the text area.
        add(textArea, strings[0]);
    }
    
    protected void clearText() {
        textArea.setText("");
    }
    
    protected void showCertificate(X509Certificate cert) {
        // Util.CertificateToString builds the whole text, which replaces the previous content
        // rather than adding to it.
        textArea.setText(Util.CertificateToString(cert));
    }
    
  private static final String[]
  strings;/*decrypt*/
  static {
    char[] data1 = {
    };
    // Each character is XORed with one of five keys chosen by its index modulo decryptKeyLen;
    // index 7, for example, gives 7 % 5 = 2 and so key 33.
    int decryptKeyLen = 5;
    for(int a = 0; a < data1.length; a++) {
      int key = 0;
      switch(a % decryptKeyLen) {
        case 0: key = 45; break;
        case 1: key = 30; break;
        case 2: key = 33; break;
        case 3: key = 101; break;
        default: key = 70;
      }
      data1[a] = (char)(data1[a] ^ key);
    }
    char[] data2 = {
    };
    // data2 uses the same five-key cycle as data1, always starting again at index 0.
    for(int a = 0; a < data2.length; a++) {
      int key = 0;
      switch(a % decryptKeyLen) {
        case 0: key = 45; break;
        case 1: key = 30; break;
        case 2: key = 33; break;
        case 3: key = 101; break;
        default: key = 70;
      }
      data2[a] = (char)(data2[a] ^ key);
    }String []tmp = {
      new String(data1).intern(),
      new String(data2).intern()
    };
    strings = tmp;
  }
  /*decryptend*/
    
}
