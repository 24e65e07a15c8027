package telvilia.ext.client;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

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

} //SwingHelper
