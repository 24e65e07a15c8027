/*
 * All verification happens in the constructor, and the caller then reads root, valid and signer.
 * Each ds:Signature element in the document is verified on its own, so one that throws adds an
 * error node and clears valid without stopping the rest. signer is set by the first signature, in
 * document order, whose key info yields a certificate.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import hu.telvilia.cryptosigno.app.common.config.Configuration;
import hu.telvilia.cryptosigno.app.common.verification.XmlSignatureVerifier;

import java.security.cert.X509Certificate;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import telvilia.ext.client.App;

/**
 * Verifies the XML signatures of a document with the JDK's XML signature API and builds the
 * result as a tree: a node for each signature, its signer's certificate, its signature value and
 * its references.
 */
public class TreeBuilder {

    /** Option: validate with the JDK's secure validation ("true" / "false"). */
    public static final String SECURE_VALIDATION = "secureValidation";

    /**
     * Its label marks whether this was a first or a repeated check; its children are one node per
     * signature.
     */
    final DefaultMutableTreeNode root;
    /** Whether the document has signatures and all of them are valid. */
    boolean valid;
    /** The certificate of the first signature's signer, when its key info holds one. */
    X509Certificate signer;

    TreeBuilder(XMLSigVerifierPanel panel, App app, Document document, Configuration options, boolean reload) {
        root = new DefaultMutableTreeNode(text(app, reload ? "Ismételt ellenőrzés" : "Ellenőrzés"));
        NodeList signatures = document.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
        // With no signatures only the message node is added, and valid stays false below.
        if (signatures.getLength() == 0) {
            root.add(new DefaultMutableTreeNode(text(app, "Nincs aláírás a dokumentumban")));
        }
        XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
        // It starts true only when there is at least one signature; each verification then ANDs
        // its own outcome into it.
        valid = signatures.getLength() > 0;
        for (int i = 0; i < signatures.getLength(); i++) {
            try {
                root.add(verify(app, fac, signatures.item(i), i, options));
            }
            catch (Exception e) {
                valid = false;
                root.add(new DefaultMutableTreeNode(text(app, "Aláírás") + " " + (i + 1) + ": " + e));
            }
        }
    }

    private DefaultMutableTreeNode verify(App app, XMLSignatureFactory fac, org.w3c.dom.Node element, int i,
                                          Configuration options) throws Exception {
        // The validate context is rooted at this Signature element, so each signature is resolved
        // against its own element.
        DOMValidateContext context = new DOMValidateContext(new XmlSignatureVerifier.KeyInfoKeySelector(), element);
        // A missing option means "true"; any value other than "true" in any letter case turns
        // secure validation off.
        context.setProperty("org.jcp.xml.dsig.secureValidation",
            Boolean.valueOf(options.getProperty(SECURE_VALIDATION, "true")));
        XMLSignature signature = fac.unmarshalXMLSignature(context);
        boolean ok = signature.validate(context);
        // Core validation: the signature value together with all its references.
        valid &= ok;
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(
            text(app, "Aláírás") + " " + (i + 1) + ": " + text(app, ok ? "érvényes" : "érvénytelen"));
        X509Certificate certificate = XmlSignatureVerifier.certificate(signature.getKeyInfo());
        if (certificate != null) {
            node.add(new DefaultMutableTreeNode(certificate));
            // Only the first certificate found is kept, so later signatures never replace it.
            if (signer == null) {
                signer = certificate;
            }
        }
        // The signature value and each reference are checked again one by one, so the tree shows
        // which part failed.
        node.add(new DefaultMutableTreeNode(text(app, "Aláírás értéke") + ": "
            + text(app, signature.getSignatureValue().validate(context) ? "érvényes" : "érvénytelen")));
        for (Object o : signature.getSignedInfo().getReferences()) {
            Reference reference = (Reference) o;
            node.add(new DefaultMutableTreeNode(text(app, "Hivatkozás") + " \"" + reference.getURI() + "\": "
                + text(app, reference.validate(context) ? "érvényes" : "érvénytelen")));
        }
        return node;
    }

    /**
     * Without an app the Hungarian text is shown untranslated.
     */
    private static String text(App app, String text) {
        return app == null ? text : app.getAssistant().translateIt(text);
    }

}
