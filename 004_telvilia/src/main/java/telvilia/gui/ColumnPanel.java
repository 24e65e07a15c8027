/*
 * Wraps a JPanel around one ColumnLayout, which stacks children vertically. The panel forwards the
 * layout's flags and slot-based placement to its callers. All settings, lookups and resizing
 * delegate to the single layout instance created in the constructor. As a Scrollable, it follows
 * the viewport's width, so only vertical scrolling arises, and it sizes scroll steps from the
 * visible area or the component sizes.
 */
package telvilia.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * <p>This class ColumnPanel is an extension of JPanel for usage of the
 * ColumnLayout as default layout manager.
 * The ColumnPanel provides all methods of JPanel plus access to the
 * settings of its ColumnLayout. It implements the Scrollable interface too.</p>
 */
public class ColumnPanel extends JPanel implements Scrollable {
    /**
     * Created once in the constructor and never replaced, so every delegating method works on the
     * layout that actually places the children.
     */
    protected ColumnLayout LayoutManager;
    public static int DEFAULT_VGAP = 3;

    public ColumnPanel() {
        this(DEFAULT_VGAP);
    }

    public ColumnPanel(boolean aligntoparent) {
        this(aligntoparent, DEFAULT_VGAP);
    }

    public ColumnPanel(boolean aligntoparent, int vgap) {
        this(vgap, false, false, aligntoparent);
    }

    public ColumnPanel(int vgap) {
        this(vgap, false);
    }

    public ColumnPanel(int vgap, boolean autoresizing) {
        this(vgap, autoresizing, false);
    }

    public ColumnPanel(int vgap, boolean autoresizing, boolean staticlayout) {
        this(vgap, autoresizing, staticlayout, false);
    }

    /**
     * Every other constructor funnels here. The layout must be installed before any child is
     * added, because only the layout present at add time records the child in its slots.
     */
    public ColumnPanel(int vgap, boolean autoresizing, boolean staticlayout, boolean aligntoparent) {
        LayoutManager = new ColumnLayout(vgap, autoresizing, staticlayout, aligntoparent);
        setLayout(LayoutManager);
    }

    public void setAutoResizing(boolean enable) {
        LayoutManager.setAutoResizing(enable, this);
    }

    public boolean isAutoResizing() {
        return LayoutManager.isAutoResizing();
    }

    public void setStaticLayout(boolean enable) {
        LayoutManager.setStaticLayout(enable);
    }

    public boolean isStaticLayout() {
        return LayoutManager.isStaticLayout();
    }

    public void setAlignToParent(boolean enable) {
        LayoutManager.setAlignToParent(enable);
    }

    public boolean isAlignToParent() {
        return LayoutManager.isAlignToParent();
    }

    public int getVerticalGap() {
        return LayoutManager.getVerticalGap();
    }

    public Component add(Component c) {
        // Null constraints make the layout append after the last slot, or, in a static layout,
        // fill the first free slot.
        super.add(c, null);
        return c;
    }

    /**
     * A pos of 0 or more places c in that slot and makes it the last used position. A negative pos
     * appends like add.
     */
    public void setComponentAt(Component c, int pos) {
        Object constraints = null;
        if (pos > -1) {
            constraints = new Integer(pos);
        }
        super.add(c, constraints);
    }

    /**
     * pos must index an existing slot of the layout's array. An empty slot returns null, and a
     * negative pos throws.
     */
    public Component getComponentAt(int pos) {
        return LayoutManager.getLayoutComponent(new Integer(pos));
    }

    public void resizeComponents() {
        LayoutManager.resizeComponents(this);
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        int retval = 10; // 10 Pixel is the order of a small Label
        if (orientation == SwingConstants.VERTICAL) {
            // One 33rd of the visible height, so 330 pixels scroll by 10. Heights below 33 give 1.
            retval = Math.max(1, visibleRect.height / 33);
        } else if (orientation == SwingConstants.HORIZONTAL) {
            Dimension d = null;
            try {
                // If sizing fails, the exception is swallowed and the default of 10 pixels stays.
                d = LayoutManager.getMaxSizeOfComponents(this);
            } catch (Throwable t) {
            }
            if (d != null && d.height < Integer.MAX_VALUE) {
                // Tallest visible preferred height plus the gap, e.g. 20 + 3 = 23.
                retval = d.height + LayoutManager.vgap;
            }
        }
        return retval;
    }

    public int
            getScrollableBlockIncrement(Rectangle visibleRect,
                    int orientation, int direction) {
        // Scrolls by one whole visible extent. Any other orientation value returns 0.
        int retval = 0;
        switch (orientation) {
            case SwingConstants.VERTICAL:
                retval = visibleRect.height;
                break;
            case SwingConstants.HORIZONTAL:
                retval = visibleRect.width;
        }
        return retval;
    }

    /**
     * Keeps the panel as wide as the viewport, so no horizontal scrollbar appears and aligned
     * children span the view.
     */
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    /**
     * Height follows the preferred size, so a tall column scrolls vertically.
     */
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    } // class ColumnPanel
