package telvilia.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Factory of the panels and borders of the telvilia look, and the look and feel state.
 */
public class GUI_ {

   public static final int NARROW_GAP = 2;
   public static final int MIDDLE_GAP = 5;
   public static final int MARGIN     = 3;

   /** The look and feel and theme announced by the last BeforeChangeLAF. */
   public static String CurrentUI;
   public static MetalTheme CurrentTheme;

   /** Background of an input field while it has the focus. */
   public static Color FocusBackground = new Color(255, 255, 204);

   /**
    * Paints the focus owner's background with FocusBackground and gives the old one back when
    * the focus leaves.
    */
   static final FocusAdapter FocusColoring = new FocusAdapter() {
      public void focusGained(FocusEvent e) {
         JComponent c = (JComponent) e.getComponent();
         c.putClientProperty(FocusColoring, c.getBackground());
         c.setBackground(FocusBackground);
      }
      public void focusLost(FocusEvent e) {
         JComponent c = (JComponent) e.getComponent();
         Object background = c.getClientProperty(FocusColoring);
         if (background != null) {
            c.setBackground((Color) background);
         }
      }
   };

   /** Sets the static variables before a look and feel change; the theme is null where not used. */
   public static void BeforeChangeLAF(String ui, MetalTheme theme) {
      CurrentUI = ui;
      CurrentTheme = theme;
   } //BeforeChangeLAF

   /** A new titled border, its title empty, each call. */
   public static TitledBorder GetTitledBorder() {
      return new TitledBorder(BorderFactory.createEtchedBorder(), "");
   } //GetTitledBorder

   public static Border GetEmptyBorder(int top, int left, int bottom, int right) {
      return BorderFactory.createEmptyBorder(top, left, bottom, right);
   } //GetEmptyBorder

   /** A scroll pane of about cols characters by rows lines of the component's font. */
   public static JScrollPane CreateScrollPane(Component c, int cols, int rows) {
      JScrollPane scrollpane = new JScrollPane(c);
      FontMetrics fm = c.getFontMetrics(c.getFont());
      scrollpane.setPreferredSize(new Dimension(cols * fm.charWidth('m'), rows * fm.getHeight()));
      return scrollpane;
   } //CreateScrollPane

   public static RowPanel CreateRowPanelNarrowGap() {
      return new RowPanel(NARROW_GAP, NARROW_GAP, MARGIN, MARGIN, false);
   } //CreateRowPanelNarrowGap

   public static RowPanel CreateRowPanelMiddleGap() {
      return new RowPanel(MIDDLE_GAP, MIDDLE_GAP, MARGIN, MARGIN, false);
   } //CreateRowPanelMiddleGap

   public static RowPanel CreateRowPanelWithNoBorderMiddleGap() {
      return new RowPanelWithNoBorder(MIDDLE_GAP, MIDDLE_GAP);
   } //CreateRowPanelWithNoBorderMiddleGap

   public static LinePanel CreateLinePanelNarrowGap() {
      return new LinePanel(NARROW_GAP);
   } //CreateLinePanelNarrowGap

} //GUI_
