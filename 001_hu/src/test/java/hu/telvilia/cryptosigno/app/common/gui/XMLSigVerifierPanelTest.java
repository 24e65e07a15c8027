/*
 * Signs an order document with an enveloped RSA-SHA256 signature and loads it into
 * XMLSigVerifierPanel. Through its ViewerContext and result tree, the tests check the valid
 * outcome, the invalid outcome after the signed text changes, and the outcome for a document with
 * no signature. Verification finishes asynchronously, so each test waits until exactly one
 * RemovablePanel is shown. A repeated run builds a new TreeBuilder, which the test detects by
 * reference.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import static hu.telvilia.cryptosigno.app.common.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import hu.telvilia.cryptosigno.TestPki;

import java.io.StringReader;
import java.util.Collections;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import telvilia.ext.client.AppAssistant;

/** The XML signature verifier panel and its viewer context. */
public class XMLSigVerifierPanelTest {

    /** An order with an enveloped signature of the test end entity. */
    static Document signedOrder(TestPki pki) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader("<order><item>Toll</item></order>")));
        XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
        KeyInfoFactory kif = fac.getKeyInfoFactory();
        // One empty-URI reference with the enveloped transform, and a KeyInfo holding only the end
        // certificate, which is what getCertificate later returns.
        fac.newXMLSignature(
            fac.newSignedInfo(fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
                fac.newSignatureMethod(SignatureMethod.RSA_SHA256, null),
                Collections.singletonList(fac.newReference("", fac.newDigestMethod(DigestMethod.SHA256, null),
                    Collections.singletonList(fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)), null, null))),
            kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Collections.singletonList(pki.end)))))
            .sign(new DOMSignContext(pki.endKey.getPrivate(), doc.getDocumentElement()));
        // The whole document is returned, since setDocument takes a Document.
        return doc;
    }

    static int removablePanels(XMLSigVerifierPanel panel) {
        int n = 0;
        for (java.awt.Component c : panel.getComponents()) {
            // Result panels are counted among the direct children only; one means a new result
            // replaced the old one instead of being added beside it.
            n += c instanceof RemovablePanel ? 1 : 0;
        }
        return n;
    }

    @Test
    public void tellsAValidAndATamperedSignatureApartAndReplacesTheOldResult() throws Exception {
        TestPki pki = new TestPki();
        XMLSigVerifierPanel panel = new XMLSigVerifierPanel(() -> new AppAssistant());
        Document doc = signedOrder(pki);
        panel.setDocument(doc);
        ViewerContext context = panel.getViewerContext();
        context.update();
        waitFor(() -> removablePanels(panel) == 1);
        assertTrue(context.isValid());
        assertEquals(pki.end, context.getCertificate());
        // The context's end date is the signer certificate's notAfter.
        assertEquals(pki.end.getNotAfter(), context.getToDate());
        assertSame(doc, context.getDocument());
        DefaultMutableTreeNode signature = (DefaultMutableTreeNode) panel.treeBuilder.root.getChildAt(0);
        assertTrue(signature.toString().endsWith("érvényes"));
        // The signature node's label ends with the Hungarian word for valid, and its first child
        // holds the signer certificate.
        assertEquals(pki.end, ((DefaultMutableTreeNode) signature.getChildAt(0)).getUserObject());

        doc.getElementsByTagName("item").item(0).setTextContent("Ceruza");
        // The old builder is kept so the wait below can tell when the second run has replaced it.
        TreeBuilder before = panel.treeBuilder;
        context.update();
        waitFor(() -> panel.treeBuilder != before && removablePanels(panel) == 1 && !context.isValid());
        signature = (DefaultMutableTreeNode) panel.treeBuilder.root.getChildAt(0);
        assertTrue(signature.toString().endsWith("érvénytelen"));
        // The root label of a repeated run starts with the Hungarian word for "repeated".
        assertTrue(panel.treeBuilder.root.toString().startsWith("Ismételt"));
    }

    @Test
    public void aDocumentWithoutSignatureIsNotValid() throws Exception {
        XMLSigVerifierPanel panel = new XMLSigVerifierPanel(() -> new AppAssistant());
        panel.setDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader("<order/>"))));
        // runVerification is called directly here instead of going through the context's update.
        panel.runVerification();
        waitFor(() -> removablePanels(panel) == 1);
        assertFalse(panel.getViewerContext().isValid());
        assertNull(panel.getViewerContext().getCertificate());
        // Even without a signature the root gets exactly one child node.
        assertEquals(1, panel.treeBuilder.root.getChildCount());
    }
}
