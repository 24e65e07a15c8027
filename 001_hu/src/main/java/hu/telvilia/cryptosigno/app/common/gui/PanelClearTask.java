/*
 * Removes the first RemovablePanel child of the verifier panel, if there is one, then revalidates
 * and repaints so the layout shows the removal.
 */
package hu.telvilia.cryptosigno.app.common.gui;

class PanelClearTask implements Runnable {
   final XMLSigVerifierPanel panel;
   PanelClearTask(XMLSigVerifierPanel panel) {
      this.panel = panel;
   }

   public void run() {
    // csak az első RemovablePanel komponenst távolítja el
    for ( int a = 0, len = panel.getComponentCount(); a < len; a++ ) {
      if (panel.getComponent( a ) instanceof RemovablePanel)
       {
         panel.remove( a );
         break;
      }
    }
    panel.revalidate();
    panel.repaint();
   }
}
