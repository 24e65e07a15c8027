package telvilia.gui;

import javax.swing.Icon;

/**
 * A component or resource whose icons are named by resource names, so they can be loaded again,
 * e.g. after a look and feel change. JLabel has no rollover or selected icon: those default to none.
 */
public interface WithChangeableIcon {

   Icon getIcon();

   Icon getDisabledIcon();

   default Icon getRolloverIcon() {
      return null;
   }

   default Icon getSelectedIcon() {
      return null;
   }

   String getNormalIconResourceName();

   String getDisabledIconResourceName();

   String getRolloverIconResourceName();

   String getSelectedIconResourceName();

} //WithChangeableIcon
