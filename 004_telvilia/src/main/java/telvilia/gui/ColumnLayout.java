package telvilia.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

import javax.swing.JComponent;

/**
 * <p>This class ColumnLayout implements a layout manager, which
 * places its components in a vertical column of a given container
 * commonly named parent container. There is an optional ability to
 * adapt the maximum width of the components of the container, what
 * can be specified by using of an Internal Flag named 'AutoResizing'.
 * This can be useful by some actions as for instance user actions.</p>
 */
public class ColumnLayout implements LayoutManager2 {
    /**
     * Serves both as the initial slot count and as the growth step in ensureCapacity. It is static
     * and non-final, so changing it affects every instance.
     */
    static int INITIAL_SIZE = 10;
    int vgap;
    /**
     * Components sit in slots indexed by their position. lastleftpos is the highest index in use
     * and is -1 when empty. A static layout can leave null holes, so every loop skips nulls.
     */
    Component[] leftc;
    int lastleftpos = -1;
    boolean StaticLayout;
    boolean AutoResizing;
    boolean AlignToParent;

    public ColumnLayout() {
        this(3);
    }

    /**
     * Parametrisierter Konstruktor -
     * Es wird nur die vertikale Distanz der angeordneten
     * Komponente spezifiziert.
     */
    public ColumnLayout(int verticalgap) {
        this(verticalgap, false);
    }

    /**
     * <p>Constructor - parameterized - The vertical gap and the AutoResizing
     * flag are specified.</p>
     * <p>The AutoResizing flag has following meaning: If this value is true,
     * the components are scaled to the maximum width of all components
     * when the container is laid out.</p>
     */
    public ColumnLayout(int verticalgap, boolean autoresize) {
        this(verticalgap, autoresize, false);
    }

    /**
     * <p>Constructor - parameterized - The vertical gap, the AutoResizing
     * flag and the StaticLayout flag are specified, whereas the AutoResizing
     * flag according the corresponding method is used. From the other side
     * the StaticLayout flag means, that if components of the layout
     * are deleted by the execution of <code>removeLayoutComponent</code> method,
     * the place of thus deleted components will be marked as free and
     * reused</p> */
    public ColumnLayout(int verticalgap, boolean autoresize, boolean staticflag) {
        this(verticalgap, autoresize, staticflag, false);
    }

    /**
     * <p>Constructor - parameterized - The vertical gap, the AutoResizing
     * flag and the StaticLayout flag are specified, whereas the AutoResizing
     * flag according the corresponding method is used. From the other side
     * the StaticLayout flag means, that if components of the layout
     * are deleted by the execution of <code>removeLayoutComponent</code> method,
     * the place of thus deleted components will be marked as free and
     * reused.</p>
     * <p>The AlignToParent Parameter means, that the width of every component
     * is scaled to the whole width of the assigned parent container when the
     * container is laid out.</p>
     * */
    public ColumnLayout(int verticalgap, boolean autoresize, boolean staticflag, boolean aligntoparent) {
        vgap = verticalgap;
        leftc = new Component[INITIAL_SIZE];
        AutoResizing = autoresize;
        StaticLayout = staticflag;
        AlignToParent = aligntoparent;
    }

    /**
     * Components are resized only on a false-to-true change, and only when at least one component
     * exists. Switching the flag off keeps the sizes already applied.
     */
    public void setAutoResizing(boolean enable, Container cont) {
        boolean oldflag = AutoResizing;
        AutoResizing = enable;
        // resize the components with the new maximum width
        if (!oldflag && enable)
            if (lastleftpos > -1)
                resizeComponents(cont);
    }

    public boolean isAutoResizing() {
        return AutoResizing;
    }

    public void setStaticLayout(boolean enable) {
        StaticLayout = enable;
    }

    public boolean isStaticLayout() {
        return StaticLayout;
    }

    public void setAlignToParent(boolean aligntoparent) {
        AlignToParent = aligntoparent;
    }

    public boolean isAlignToParent() {
        return AlignToParent;
    }

    public int getVerticalGap() {
        return vgap;
    }

