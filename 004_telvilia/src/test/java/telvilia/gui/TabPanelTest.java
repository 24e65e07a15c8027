/*
 * Checks that a TabPanel built with an assistant supplier gives only the selected tab an icon that
 * is later replaced by another, and that tabs added and removed from the test thread show up once
 * ButtonFactoryTest.flush has run.
 */
package telvilia.gui;

import static org.junit.Assert.*;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import telvilia.ext.client.AppAssistant;

/** The selected tab's animated icon, and adding and removing tabs from any thread. */
public class TabPanelTest {

   @Test
   public void selectedTabGetsTheAnimatedIconAndTheOthersNone() throws Exception {
      final TabPanel[] tabs = new TabPanel[1];
      SwingUtilities.invokeAndWait(() -> {
         tabs[0] = new TabPanel(() -> new AppAssistant());
         tabs[0].addTab("a", new JLabel("a"));
         tabs[0].addTab("b", new JLabel("b"));
         tabs[0].setSelectedIndex(1);
      });
      Icon first = tabs[0].getIconAt(1);
      assertNotNull(first);
      // After 800 ms the selected tab must hold a different icon object, while the unselected tab
      // still has none.
      Thread.sleep(800);
      ButtonFactoryTest.flush();
      assertNotSame(first, tabs[0].getIconAt(1));
      assertNotNull(tabs[0].getIconAt(1));
      assertNull(tabs[0].getIconAt(0));
   }

   @Test
   public void tabsAreAddedAndRemovedOnTheEventThread() throws Exception {
      // Built with no supplier, the panel is used here from the test thread rather than the event
      // thread.
      TabPanel tabs = new TabPanel();
      tabs.addTab("a", new JLabel("a"));
      tabs.addTab("b", new JLabel("b"));
      ButtonFactoryTest.flush();
      assertEquals(2, tabs.getTabCount());
      tabs.removeTabAt(0);
      ButtonFactoryTest.flush();
      assertEquals("b", tabs.getTitleAt(0));
      tabs.removeAll();
      ButtonFactoryTest.flush();
      assertEquals(0, tabs.getTabCount());
      // Selected-tab icon handling stays off when the panel has no tabs.
      assertFalse(tabs.getSelectedTabIconHandlingEnabled());
   }
}
