package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A two-column form on RowLayout: addLeft and addRight fill the rows in order, the n-th left and
 * the n-th right component sharing a row. Optionally inside a scroll pane.
 */
public class RowPanel extends JPanel {

   /** The scroll pane around the rows; null when not scrolling. */
   protected JScrollPane Scroll;

   /** The panel holding the rows. */
   protected JPanel Rows;

   public RowPanel(int hgap, int vgap, int topmargin, int leftmargin, boolean scroll) {
      super(new BorderLayout());
      RowLayout layout = new RowLayout(hgap, vgap);
      Rows = new JPanel(layout);
      Rows.setBorder(GUI_.GetEmptyBorder(topmargin, leftmargin, topmargin, leftmargin));
      if (scroll) {
         Scroll = new JScrollPane(Rows);
         // the popups of the rows follow the scrolling
         Scroll.getVerticalScrollBar().addAdjustmentListener(layout);
         Scroll.getHorizontalScrollBar().addAdjustmentListener(layout);
         add(Scroll, BorderLayout.CENTER);
      }
      else {
         add(Rows, BorderLayout.CENTER);
      }
   }

   public void addLeft(Component c) {
      Rows.add(c, RowLayout.LEFT);
   }

   public void addRight(Component c) {
      Rows.add(c, RowLayout.RIGHT);
   }

} //RowPanel
