/*
 * Renders the nodes of a certificate JTree, taking the text, icon, tooltip and font from each
 * node's user object. The user object may be a LabelWithChangeableIcon, a plain JLabel or an
 * X509Certificate, and each case fills in the label returned by DefaultTreeCellRenderer. Leaf
 * nodes that have a user object get a larger bold font. The fonts must exist before any row is
 * painted, and both the constructor and updateUI call initFonts, so a look-and-feel change also
 * rebuilds them.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.security.cert.X509Certificate;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import hu.telvilia.cryptosigno.app.common.CertUtil;
import telvilia.ext.client.AppAssistant;
import telvilia.gui.LabelWithChangeableIcon;

/**
 * Ikon és eszköztipp a fa elemein
 */
public class CertificateTreeCellRenderer extends DefaultTreeCellRenderer {
    
    /**
     * Both fonts come from a fresh JLabel, so they follow the look and feel that is current when
     * initFonts runs.
     */
    protected Font defaultFont;
    protected Font boldFont;
    
    public CertificateTreeCellRenderer() {
        super();
        initFonts();
    }
    
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
        boolean expanded, boolean leaf, int row, boolean hasFocus) {
        
        // The cast assumes every node is a DefaultMutableTreeNode; any other node type throws
        // ClassCastException.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        Object nodeObject = node.getUserObject();
        JLabel label = (JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        
        // The superclass hands back the same label for every row, so the icon and font are reset
        // first; otherwise the previous row's icon or bold font would carry over.
        label.setIcon(null);
        label.setFont(defaultFont);
        
        String info = null;
        // The root at level 0 has no info text, so its fallback tooltip comes from
        // toolTipFor(null).
        if ( node.getLevel() > 0 ) {
            info = node.toString();
        }
        String tips = XMLTreeViewerPanel.toolTipFor ( info );
        LabelWithChangeableIcon temp = null;
        
        if (nodeObject != null) {
            if (nodeObject instanceof LabelWithChangeableIcon) {
                temp = (LabelWithChangeableIcon)nodeObject;
                tips = temp.getToolTipText();
            } else if (nodeObject instanceof JLabel) {
                JLabel nobj = (JLabel)nodeObject;
                String text = nobj.getText();
                text = nobj.getText();
                Icon icon = nobj.getIcon();
                label.setText(text);
                // Without an icon the null set above remains, and any exception from setIcon is
                // swallowed so the row still renders.
                if (icon != null)
                  try {
                    label.setIcon(icon);
                  } catch (Exception error) {
                  }
                tips = nobj.getToolTipText();
            }else if( nodeObject instanceof X509Certificate ) {
                X509Certificate xc = (X509Certificate)nodeObject;
                String ct = CertUtil.getDisplayName(xc);
                // A certificate node gets a new label with its display name and the certificate
                // icon on every paint; if building the tooltip throws, tips keeps the toolTipFor
                // fallback.
                temp = new LabelWithChangeableIcon(ct); 
                temp.setChangeableIconResource(CRLViewerPanel.resources.getIconResource(CRLViewerPanel.CERTIFICATE_ICON) );
                try {
                    tips = XMLTreeViewerPanel.certificateToolTip( xc, AppAssistant.GetApp() );
                } catch (Throwable t) {}
            }
            
            // Bold marks nodes with no children, and it applies only when the node has a user
            // object.
            if ( node.getChildCount() == 0 ) {
                label.setFont( boldFont );
            }
        }
        
        // Copies the text, tooltip and icon from temp onto the renderer label; this is reached
        // only for LabelWithChangeableIcon and certificate nodes.
        if( temp != null ) {
            // szöveg, ikon, eszköztipp
            temp.updateUI();
            label.setText( temp.getText() );
            label.setToolTipText( temp.getToolTipText() );
            label.setIcon( temp.getIcon() );
        }
        
        // This overrides the tooltip copied from temp, so tips always decides the final tooltip,
        // including for certificate nodes.
        label.setToolTipText(tips);
        return label;
    }
    
    public Dimension getPreferredSize() {
        // Width is recomputed only when an icon is shown, as icon width plus gap plus text width
        // plus 100 spare pixels; for example 16 + 4 + 120 + 100 = 240. The height stays as the
        // superclass computed it.
        Dimension pref = super.getPreferredSize();
        if (this.getIcon() != null) {
            pref.width =
                    getIcon().getIconWidth()
                            + getIconTextGap()
                            + SwingUtilities.computeStringWidth(
                                    getFontMetrics(getFont()),
                                    this.getText()
                                    )
                            + 100
                            ;
        }
        return pref;
    }
    
    public void initFonts() {
        JLabel label = new JLabel();
        defaultFont = label.getFont();
        // Same family, bold and two points larger, so a 12-point default gives 14.
        boldFont =
                new Font(
                label.getFont().getName(),
                Font.BOLD,
                label.getFont().getSize() + 2
                );
    }
    
    public void updateUI() {
        // JLabel constructors call updateUI, so the fonts are set even before this class's
        // constructor body runs. Rebuilding them here keeps them in step with the new look and
        // feel.
        initFonts();
        super.updateUI();
    }
    
}
