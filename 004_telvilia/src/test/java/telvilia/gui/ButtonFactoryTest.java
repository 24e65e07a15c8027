/*
 * Tests the button factory, which builds icon buttons from numeric ids and loads their normal,
 * disabled and rollover icons from one resource folder. Resource names are checked against DIR.
 * The static PREFER_PNG switch picks a PNG where one exists and GIF otherwise, and the after hook
 * resets it because every test shares it. The last test walks the component tree of the exhibition
 * panel and clicks its disable, enable and format buttons, waiting on the event queue before it
 * checks the button states.
 */
package telvilia.gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;

/** Icon buttons by id, and the icon check panel. */
public class ButtonFactoryTest {

   static final String DIR = "telvilia/medias/images/gui/ButtonFactory/";
   /**
    * App is used as a functional interface here, and each call yields a new assistant.
    */
   final App app = () -> new AppAssistant();

   @After
   public void gifAgain() {
      ButtonFactory.PREFER_PNG = false;
   }

   @Test
   public void createButtonLoadsTheThreeIconsOfItsId() {
      // After the app come the button text, then the text used as both tool tip and accessible
      // name, then null.
      Button b = ButtonFactory.CreateButton(ButtonFactory.SAVE, app, "ment", "mentés", null);
      assertEquals("ment", b.getText());
      assertEquals("mentés", b.getToolTipText());
      assertEquals("mentés", b.getAccessibleContext().getAccessibleName());
      assertEquals(DIR + "save.gif", b.getNormalIconResourceName());
      assertEquals(DIR + "save_disabled.gif", b.getDisabledIconResourceName());
      assertEquals(DIR + "save_rollover.gif", b.getRolloverIconResourceName());
      assertNotNull(b.getIcon());
      assertNotNull(b.getDisabledIcon());
      assertNotNull(b.getRolloverIcon());
      assertNotNull(ButtonFactory.LoadIcon(ButtonFactory.OPTIONS, app));
      // Icons can also be loaded through a plain class loader instead of through the app.
      assertNotNull(ButtonFactory.LoadIcon(ButtonFactory.CANCEL, getClass().getClassLoader()));
   }

   @Test
   public void pngIsTakenWhereItExistsAndGifElsewhere() {
      ButtonFactory.PREFER_PNG = true;
      // Only the normal icon switches to PNG: refresh.png exists, yet the disabled name stays
      // refresh_disabled.gif, and ok falls back to ok.gif.
      assertEquals(DIR + "refresh.png", ButtonFactory.GetIconFileName(ButtonFactory.REFRESH));
      assertEquals(DIR + "ok.gif", ButtonFactory.GetIconFileName(ButtonFactory.OK));
      Button b = ButtonFactory.MakeButton(ButtonFactory.REFRESH, "frissít", null);
      assertEquals(DIR + "refresh.png", b.getNormalIconResourceName());
      assertEquals(DIR + "refresh_disabled.gif", b.getDisabledIconResourceName());
      Button c = ButtonFactory.CreateButton(ButtonFactory.OK, app, "", "tip", "");
      assertEquals(DIR + "ok.gif", c.getNormalIconResourceName());
      assertEquals("", c.getText());
   }

   @Test
   public void idsWithoutNameGiveTheBareFolderAndNoIcon() {
      // Id 10 has no name, so its file name is the bare folder, no icon loads, and no changeable
      // icon resource is made.
      assertEquals(DIR, ButtonFactory.GetIconFileNameWithoutSuffix(10));
      assertNull(ButtonFactory.CreateButton(10, app, "", "", "").getIcon());
      assertNull(ButtonFactory.MakeChangeableIconResource(10));
      ChangeableIconResource r = ButtonFactory.MakeChangeableIconResource(ButtonFactory.STOP);
      // The resource id is the class name, a dot, and the numeric id.
      assertEquals("ButtonFactory.41", r.getId());
      assertEquals(DIR + "stop.gif", r.getNormalIconResourceName());
   }

   @Test
   public void exhibitionPanelShowsEveryIdAndSwitchesThemAll() {
      JPanel panel = ButtonFactory.CreateExhibitionPanel(app);
      List<AbstractButton> buttons = new ArrayList<>();
      collect(panel, buttons);
      // ids -1..44 in the grid, then enable, disable and the format switch
      assertEquals(46 + 3, buttons.size());
      AbstractButton disableall = find(buttons, "tiltás"), enableall = find(buttons, "engedélyezés");
      disableall.doClick();
      // flush returns only after the events queued by the click have run, so the enabled state is
      // read after the change.
      flush();
      assertFalse(find(buttons, "refresh").isEnabled());
      enableall.doClick();
      flush();
      assertTrue(find(buttons, "refresh").isEnabled());
      find(buttons, "PNG").doClick();
      assertTrue(ButtonFactory.PREFER_PNG);
      assertEquals(DIR + "refresh.png   [3]", find(buttons, "refresh").getToolTipText());
   }

   static void collect(Component c, List<AbstractButton> out) {
      if (c instanceof JButton) {
         out.add((AbstractButton) c);
      }
      // Recursing into containers reaches buttons inside nested panels; a JButton is collected
      // first, and then its own children are searched too.
      if (c instanceof java.awt.Container) {
         for (Component child : ((java.awt.Container) c).getComponents()) {
            collect(child, out);
         }
      }
   }

   static AbstractButton find(List<AbstractButton> buttons, String text) {
      for (AbstractButton b : buttons) {
         if (text.equals(b.getText())) {
            return b;
         }
      }
      // A missing text fails the test, with that text as the message.
      throw new AssertionError(text);
   }

   static void flush() {
      try {
         // invokeAndWait returns only after every event queued ahead of the empty task has run.
         javax.swing.SwingUtilities.invokeAndWait(() -> { });
      }
      catch (Exception e) {
         throw new AssertionError(e);
      }
   }
}
