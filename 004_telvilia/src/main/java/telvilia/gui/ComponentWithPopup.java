package telvilia.gui;

import java.awt.event.ComponentEvent;

/**
 * A component with a popup of its own, which follows the component when it moves or is resized.
 */
public interface ComponentWithPopup {

   void componentMovedOrResized(ComponentEvent e);

} //ComponentWithPopup