    /**
     * Each visible component adds its minimum height plus vgap, including one gap after the last.
     * For example, heights 20 and 30 with vgap 3 and zero insets give 56.
     */
    public Dimension minimumLayoutSize(Container parent) {
        Dimension minimum = new Dimension(0, 0);
        synchronized(parent.getTreeLock()) {
        for (int i = 0; i <= lastleftpos; i++) {
            Component c = leftc[i];
            if (c == null)
                continue;
            if (!c.isVisible())
                continue;
            Dimension min = c.getMinimumSize();
            minimum.width = Math.max(minimum.width, min.width);
            minimum.height += min.height + vgap;
        }
        Insets insets = parent.getInsets();
        minimum.width += insets.left + insets.right;
        minimum.height += insets.top + insets.bottom;
        } // synchronized
        return minimum;
    }

    public Dimension maximumLayoutSize(Container parent) {
        Dimension maximum = new Dimension(0, 0);
        synchronized(parent.getTreeLock()) {
        for (int i = 0; i <= lastleftpos; i++) {
            Component c = leftc[i];
            if (c == null)
                continue;
            if (!c.isVisible())
                continue;
            Dimension max = leftc[i].getMaximumSize();
            // Integer.MAX_VALUE means unbounded and sticks once reached. Later components no
            // longer change that dimension.
            if (max.width == Integer.MAX_VALUE)
                maximum.width = Integer.MAX_VALUE;
            else
                maximum.width = Math.max(maximum.width, max.width);

            if (max.height == Integer.MAX_VALUE)
                maximum.height = Integer.MAX_VALUE;
            else if (maximum.height != Integer.MAX_VALUE)
                maximum.height += max.height + vgap;
        }
        Insets insets = parent.getInsets();
        // Insets are added only when the sum cannot pass Integer.MAX_VALUE, so an unbounded size
        // stays unbounded.
        if (maximum.width < Integer.MAX_VALUE -
                            insets.left -
                            insets.right)
            maximum.width += insets.left + insets.right;
        if (maximum.height < Integer.MAX_VALUE -
                             insets.top -
                             insets.bottom)
            maximum.height += insets.top + insets.bottom;
        } // synchronized
        return maximum;
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension preferred = new Dimension(0, 0);
        synchronized(parent.getTreeLock()) {
        Dimension maxsize = null;
        Dimension pref;
        // With auto-resizing, every visible component is measured at the widest preferred width.
        if (AutoResizing)
            maxsize = getMaxSizeOfComponents(parent);
        for (int i = 0; i <= lastleftpos; i++) {
            Component c = leftc[i];
            if (c == null)
                continue;
            if (!c.isVisible())
                continue;
            pref = c.getPreferredSize();
            if (maxsize != null) {
                pref = new Dimension(maxsize.width, pref.height);
                if (c instanceof JComponent) {
                    JComponent jcomp = (JComponent) c;
                    // if this flag is set, then the gui element will know that
                    // it has to adapt its width
                    if (AutoResizing) {
                        jcomp.setPreferredSize(pref);
                    }
                }
                // Re-read after setPreferredSize so the component's own answer counts.
                // Non-JComponents therefore keep their own preferred width, not the widest one.
                pref = c.getPreferredSize();
            }
            preferred.width = Math.max(preferred.width, pref.width);
            preferred.height += pref.height + vgap;
        }
        Insets insets = parent.getInsets();
        preferred.width += insets.left + insets.right;
        preferred.height += insets.top + insets.bottom;
        } // synchronized
        return preferred;
    }

