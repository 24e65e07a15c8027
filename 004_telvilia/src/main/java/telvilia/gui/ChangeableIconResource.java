/*
 * Holds resource names for the normal, disabled, rollover and selected icons of one element, and
 * turns each name into an ImageIcon on demand through IconMage's resource lookup. Names can be set
 * by the constructors or setters at any time. Nothing is cached, so every getter call repeats the
 * lookup and builds a new ImageIcon. Only the normal icon has a fallback name, which is tried when
 * the primary name resolves to no URL. When IconMage.DEBUG is set, each lookup of a non-empty name
 * prints that name with the resolved URL, even when the URL is null.
 */
package telvilia.gui;

import java.net.URL;

import javax.swing.ImageIcon;

import telvilia.ext.client.IconMage;
import telvilia.util.UTIL_;

/**
 * Manages a set of normal/disabled/rollover/selected icons
 * given by their resource names.
 */
public class ChangeableIconResource implements WithChangeableIcon {
   /**
    * Only stored and returned here; none of the icon lookups use it.
    */
   protected String Id;
   protected String NormalIconResourceName;
   protected String DisabledIconResourceName;
   protected String RolloverIconResourceName;
   protected String SelectedIconResourceName;
   /**
    * Consulted only by getIcon, and only after the normal name has failed to resolve.
    */
   protected String NormalIconFallbackResourceName;

   public ChangeableIconResource(String id) {
      Id = id;
   }
   public ChangeableIconResource(String id, String normaliconresourcename) {
      Id = id;
      NormalIconResourceName = normaliconresourcename;
   }
   public ChangeableIconResource(String id, String normaliconresourcename, String normaliconfallbackresourcename) {
      Id = id;
      NormalIconResourceName = normaliconresourcename;
      NormalIconFallbackResourceName = normaliconfallbackresourcename;
   }

   public void setId(String id) { Id = id;}
   public String getId() { return Id;}
   public void setNormalIconResourceName(String resourcename) { NormalIconResourceName = resourcename; }
   public void setDisabledIconResourceName(String resourcename) { DisabledIconResourceName = resourcename; }
   public void setRolloverIconResourceName(String resourcename) { RolloverIconResourceName = resourcename; }
   public void setSelectedIconResourceName(String resourcename) { SelectedIconResourceName = resourcename; }
   public void setNormalIconFallbackResourceName(String resourcename) { NormalIconFallbackResourceName = resourcename; }
   public String getNormalIconFallbackResourceName() { return NormalIconFallbackResourceName; }

   /**
    * Looks up the primary name first and tries the fallback only when that gives no URL. For
    * example, an unresolvable "a.png" with fallback "b.png" yields an icon built from b.png.
    * Returns null when the normal name is empty, even if a fallback is set, or when neither name
    * resolves.
    */
   @Override
   public ImageIcon getIcon() {
      ImageIcon imageicon = null;
      URL url = null;

      if (!UTIL_.Empty(getNormalIconResourceName())) {
         url = IconMage.GetIconMage().getIconResource(getNormalIconResourceName());
         if (url == null && !UTIL_.Empty(getNormalIconFallbackResourceName()))
            url = IconMage.GetIconMage().getIconResource(getNormalIconFallbackResourceName());
         if (url != null) {
            imageicon = new ImageIcon(url);
         }
      }
      // After a fallback hit, url holds the fallback's URL, while the message still shows the
      // primary name.
      if (IconMage.DEBUG && !UTIL_.Empty(getNormalIconResourceName())) {
         StringBuffer sb = new StringBuffer();
         sb.append("ChangeableIconResource.getIcon(\"")
            .append(getNormalIconResourceName())
            .append("\" returns: ")
            .append(url);
         UTIL_.OUT(sb.toString());
      }
      return imageicon;
   }

   /**
    * Has no fallback. Returns null when the disabled name is empty or IconMage finds no resource
    * for it.
    */
   @Override
   public ImageIcon getDisabledIcon() {
         ImageIcon imageicon = null;
         URL url = null;

         if (!UTIL_.Empty(getDisabledIconResourceName())) {
            url = IconMage.GetIconMage().getIconResource(getDisabledIconResourceName());
            if (url != null) {
               imageicon = new ImageIcon(url);
            }
         }
         if (IconMage.DEBUG && !UTIL_.Empty(getDisabledIconResourceName())) {
            StringBuffer sb = new StringBuffer();
            sb.append("ChangeableIconResource.getDisabledIcon(\"")
               .append(getDisabledIconResourceName())
               .append("\" returns: ")
               .append(url);
            UTIL_.OUT(sb.toString());
         }
         return imageicon;
   }

   /**
    * Same lookup as the disabled icon, with no fallback. Null means no rollover resource was named
    * or found.
    */
   @Override
   public ImageIcon getRolloverIcon() {
      ImageIcon imageicon = null;
      URL url = null;

      if (!UTIL_.Empty(getRolloverIconResourceName())) {
         url = IconMage.GetIconMage().getIconResource(getRolloverIconResourceName());
         if (url != null) {
            imageicon = new ImageIcon(url);
         }
      }
      if (IconMage.DEBUG && !UTIL_.Empty(getRolloverIconResourceName())) {
         StringBuffer sb = new StringBuffer();
         sb.append("ChangeableIconResource.getRolloverIcon(\"")
           .append(getRolloverIconResourceName())
           .append("\" returns: ")
           .append(url);
         UTIL_.OUT(sb.toString());
      }
      return imageicon;
   }

   /**
    * Same lookup as the disabled icon, with no fallback. Null means no selected resource was named
    * or found.
    */
   @Override
   public ImageIcon getSelectedIcon() {
      ImageIcon imageicon = null;
      URL url = null;

      if (!UTIL_.Empty(getSelectedIconResourceName())) {
         url = IconMage.GetIconMage().getIconResource(getSelectedIconResourceName());
         if (url != null) {
            imageicon = new ImageIcon(url);
         }
      }
      if (IconMage.DEBUG && !UTIL_.Empty(getSelectedIconResourceName())) {
         StringBuffer sb = new StringBuffer();
         sb.append("ChangeableIconResource.getSelectedIcon(\"")
           .append(getSelectedIconResourceName())
           .append("\" returns: ")
           .append(url);
         UTIL_.OUT(sb.toString());
      }
      return imageicon;
   }

   /**
    * The icon methods read names through these getters rather than the fields, so a subclass
    * overriding them changes which resources get resolved.
    */
   public String getNormalIconResourceName() { return NormalIconResourceName; }
   public String getDisabledIconResourceName() { return DisabledIconResourceName; }
   public String getRolloverIconResourceName() { return RolloverIconResourceName; }
   public String getSelectedIconResourceName() { return SelectedIconResourceName; }

} // ChangeableIconResource
