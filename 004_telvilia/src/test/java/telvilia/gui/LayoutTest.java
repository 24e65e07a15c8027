/*
 * Tests the row, column and line panels by laying them out and comparing child positions. Row
 * panels take children alternately through addLeft and addRight, each pair making one row. They
 * keep their rows in a nested Rows container, which must be laid out on its own after the panel.
 */
package telvilia.gui;

import static org.junit.Assert.*;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

/** The row, column and line layouts. */
public class LayoutTest {

   @Test
   public void rowPanelPairsLeftAndRightInRows() {
      RowPanel panel = GUI_.CreateRowPanelMiddleGap();
      JLabel l1 = new JLabel("first label"), l2 = new JLabel("2");
      JTextField r1 = new JTextField(10), r2 = new JTextField(20);
      panel.addLeft(l1);
      panel.addRight(r1);
      panel.addLeft(l2);
      panel.addRight(r2);
      // Laying out the panel sizes Rows, and only the next call on Rows places the labels and
      // fields; without it they would stay at their default position.
      panel.setSize(panel.getPreferredSize());
      panel.doLayout();
      panel.Rows.doLayout();
      assertEquals(l1.getY(), r1.getY());
      assertEquals(l2.getY(), r2.getY());
      assertTrue(l2.getY() > l1.getY());
      // the right column starts after the widest left one and the gap
      assertEquals(l1.getX() + l1.getPreferredSize().width + GUI_.MIDDLE_GAP, r1.getX());
      assertEquals(r1.getX(), r2.getX());
   }

   @Test
   public void rowPanelIsAsTallAsItsRowsLaidOut() {
      RowPanel panel = GUI_.CreateRowPanelMiddleGap();
      JLabel tall1 = new JLabel("tall"), short1 = new JLabel("short"), short2 = new JLabel("s"), tall2 = new JLabel("t");
      // Each row holds one child 50 pixels tall, on the left in the first row and on the right in
      // the second.
      tall1.setPreferredSize(new Dimension(20, 50));
      tall2.setPreferredSize(new Dimension(20, 50));
      panel.addLeft(tall1);
      panel.addRight(short1);
      panel.addLeft(short2);
      panel.addRight(tall2);
      panel.setSize(panel.getPreferredSize());
      panel.doLayout();
      panel.Rows.doLayout();
      // The preferred height must reach the bottom of the tall right child in the last row.
      assertTrue(panel.Rows.getPreferredSize().height >= tall2.getY() + tall2.getHeight());
   }

   @Test
   public void rowPanelWithNoBorderScrollsWithoutBorder() {
      // Only the last flag is exercised: with true the panel has a scroll pane with no border, and
      // the no-argument form has no scroll pane.
      RowPanelWithNoBorder panel = new RowPanelWithNoBorder(1, 1, 3, 3, true);
      assertNotNull(panel.Scroll);
      assertNull(panel.Scroll.getBorder());
      assertNull(new RowPanelWithNoBorder().Scroll);
   }

   @Test
   public void columnAndLinePanelsStackAndLineUp() {
      ColumnPanel column = new ColumnPanel(4);
      JLabel a = new JLabel("a"), b = new JLabel("b");
      column.add(a);
      column.add(b);
      column.setSize(new Dimension(200, 200));
      column.doLayout();
      // The 4 given to the constructor is the vertical gap, so b starts 4 pixels below a's
      // preferred bottom.
      assertEquals(a.getY() + a.getPreferredSize().height + 4, b.getY());
      a.setMaximumSize(new Dimension(10, Integer.MAX_VALUE));
      // Capping one child's maximum width leaves the layout's maximum height unbounded.
      assertEquals(Integer.MAX_VALUE, ((ColumnLayout) column.getLayout()).maximumLayoutSize(column).height);

      LinePanel line = GUI_.CreateLinePanelNarrowGap();
      JLabel c = new JLabel("c"), d = new JLabel("d");
      line.add(c);
      line.add(d);
      line.setSize(line.getPreferredSize());
      line.doLayout();
      assertEquals(c.getY(), d.getY());
      // The line panel places its children side by side at one y, each one after the previous
      // one's preferred width.
      assertTrue(d.getX() >= c.getX() + c.getPreferredSize().width);
   }
}
