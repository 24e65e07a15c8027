/*
 * Tests icon holders that keep resource names as well as icon objects: after a look and feel
 * switch, updateUI on a label and on a button is expected to load fresh icon instances from the
 * same names. It also checks the fallback rules of ChangeableIconResource and the icon info text
 * of a button made by the factory.
 */
package telvilia.gui;

import static org.junit.Assert.*;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.Test;

/** Icon sets named by resource, reloaded on a look and feel change. */
public class ChangeableIconTest {

   static final String DIR = ButtonFactoryTest.DIR;

   @Test
   public void labelAndButtonReloadTheirIconsOnUpdateUI() throws Exception {
      ChangeableIconResource r = new ChangeableIconResource("x", DIR + "ok.gif");
      r.setDisabledIconResourceName(DIR + "ok_disabled.gif");
      LabelWithChangeableIcon label = new LabelWithChangeableIcon("OK", r);
      Button button = new Button();
      button.setChangeableIconResource(r);
      ImageIcon before = (ImageIcon) label.getIcon(), beforebutton = (ImageIcon) button.getIcon();
      // Switching the global look and feel does not touch existing components; the explicit
      // updateUI calls are what trigger the reload.
      UIManager.setLookAndFeel(new MetalLookAndFeel());
      label.updateUI();
      button.updateUI();
      assertNotSame(before, label.getIcon());
      assertNotSame(beforebutton, button.getIcon());
      // A new instance with the same description shows that the icon was reloaded from the same
      // resource.
      assertEquals(before.getDescription(), ((ImageIcon) label.getIcon()).getDescription());
      assertNotNull(label.getDisabledIcon());
      assertTrue(label.iconInfo().contains("ok_disabled.gif"));
   }

   @Test
   public void onlyTheNormalIconFallsBackAndEmptyNamesGiveNoIcon() {
      // The third argument backs up only the normal icon: nosuch.gif is missing, so ok.gif loads,
      // while the missing disabled name gives null.
      ChangeableIconResource r = new ChangeableIconResource("x", DIR + "nosuch.gif", DIR + "ok.gif");
      r.setDisabledIconResourceName(DIR + "nosuch_disabled.gif");
      assertNotNull(r.getIcon());
      assertNull(r.getDisabledIcon());
      assertNull(r.getRolloverIcon());
      // A null normal name gives no icon, even when a fallback is given.
      assertNull(new ChangeableIconResource("y", null, DIR + "ok.gif").getIcon());
      WithChangeableIcon label = new LabelWithChangeableIcon(r);
      assertNull(label.getSelectedIcon());
   }

   @Test
   public void buttonInfoListsTheIconUrlsAndTheLookupTrace() {
      Button b = ButtonFactory.CreateButton(ButtonFactory.OK, () -> new telvilia.ext.client.AppAssistant(), "", "", "");
      String info = b.iconInfo();
      assertTrue(info, info.contains("ok_rollover.gif"));
      // The trace may hold the quote either escaped or plain, and both are accepted.
      assertTrue(info, info.contains("IconMage.getIconResource(&quot;") || info.contains("IconMage.getIconResource(\""));
      assertFalse(b.isDebug());
   }
}
