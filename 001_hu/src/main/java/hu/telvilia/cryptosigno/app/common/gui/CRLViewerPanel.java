package hu.telvilia.cryptosigno.app.common.gui;

import javax.swing.JPanel;

import telvilia.gui.ChangeableIconResource;

/**
 * The viewer of certificate revocation lists; here, the icon resources its trees show.
 */
public class CRLViewerPanel extends JPanel {

    public static final String CERTIFICATE_ICON = "certificate";

    public static final IconResources resources = new IconResources();

    /** The icons of the viewers, by name, from this package's folder on the class path. */
    public static class IconResources {
        public ChangeableIconResource getIconResource(String name) {
            return new ChangeableIconResource(name, "hu/telvilia/cryptosigno/app/common/gui/" + name + ".gif");
        }
    }

}
