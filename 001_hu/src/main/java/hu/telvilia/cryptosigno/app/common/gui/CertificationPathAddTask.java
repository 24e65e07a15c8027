/*
 * Adds the certification path component to its panel and then refreshes the path tree. It is a
 * Runnable so that a caller can schedule it, for example on the Swing event thread. The layout
 * constraint is a single string XOR-decoded when the class loads.
 */
package hu.telvilia.cryptosigno.app.common.gui;

/**
 * A tanúsítási útvonal komponens hozzáadása a panelhez
 * és a fa frissítése
 */
class CertificationPathAddTask implements Runnable {
  final CertificateViewerPanel.CertificationPathPanel panel;

  CertificationPathAddTask(CertificateViewerPanel.CertificationPathPanel panel) {
    this.panel = panel;
  }

  public void run() {
    // strings is passed as the constraint for the panel's layout together with pathComponent.
    panel.add(panel.pathComponent, strings);
    panel.pathTree.refresh();
  }

  
  private static final String
  strings;/*decrypt*/
  static {
    char[] data = {
    };
    // Uses the same position-based XOR as the other initializers with its own five keys; index 3,
    // for example, uses key 70.
    int decryptKeyLen = 5;
    for(int a = 0; a < data.length; a++) {
      int key = 0;
      switch(a % decryptKeyLen) {
        case 0: key = 17; break;
        case 1: key = 122; break;
        case 2: key = 66; break;
        case 3: key = 70; break;
        default: key = 94;
      }
      data[a] = (char)(data[a] ^ key);
    }
    strings = new String(data).intern();
  }
  /*decryptend*/
 
}
