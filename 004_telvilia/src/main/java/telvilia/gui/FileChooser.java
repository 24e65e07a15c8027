package telvilia.gui;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFileChooser;

/**
 * File chooser whose size is set in percent of the screen.
 */
public class FileChooser extends JFileChooser {

   public void setPreferredForcedSize(int widthpercent, int heightpercent) {
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension d = new Dimension(screen.width * widthpercent / 100, screen.height * heightpercent / 100);
      setPreferredSize(d);
      setSize(d);
   }

} //FileChooser
