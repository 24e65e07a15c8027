package telvilia.ext.client;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import telvilia.gui.RowPanel;
import telvilia.gui.RowPanelWithNoBorder;

/**
 * Swing calls that may come from any thread and are carried out on the event dispatch thread.
 */
public class SwingHelper {

   /** Runs at once on the event dispatch thread, otherwise queues it there. */
   public static void RunOnEventDispatchThread(Runnable r) {
      if (SwingUtilities.isEventDispatchThread()) {
         r.run();
      }
      else {
         SwingUtilities.invokeLater(r);
      }
   } //RunOnEventDispatchThread

   /** Sets the icon of a tab that still exists when the call is carried out. */
   public static void SetTabIconAt(final JTabbedPane tabbedpane, final int index, final Icon icon) {
      RunOnEventDispatchThread(new Runnable() {
         public void run() {
            if (index > -1 && index < tabbedpane.getTabCount()) {
               tabbedpane.setIconAt(index, icon);
            }
         }
      });
   } //SetTabIconAt

   public static void SetEnabled(final Component component, final boolean enabled) {
      RunOnEventDispatchThread(new Runnable() {
         public void run() {
            component.setEnabled(enabled);
         }
      });
   } //SetEnabled

   public static void SetSelected(final AbstractButton button, final boolean selected) {
      RunOnEventDispatchThread(new Runnable() {
         public void run() {
            button.setSelected(selected);
         }
      });
   } //SetSelected

   public static RowPanel CreateRowPanelWithNoBorder(int hgap, int vgap, int topmargin, int leftmargin, boolean scroll) {
      return new RowPanelWithNoBorder(hgap, vgap, topmargin, leftmargin, scroll);
   } //CreateRowPanelWithNoBorder

} //SwingHelper
