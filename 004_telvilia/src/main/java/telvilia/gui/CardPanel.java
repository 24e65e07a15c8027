package telvilia.gui;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Shows one of its named cards at a time.
 */
public class CardPanel extends JPanel {

   public CardPanel() {
      super(new CardLayout());
   }

   public void addCard(Component card, String name) {
      add(card, name);
   }

   public void showCard(String name) {
      ((CardLayout) getLayout()).show(this, name);
   }

} //CardPanel