    /**
     * Here x is the vertical cursor, starting at insets.top, and y is the horizontal offset,
     * insets.left. Components are stacked top to bottom, each advancing x by its height plus vgap.
     */
    public void layoutContainer(Container parent) {
        synchronized(parent.getTreeLock()) {
            Dimension maxsize = null;
            if (AutoResizing)
                maxsize = getMaxSizeOfComponents(parent);
            Insets insets = parent.getInsets();
            parent.getPreferredSize();
            int x = insets.top;
            int y = insets.left;
            int maxy = parent.getHeight() - insets.bottom;
            int maxx = parent.getWidth() - insets.right;
            for (int i = 0; i <= lastleftpos; i++) {
                Component c = leftc[i];
                if (c == null)
                    continue;
                if (!c.isVisible())
                    continue;
                Dimension pref = null;
                // These components get the inner width, parent width minus the left and right
                // insets. For example, width 200 with insets of 5 gives 190. Their height is
                // computed for that width.
                if (c instanceof ResizableByColumnLayout) {
                    ResizableByColumnLayout resizable = (ResizableByColumnLayout)c;
                    resizable.setPreferredWidth(maxx - y);
                    int prefheight =  resizable.getPreferredHeight(maxx - y);
                    pref = new Dimension(maxx - y, prefheight);
                    if (c instanceof JComponent) {
                        JComponent jcomp = (JComponent)c;
                        jcomp.setPreferredSize(new Dimension(maxx - y, pref.height));
                    }
                } else {
                    pref = c.getPreferredSize();
                }
                // Auto-resizing then replaces the width with the widest preferred width, keeping
                // the height just computed.
                if (maxsize != null) {
                    Dimension d = new Dimension(maxsize.width, pref.height);
                    c.setSize(d);
                    // if this flag is set, then the gui element will know that
                    // it has to adapt its width
                    if (c instanceof JComponent) {
                        JComponent jcomp = (JComponent) c;
                        if (AutoResizing) {
                            jcomp.setPreferredSize(d);
                        }
                    }
                    pref = c.getPreferredSize();
                }
                // if this flag is specified, then the components will be scaled to the same
                // width as the parent container is.
                if (AlignToParent) {
                    pref.width = maxx - y;
                    c.setSize(pref.width, pref.height);
                }
                c.setBounds(y,
                            x,
                            pref.width,
                            pref.height);
                x += pref.height + vgap;
            }
        } // synchronized
    }

