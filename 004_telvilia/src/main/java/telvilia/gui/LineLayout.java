package telvilia.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** {@link java.awt.LayoutManager LayoutManager} that arranges components
    in a single line, starting from the left, each at its preferred size
    and aligned to the top, separated by a horizontal gap.
**/

public class LineLayout implements LayoutManager {

  /** The initial size of the component array, and the amount by which
      it is expanded when full.
  */

  private static int INITIAL_SIZE = 10;

  int hgap = 3;

  /**
   * Slots 0 to lastleftpos hold the components in order. In a static layout some of these slots
   * may be null.
   */
  Component leftc[];

  /**
   * Index of the last used slot, or -1 before any component is added.
   */
  int lastleftpos = -1;

  /** In a static layout, a removed component leaves an empty slot in
      the component array, and a newly added component fills the first
      empty slot, so the other components keep their positions.
  */

  boolean staticLayout;

  public LineLayout() {
    leftc = new Component[INITIAL_SIZE];
  }

  /** Sets the LineLayout horizontal gap.
  */

  public LineLayout(int horizgap) {
    hgap = horizgap;
    leftc = new Component[INITIAL_SIZE];
  }

  /** Sets the static layout flag and the horizontal gap.
      Also see remarks for staticLayout.
  */

  public LineLayout(int horizontalgap, boolean flag) {
    hgap = horizontalgap;
    staticLayout = flag;
    leftc = new Component[INITIAL_SIZE];
  }

  /**
   * Get the minimum dimensions for the layout.
   * @see #preferredLayoutSize(java.awt.Container)
   */
  public Dimension minimumLayoutSize(Container container) {
    Dimension dimension = new Dimension(0, 0);
    // Each visible component adds its width plus hgap, so a trailing gap is counted. Example:
    // widths 40 and 60 with hgap 3 give 106, plus the insets.
    for (int i = 0; i <= lastleftpos; i++) {
      if (leftc[i] != null
      && leftc[i].isVisible()) {
        Dimension dimension1 = leftc[i].getMinimumSize();
        dimension.height = Math.max(dimension.height, dimension1.height);
        dimension.width += dimension1.width + hgap;
      }
    }
    Insets insets = container.getInsets();
    dimension.width += insets.left + insets.right;
    dimension.height += insets.top + insets.bottom;
    return dimension;
  }

  /**
   * Get the preferred dimensions for a container.
   * @see #minimumLayoutSize(java.awt.Container)
   */
  public Dimension preferredLayoutSize(Container container) {
    Dimension dimension = new Dimension(0, 0);
    for (int i = 0; i <= lastleftpos; i++) {
      if (leftc[i] != null
      && leftc[i].isVisible()) {
        Dimension dimension1 = leftc[i].getPreferredSize();
        dimension.height = Math.max(dimension.height, dimension1.height);
        dimension.width += dimension1.width + hgap;
      }
    }
    Insets insets = container.getInsets();
    dimension.width += insets.left + insets.right;
    dimension.height += insets.top + insets.bottom;
    return dimension;
  }

  /**
  * Places the visible Components from left to right at their
  * preferred sizes, starting at the container's top-left inset.
  */
  public void layoutContainer(Container container) {
    Insets insets = container.getInsets();
    container.getPreferredSize();
    // All components share the top inset as y and keep their own preferred height. They are never
    // stretched.
    int i = insets.top;
    int j = insets.left;
    for (int k = 0; k <= lastleftpos; k++) {
      if (leftc[k]!=null
      && leftc[k].isVisible()) {
        Dimension d = leftc[k].getPreferredSize();
        leftc[k].setBounds(j, i, d.width, d.height);
        j += d.width + hgap;
      }
    }
  }

  /** Hook used to add Components.
   */
  public void addLayoutComponent(String name, Component component) {
    synchronized (component.getTreeLock()) {
      // Makes sure index lastleftpos+1 exists before a component is stored.
      ensureCapacity(lastleftpos+1);

      // in a static layout the component goes into the first empty slot
      if (staticLayout) {
        for (int i = 0; i < leftc.length; i++) {
          if (leftc[i] == null) {
            leftc[i] = component;
            lastleftpos++;
            return;
          }
        }
      } else {
        leftc[++lastleftpos] = component;
      }
    }
  }

  public void removeLayoutComponent(Component component) {
    // In a non-static layout, the later components shift down one slot, so no gaps remain before
    // lastleftpos.
    for (int j=0; j <= lastleftpos; j++) {
      if (component.equals(leftc[j])) {
        if (staticLayout) {
          leftc[j] = null;
          return;
        } else {
          for (; j < lastleftpos; j++) {
            leftc[j] = leftc[j+1];
          }
          lastleftpos--;
          leftc[j] = null;
          return;
        }
      }
    }
  }

  /**
   * Grows when index n does not fit. Example: length 10 and n 10 give length 20. Only slots 0 to
   * lastleftpos are copied.
   */
  final synchronized void ensureCapacity(int n) {
    int oldCapacity = leftc.length;
    if (n > oldCapacity-1) {
      Component[] oldData = leftc;
      int newCapacity = oldCapacity + INITIAL_SIZE;
      if (newCapacity < n) newCapacity = n;
      leftc = new Component[newCapacity];
      System.arraycopy(oldData, 0, leftc, 0, lastleftpos+1);
    }
  }

  public String toString() {
    return getClass().getName() + "[hgap=" + hgap + "]";
  }

}
