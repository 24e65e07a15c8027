package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.security.cert.X509Certificate;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;
import telvilia.util.UTIL_;

/**
 * A certificate in three tabs: as text, its certification path as a tree, and its fields in a
 * table.
 */
public class CertificateViewerPanel extends JTabbedPane {

    final AppAssistant app;
    protected CertificateTextPanel textPanel;
    protected final CertificationPathPanel pathPanel = new CertificationPathPanel();
    protected final DetailsTablePanel detailsPanel;

    public CertificateViewerPanel(AppAssistant app) {
        this.app = app;
        try {
            textPanel = new CertificateTextPanel(this);
            addTab(app.translateIt("Szöveg"), textPanel);
        }
        catch (IllegalArgumentException e) {
            // the text panel's layout place is a hidden string: without it there is no text tab
            UTIL_.RunExcOrErr(e);
        }
        detailsPanel = new DetailsTablePanel(app);
        addTab(app.translateIt("Tanúsítási útvonal"), pathPanel);
        addTab(app.translateIt("Részletek"), detailsPanel);
    }

    /** Shows the certificate; the chain from it up to its root gives the path. */
    public void showCertificate(X509Certificate[] chain) {
        if (textPanel != null) {
            textPanel.showCertificate(chain[0]);
        }
        detailsPanel.showCertificate(chain[0]);
        pathPanel.showPath(chain);
    }

    /** The certification path as a tree, the root certificate at the top. */
    static class CertificationPathPanel extends JPanel {

        final PathTree pathTree = new PathTree();
        final Component pathComponent = new JScrollPane(pathTree);

        CertificationPathPanel() {
            super(new BorderLayout());
        }

        void showPath(X509Certificate[] chain) {
            DefaultMutableTreeNode root = new DefaultMutableTreeNode(chain[chain.length - 1]);
            DefaultMutableTreeNode node = root;
            for (int i = chain.length - 2; i >= 0; i--) {
                DefaultMutableTreeNode child = new DefaultMutableTreeNode(chain[i]);
                node.add(child);
                node = child;
            }
            pathTree.setModel(new DefaultTreeModel(root));
            SwingHelper.RunOnEventDispatchThread(new TreeExpandTask(this));
            SwingHelper.RunOnEventDispatchThread(new CertificationPathAddTask(this));
        }
    }

    /** The tree of a certification path, drawn with the certificate renderer. */
    static class PathTree extends JTree {

        PathTree() {
            super(new DefaultTreeModel(new DefaultMutableTreeNode()));
            setCellRenderer(new CertificateTreeCellRenderer());
        }

        void refresh() {
            ((DefaultTreeModel) getModel()).reload();
            for (int i = 0; i < getRowCount(); i++) {
                expandRow(i);
            }
        }
    }

}