    public void invalidateLayout(Container target) { }

    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, name);
    }

    /**
     * An Integer or numeric String selects an explicit slot. A non-numeric String raises
     * IllegalArgumentException. Null or any other type appends.
     */
    public void addLayoutComponent(Component comp, Object constraints) {
        int constr_int = -1;
        if (constraints != null) {
            if (constraints instanceof Integer) {
                constr_int = ((Integer)constraints).intValue();
            } else
            if (constraints instanceof String) {
                try {
                    constr_int = Integer.parseInt((String)constraints);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException(e.getMessage());
                }
            }
        }
        synchronized(comp.getTreeLock()) {
        if (constr_int != -1) {
            // The component overwrites that slot, and lastleftpos becomes that index.
            ensureCapacity(constr_int + 1);
            leftc[constr_int] = comp;
            lastleftpos = constr_int;
        } else {
            ensureCapacity(lastleftpos + 1);
            // a static layout reuses the first free place
            if (StaticLayout) {
                for (int i = 0; i < leftc.length; i++) {
                    if (leftc[i] == null) {
                        leftc[i] = comp;
                        lastleftpos++;
                        break;
                    }
                } // for
            } else
               leftc[++lastleftpos] = comp;
        }
        } // synchronized
    }

    public void removeAllLayoutComponents(Container parent) {
        synchronized(parent.getTreeLock()) {
            for (int i = 0; i < leftc.length; i++)
                leftc[i] = null;
            lastleftpos = -1;
        } // synchronized
    }

    /**
     * Components are matched with equals. A static layout just nulls the slot, keeping other
     * positions and lastleftpos. Otherwise later components shift up one and the last slot is
     * cleared.
     */
    public void removeLayoutComponent(Component comp) {
        synchronized(comp.getTreeLock()) {
        for (int i = 0; i <= lastleftpos; i++) {
            if (comp.equals(leftc[i])) {
                if (StaticLayout) {
                    leftc[i] = null;
                } else {
                    for (; i < lastleftpos; i++)
                        leftc[i] = leftc[i + 1];
                    lastleftpos--;
                    leftc[i] = null;
                }
                break;
            }
        } // for
        } // synchronized
    }

    public Component getLayoutComponent(Container parent, Object constraints) {
        return getLayoutComponent(constraints);
    }

    public Component getLayoutComponent(Object constraints) {
        int constr_int = -1;
        if (constraints != null) {
            if (constraints instanceof Integer) {
                constr_int = ((Integer)constraints).intValue();
            } else
            if (constraints instanceof String) {
                try {
                    constr_int = Integer.parseInt((String)constraints);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException(e.getMessage());
                }
            }
        }
        // Null or non-numeric-type constraints leave the index at -1, which the array access
        // rejects.
        return leftc[constr_int];
    }

    /**
     * Uses identity rather than equals and scans the whole array. Returns null when the component
     * is absent.
     */
    public Object getConstraints(Component comp) {
        Object constraints = null;
        if (comp != null) {
            for (int i = 0; i < leftc.length; i++) {
                if (comp == leftc[i]) {
                    constraints = new Integer(i);
                    break;
                }
            } // for
        }
        return constraints;
    }

    /**
     * Grows when minCap reaches the current length, by INITIAL_SIZE or straight to minCap if
     * larger. For example, length 10 with minCap 10 gives 20, and minCap 35 gives 35. It locks the
     * layout object, not the tree lock.
     */
    private final synchronized void ensureCapacity(int minCap) {
        int oldCap = leftc.length;
        if (minCap > oldCap - 1) {
            Component oldItems[] = leftc;
            int newCap = oldCap + INITIAL_SIZE;
            if (newCap < minCap)
                newCap = minCap;
            leftc = new Component[newCap];
            System.arraycopy(oldItems, 0, leftc, 0, lastleftpos + 1);
        }
    }

    /**
     * <p>Method getMaxSizeOfComponents() calculates the maximum height and
     * the maximum width using all visible components of this layout.</p>
     * <p>The width of the returned dimension is the preferred width of the
     * widest component, the height is the preferred height of the highest
     * component.</p>
     */
    public Dimension getMaxSizeOfComponents(Container parent) {
        int maxx = 0, maxy = 0;
        synchronized(parent.getTreeLock()) {
        for (int i = 0; i <= lastleftpos; i++) {
            Component c = leftc[i];
            if (c == null)
                continue;
            if (!c.isVisible())
                continue;
            Dimension size = c.getPreferredSize();
            if (size != null) {
                maxx = Math.max(maxx, size.width);
                maxy = Math.max(maxy, size.height);
            }
        }
        } // synchronized

        return new Dimension(maxx, maxy);
    }

    /**
     * method computePreferredWidth() calculates the maximum width of all specified components. In this case,
     * only components which are not ResizableByColumnLayout instances are in mind.
     *
     * @return int
     */
    public int computePreferredWidth() {
        int maxx = 0;
        for (int i = 0; i <= lastleftpos; i++) {
            Component c = leftc[i];
            if (c == null)
                continue;
            if (!c.isVisible())
                continue;
            if (c instanceof ResizableByColumnLayout)
                continue;
            Dimension size = c.getPreferredSize();
            if (size != null) {
                maxx = Math.max(maxx, size.width);
            }
        }
        return maxx;
    }


    /**
     * <p>Method resizeComponents fullfils two tasks:</p>
     * <ul>
     * <li>1 The maximal width of all components is computed.</li>
     * <li>2 This maximal width is applied for all components
     * (without regard of current component width)</li>
     * </ul>
     * <p>After application of component's maximum width to componet itself
     * the User Interface will be validated for this parent container.
     */
    public void resizeComponents(Container parent) {
        // Every visible component gets the widest preferred width and keeps its own preferred
        // height.
        Dimension d = getMaxSizeOfComponents(parent);
        int maxx = 0, maxy = 0;
        synchronized(parent.getTreeLock()) {
        for (int i = 0; i <= lastleftpos; i++) {
            Component c = leftc[i];
            if (c == null)
                continue;
            if (!c.isVisible())
                continue;
            Dimension size = c.getPreferredSize();
            maxx = size.width;
            maxy = size.height;
            maxx = d.width;
            Dimension targetdim = new Dimension(maxx, maxy);
            c.setSize(targetdim);
            // Swing components get the same preferred, minimum and maximum size
            if (c instanceof JComponent) {
                JComponent jcomp = (JComponent) c;
                // Equal preferred, minimum and maximum sizes keep later layout passes from
                // stretching or shrinking the component.
                jcomp.setPreferredSize(targetdim);
                jcomp.setMinimumSize(targetdim);
                jcomp.setMaximumSize(targetdim);
            }
        }
        } // synchronized
        // Validation runs after the tree lock is released.
        parent.validate();

    }

    public String toString() {
        return getClass().getName() + "[vgap=" + vgap + "]";
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.0f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.0f;
    }

} // class ColumnLayout
