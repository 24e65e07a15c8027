/*
 * Keeps a ChangeableIconResource and copies its normal and disabled icons into the JLabel icon
 * properties, both when the resource is set and again in updateUI when the look and feel changes.
 * The resource-name getters pass through to the resource and return null when none is set.
 * iconInfo uses those getters to build an HTML table of the matching resources looked up through
 * IconMage. When an icon is shown, the preferred width is replaced by a computed one.
 */
package telvilia.gui;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import telvilia.ext.client.IconMage;
import telvilia.util.UTIL_;

/** Like a javax.swing.JLabel, but with a ChangeableIconResource. */

public class LabelWithChangeableIcon
        extends JLabel implements WithChangeableIcon {

    /**
     * Null until setChangeableIconResource is called, which is why every getter and updateUI
     * checks it before use.
     */
    protected ChangeableIconResource IconResource;

    public LabelWithChangeableIcon() {
    }

    /** Simple constructor making a label with text. */
    public LabelWithChangeableIcon(String text) {
        this();
        setText(text);
    }

    /** Simple constructor making a label with an icon. */
    public LabelWithChangeableIcon(ChangeableIconResource iconresource) {
        this();
        setChangeableIconResource(iconresource);
    }

    /** Simple constructor making a label with text and an icon. */
    public LabelWithChangeableIcon(String text, ChangeableIconResource iconresource) {
        this(text);
        setChangeableIconResource(iconresource);
    }

    /** Sets the ChangeableIconResource for the label. */
    public void setChangeableIconResource(ChangeableIconResource iconresource) {
        // iconresource must not be null, since its icons are read right after it is stored.
        IconResource = iconresource;
        setIcon(iconresource.getIcon());
        setDisabledIcon(iconresource.getDisabledIcon());
    }

    /** When an icon is set, the preferred width is computed from the icon,
        the icon-text gap and the text, plus a fixed margin.
    */
    public Dimension getPreferredSize() {
        // Only the width is replaced; the height from the superclass is kept.
        Dimension curSize = super.getPreferredSize();
        if (getIcon() != null) {
            int newwidth =
                    (getIcon().getIconWidth())
                    + getIconTextGap()
                    + (SwingUtilities.computeStringWidth(
                            getFontMetrics(getFont()),
                            getText()));
            // Example: a 16 px icon, a 4 px gap and 50 px of text give 16 + 4 + 50 + 100 = 170 px
            // of preferred width.
            curSize.width = newwidth + 100;  // fixed extra margin
        }
        return curSize;
    }

    /**
     * Builds an HTML table with rows for the normal, fallback, disabled and selected resources.
     * The names come from the getters, so they can be null when no resource is set.
     */
    public String iconInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append("<html><table border=\"0\">");

        sb.append("<tr><td><b>normal:</b>&nbsp;</td><td>");
        sb.append(IconMage.GetIconMage().getIconResource(getNormalIconResourceName())).append("</td></tr>");

        sb.append("<tr><td><b><b>fallback:</b>&nbsp;</td><td>");
        // The fallback name is read straight from the resource, so both the null resource and an
        // empty name print "null" instead.
        if (IconResource != null && !UTIL_.Empty(IconResource.getNormalIconFallbackResourceName())) {
            sb.append(IconMage.GetIconMage().getIconResource(
                    IconResource.getNormalIconFallbackResourceName())).append("</td></tr>");
        } else {
            sb.append("null</td></tr>");
        }

        sb.append("<tr><td><b><b>disabled:</b>&nbsp;</td><td>");
        sb.append(IconMage.GetIconMage().getIconResource(getDisabledIconResourceName())).append("</td></tr>");

        sb.append("<tr><td><b><b>selected:</b>&nbsp;</td><td>");
        sb.append(IconMage.GetIconMage().getIconResource(getSelectedIconResourceName())).append("</td></tr>");

        sb.append("</table></html>");
        return sb.toString();
    }

    public String getNormalIconResourceName() {
        if (IconResource != null) {
            return IconResource.getNormalIconResourceName();
        } else {
            return null;
        }
    }

    public String getDisabledIconResourceName() {
        if (IconResource != null) {
            return IconResource.getDisabledIconResourceName();
        } else {
            return null;
        }
    }

    public String getRolloverIconResourceName() {
        if (IconResource != null) {
            return IconResource.getRolloverIconResourceName();
        } else {
            return null;
        }
    }

    public String getSelectedIconResourceName() {
        if (IconResource != null) {
            return IconResource.getSelectedIconResourceName();
        } else {
            return null;
        }
    }

    /** Reloads the normal and disabled icons from the icon resource
        when the look and feel changes.  If the normal icon's height
        changed, the parent is revalidated and repainted.
    */
    public void updateUI() {
        // Reloads only when a resource is set, its normal name is non-empty and the label
        // currently shows an icon, so an icon cleared with setIcon(null) stays cleared.
        if (IconResource != null
                && !UTIL_.Empty(getNormalIconResourceName())
                && getIcon() != null) {

            // -1 means the height is unknown; heights are compared only when both the old and new
            // icons are ImageIcons.
            int oldheight = -1;
            int newheight = -1;
            if (getIcon() instanceof ImageIcon) {
                ImageIcon ico = (ImageIcon) getIcon();
                oldheight = ico.getIconHeight();
            }

            setIcon(IconResource.getIcon());

            if (getIcon() instanceof ImageIcon) {
                ImageIcon ico = (ImageIcon) getIcon();
                newheight = ico.getIconHeight();
            }

            // Example: an old height of 16 and a new one of 24 make the parent lay out and paint
            // again to fit the label's new size.
            if (oldheight != -1 && newheight != -1 && oldheight != newheight) {
                if (getParent() != null && getParent() instanceof JComponent) {
                    JComponent jc = (JComponent) getParent();
                    jc.revalidate();
                    jc.repaint();
                }
            }
        }
        if (IconResource != null
                && !UTIL_.Empty(getDisabledIconResourceName())
                && getDisabledIcon() != null) {

            setDisabledIcon(IconResource.getDisabledIcon());
        }
        // The icons are swapped first, and then the superclass reinstalls the UI delegate.
        super.updateUI();
    }
}
