package telvilia.gui;

import java.awt.Component;

import javax.swing.JPanel;

/** Uses a LineLayout to put its added components side by side.
*/

public class LinePanel extends JPanel {

    public LinePanel() {
        super(new LineLayout());
    }

    /** Sets the horizontal space between components.
     */
    public LinePanel(int horizgap) {
        super(new LineLayout(horizgap));
    }

    /**
     * A non-String constraint is not passed to the LineLayout, so the component would never be
     * placed.
     */
    public void add(Component comp, Object constraint) {
        super.add(comp, constraint);
    }

    public Component add(Component comp) {
        // Container hands only String constraints to a plain LayoutManager, so "" makes sure
        // LineLayout registers the component.
        super.add(comp, "");
        return comp;
    }
}
