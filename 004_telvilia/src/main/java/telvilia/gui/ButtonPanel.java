package telvilia.gui;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A row of buttons, centred.
 */
public class ButtonPanel extends JPanel {

   public ButtonPanel() {
      super(new FlowLayout(FlowLayout.CENTER, GUI_.MIDDLE_GAP, GUI_.MIDDLE_GAP));
   }

} //ButtonPanel
