/*
 * Holds a document and verifies its XML signatures on a background worker. When the worker is
 * done, the result tree built from treeBuilder.root is shown, or a stack trace if the worker
 * failed. treeBuilder is the state shared by the worker, showResult and the ViewerContext. Its
 * presence marks the next run as a reload, and ViewerContext reads validity and the signer
 * certificate from it. showResult relies on treeBuilder having been set by the time the worker's
 * get() returns.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import hu.telvilia.cryptosigno.app.common.config.Configuration;

import java.awt.BorderLayout;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Document;

import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.util.UTIL_;

/**
 * Verifies the XML signatures of a document and shows the result tree; a new verification
 * replaces the result shown before. Its ViewerContext is a separate object, since a component
 * has an isValid() of its own (its layout).
 */
public class XMLSigVerifierPanel extends JPanel {

    protected final App app;
    Document document;
    Configuration options = new Configuration();
    /**
     * Null before the first verification and after a failed one.
     */
    TreeBuilder treeBuilder;

    public XMLSigVerifierPanel(App app) {
        super(new BorderLayout());
        this.app = app;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    /** Verifies in the background; the result tree is shown on the event thread when ready. */
    public void runVerification() {
        // A repeated verification, with a result already present, is labelled as a reload in the
        // tree root.
        final TreeBuildWorker worker = new TreeBuildWorker(this, app, treeBuilder != null);
        worker.addPropertyChangeListener(e -> {
            // SwingWorker fires its property changes on the event thread, so showResult builds the
            // Swing components there. It reacts only to the change of the "state" property to
            // DONE, which happens once per worker.
            if (worker.getState() == SwingWorker.StateValue.DONE && "state".equals(e.getPropertyName())) {
                showResult(worker);
            }
        });
        worker.execute();
    }

    private void showResult(TreeBuildWorker worker) {
        // Runs synchronously before the new block is added.
        new PanelClearTask(this).run();
        RemovablePanel result = new RemovablePanel();
        try {
            // Rethrows the worker's failure, wrapped in an ExecutionException; the catch below
            // shows the cause.
            worker.get();
            CertificateTreeCellRenderer renderer = new CertificateTreeCellRenderer();
            javax.swing.JTree tree = new javax.swing.JTree(new DefaultTreeModel(treeBuilder.root));
            tree.setCellRenderer(renderer);
            // getRowCount grows as rows expand, so every node ends up expanded.
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
            result.add(new JScrollPane(tree), BorderLayout.CENTER);
        }
        catch (Exception e) {
            // After a failure the context reports invalid and no signer, and the next run is not
            // labelled as a reload.
            treeBuilder = null;
            result.add(new JLabel(UTIL_.GetStackTrace(e.getCause() == null ? e : e.getCause())), BorderLayout.CENTER);
        }
        add(result, BorderLayout.CENTER);
        // The panel is already visible, so the new child needs a fresh layout and repaint.
        revalidate();
        repaint();
    }

    /** The document, assistant, settings, verification and signer of this viewer. */
    public ViewerContext getViewerContext() {
        // Each call gives a new object, but its methods read the panel's fields live, so they
        // reflect later verifications too.
        return new ViewerContext() {
            public Document getDocument() {
                return document;
            }

            public AppAssistant getAssistant() {
                return app.getAssistant();
            }

            public Configuration getConfig() {
                return options;
            }

            public void update() {
                new VerifierRunnable(XMLSigVerifierPanel.this).run();
            }

            public boolean isValid() {
                return treeBuilder != null && treeBuilder.valid;
            }

            // Both dates are null when no signer certificate is known.
            public Date getFromDate() {
                return getCertificate() == null ? null : getCertificate().getNotBefore();
            }

            public Date getToDate() {
                return getCertificate() == null ? null : getCertificate().getNotAfter();
            }

            public X509Certificate getCertificate() {
                return treeBuilder == null ? null : treeBuilder.signer;
            }
        };
    }

}
