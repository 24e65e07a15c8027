/*
 * Handles mouse clicks on one entry of the recent-files list, bound to the File it was created
 * with. A single click reports the file as selected and moves the file chooser's selection to it.
 * A double click reports it as opened, selects it and approves the chooser as if the user had
 * confirmed. The two event texts come from XOR-decoded strings.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

/**
 *  Fájl kiválasztása (egy kattintás) és megnyitása (dupla kattintás)
 *  az utoljára megnyitott fájlok panelon
 *
 */
class RecentFileClickListener extends MouseAdapter {
  final RecentFilesPanel owner;
  final File file;
  
  RecentFileClickListener( RecentFilesPanel owner, File file ) {
    this.owner = owner;
    this.file = file;
  }

  public void mouseClicked( MouseEvent e ) {
    // Swing delivers a click-count-1 event before the count-2 one, so a double click also runs
    // this selection branch first.
    if (e.getClickCount() == 1) {
      owner.filesPanel.notifyFileSelected(strings[1], null, file);
      owner.filesPanel.fileChooser.setSelectedFile(file);
    }
    if (e.getClickCount() == 2) {
      // strings[0] is the first argument for the open notification and strings[1] for the
      // selection one; the null middle argument is passed as it is.
      owner.filesPanel.notifyFileOpened(strings[0], null, file);
      owner.filesPanel.fileChooser.setSelectedFile(file);
      // The file is selected before approving because approveSelection acts on the chooser's
      // current selection.
      owner.filesPanel.fileChooser.approveSelection();
    }
  }

  private static final String[]
  strings;/*decrypt*/
  static {
    char[] data1 = {
    };
    // Keys 33, 99, 6, 26 and 127 repeat by index modulo 5; index 9, for example, gives 4 and key
    // 127.
    int decryptKeyLen = 5;
    for(int a = 0; a < data1.length; a++) {
      int key = 0;
      switch(a % decryptKeyLen) {
        case 0: key = 33; break;
        case 1: key = 99; break;
        case 2: key = 6; break;
        case 3: key = 26; break;
        default: key = 127;
      }
      data1[a] = (char)(data1[a] ^ key);
    }
    char[] data2 = {
    };
    for(int a = 0; a < data2.length; a++) {
      int key = 0;
      switch(a % decryptKeyLen) {
        case 0: key = 33; break;
        case 1: key = 99; break;
        case 2: key = 6; break;
        case 3: key = 26; break;
        default: key = 127;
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
