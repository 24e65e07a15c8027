/*
 * Maps a theme name to a new Metal theme: exact, case-sensitive matches select the SnowLimit theme
 * or one of the three Kunststoff themes, and any other name, null included, gets a new default
 * Metal theme. Each call builds a fresh object, so no caller shares a theme instance with another.
 */
package telvilia.gui;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalTheme;

import com.incors.plaf.kunststoff.themes.KunststoffDesktopTheme;
import com.incors.plaf.kunststoff.themes.KunststoffNotebookTheme;
import com.incors.plaf.kunststoff.themes.KunststoffPresentationTheme;

/**
 * Metal themes by name. A name without a theme of its own gets the default Metal theme.
 */
public class ThemeManager {

   public static MetalTheme GetTheme(String name) {
      // Calling equals on the constant keeps a null name from throwing and sends it on to the
      // default.
      if ("SnowLimit".equals(name)) {
         return new SnowLimitTheme();
      }
      if ("Kunststoff desktop".equals(name)) {
         return new KunststoffDesktopTheme();
      }
      if ("Kunststoff notebook".equals(name)) {
         return new KunststoffNotebookTheme();
      }
      if ("Kunststoff presentation".equals(name)) {
         return new KunststoffPresentationTheme();
      }
      return new DefaultMetalTheme();
   } //GetTheme

   /** "Hóhatár": snow white surfaces under cool blue-grey accents. */
   static class SnowLimitTheme extends DefaultMetalTheme {
      /**
       * Overriding the six primary and secondary colours is enough, because the default Metal
       * theme derives its other UI colours from them.
       */
      public String getName() { return "SnowLimit"; }
      protected ColorUIResource getPrimary1()   { return new ColorUIResource(96, 120, 150); }
      protected ColorUIResource getPrimary2()   { return new ColorUIResource(150, 176, 206); }
      protected ColorUIResource getPrimary3()   { return new ColorUIResource(205, 222, 240); }
      protected ColorUIResource getSecondary1() { return new ColorUIResource(130, 138, 150); }
      protected ColorUIResource getSecondary2() { return new ColorUIResource(210, 216, 224); }
      protected ColorUIResource getSecondary3() { return new ColorUIResource(244, 247, 250); }
   } //SnowLimitTheme

} //ThemeManager
