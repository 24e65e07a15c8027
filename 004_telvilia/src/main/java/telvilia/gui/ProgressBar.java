package telvilia.gui;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Progress bar that places itself in a holder panel; hidden until work is in progress.
 */
public class ProgressBar extends JProgressBar {

   public void setHolderPanel(JPanel holder, String position) {
      setVisible(false);
      holder.add(this, position);
   }

} //ProgressBar
