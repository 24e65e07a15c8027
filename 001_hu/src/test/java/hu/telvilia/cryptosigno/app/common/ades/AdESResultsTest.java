/*
 * Builds a signed order document carrying a XAdES signing-time property and verifies it. It then
 * checks that the one verification result gives the same answers whichever of four result types
 * VerificationReport reads it through, and that a tampered copy is reported invalid. The second
 * test turns the same result into a group with VerificationResultAdapter, wraps a report with
 * AdESResultsAdapter, and shows it through AdESVerifierPanel and AdESTreeCellRenderer. signedOrder
 * is the shared fixture. Each call parses a fresh document, so the tamper step changes only that
 * test's copy.
 */
package hu.telvilia.cryptosigno.app.common.ades;

import static org.junit.Assert.*;

import hu.telvilia.cryptosigno.TestPki;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XMLSignatureVerificationResult;
import hu.telvilia.cryptosigno.api.ades.AdESVerificationResult;
import hu.telvilia.cryptosigno.app.common.asic.AsicVerificationResult;
import hu.telvilia.cryptosigno.app.common.verification.CertificateSource;
import hu.telvilia.cryptosigno.app.common.verification.XmlSignatureVerification;
import hu.telvilia.cryptosigno.app.common.verification.XmlSignatureVerifier;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** A verified XML signature through the report, the group, the result tree; and the converter. */
public class AdESResultsTest {

    /**
     * Every qualifying-property element is created in the verifier's own XAdES namespace constant,
     * so the verifier can find the signing time when it looks it up by namespace.
     */
    static final String XADES = XmlSignatureVerifier.XADES_NS;

    /** An order with an enveloped signature that carries a XAdES signing time. */
    static Element signedOrder(TestPki pki) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed so that createElementNS and the later lookup of the
        // Signature element by XMLSignature.XMLNS match the elements.
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader("<order><item>Toll</item></order>")));
        Element qualifying = doc.createElementNS(XADES, "xades:QualifyingProperties");
        Element signed = doc.createElementNS(XADES, "xades:SignedProperties");
        signed.setAttributeNS(null, "Id", "SP");
        Element ssp = doc.createElementNS(XADES, "xades:SignedSignatureProperties");
        Element time = doc.createElementNS(XADES, "xades:SigningTime");
        time.setTextContent("2026-12-17T10:00:00Z");
        // appendChild returns the child it appended, so this one chain nests SignedProperties,
        // SignedSignatureProperties and SigningTime each inside the previous element.
        qualifying.appendChild(signed).appendChild(ssp).appendChild(time);
        XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
        KeyInfoFactory kif = fac.getKeyInfoFactory();
        // The empty URI covers the whole document, and the enveloped transform strips the
        // Signature element before digesting, so inserting the signature does not change this
        // digest.
        Reference document = fac.newReference("", fac.newDigestMethod(DigestMethod.SHA256, null),
            Collections.singletonList(fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)), null, null);
        // The second reference points at the element with Id SP and carries the ETSI
        // SignedProperties type, so the signing time is signed too; these two references are the
        // two to-be-signed entries counted later.
        Reference properties = fac.newReference("#SP", fac.newDigestMethod(DigestMethod.SHA256, null), null,
            "http://uri.etsi.org/01903#SignedProperties", null);
        // KeyInfo lists the end certificate before the intermediate, which is the order
        // getAllCertificates must return, and the Id "Sig1" becomes the reported signature name.
        XMLSignature signature = fac.newXMLSignature(
            fac.newSignedInfo(fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
                fac.newSignatureMethod(SignatureMethod.RSA_SHA256, null), Arrays.asList(document, properties)),
            kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Arrays.asList(pki.end, pki.intermediate)))),
            Collections.singletonList(fac.newXMLObject(Collections.singletonList(new DOMStructure(qualifying)), "XAdES", null, null)),
            "Sig1", null);
        // The signature is added as the last child of the document element, inside the content it
        // signs.
        DOMSignContext context = new DOMSignContext(pki.endKey.getPrivate(), doc.getDocumentElement());
        // Without declaring Id as an ID attribute, "#SP" cannot be resolved while the signature is
        // computed.
        context.setIdAttributeNS(signed, null, "Id");
        signature.sign(context);
        return (Element) doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
    }

    @Test
    public void theVerifierFillsTheResultsThatTheReportAnswersFrom() throws Exception {
        TestPki pki = new TestPki();
        Element signature = signedOrder(pki);
        XmlSignatureVerification result = XmlSignatureVerifier.verify(signature);
        assertEquals(XmlSignatureVerifier.VALID, result.getResult());
        assertEquals(XmlSignatureVerifier.FORMAT_XADES, result.getExploredFormatType());
        // Each of the four views must give the same name, signer, certificate list, no QC
        // compliance and an empty exception array.
        for (VerificationReport report : new VerificationReport[] {
            new VerificationReport((XMLSignatureVerificationResult) result), new VerificationReport((CertificateSource) result),
            new VerificationReport((AdESVerificationResult) result), new VerificationReport((AsicVerificationResult) result)}) {
            assertEquals("Sig1", report.getSignatureName());
            assertEquals(pki.end, report.getSignerCertificate());
            assertEquals(List.of(pki.end, pki.intermediate), report.getAllCertificates());
            assertFalse(report.hasQcCompliance());
            assertEquals(0, report.getExceptions().length);
        }
        VerificationReport xml = new VerificationReport((XMLSignatureVerificationResult) result);
        assertEquals(XmlSignatureVerifier.VALID, xml.getResult());
        // The expected value is the SigningTime text from signedOrder expressed as milliseconds
        // since the epoch, so the best signing time is taken from the signed property.
        assertEquals(1797501600000L, xml.getBestSigningTime().getTime());
        assertEquals(SignatureMethod.RSA_SHA256, xml.getSignatureAlgorithm());
        assertEquals("2026-12-17T10:00:00Z", xml.getSignedPropertyMap().get("SigningTime").getValue());
        assertEquals(2, xml.getInsideToBeSignedInfos().size());
        assertTrue(xml.getPrintedInfo("Sig1").contains("CN=Teszt Elek"));
        // The ASiC view reports no signing time even though the XML view of the same result has
        // one.
        assertNull(new VerificationReport((AsicVerificationResult) result).getSigningTime());

        // Changing the item text after signing breaks only the digest of the empty-URI reference,
        // and getInvalidInfo names exactly that reference.
        signature.getOwnerDocument().getElementsByTagName("item").item(0).setTextContent("Ceruza");
        XmlSignatureVerification tampered = XmlSignatureVerifier.verify(signature);
        assertEquals(XmlSignatureVerifier.INVALID, new VerificationReport((AdESVerificationResult) tampered).getResult());
        assertEquals("Reference \"\"", tampered.getInvalidInfo());
    }

    @Test
    public void resultsBecomeGroupsAndTheTreeNeedsAHiddenLayoutPlace() throws Exception {
        XmlSignatureVerification result = XmlSignatureVerifier.verify(signedOrder(new TestPki()));
        // The owner argument is null here; a single result becomes a one-entry group whose name is
        // the signature Id and whose summary is its status.
        AdESVerificationGroup group = new VerificationResultAdapter(null, result).getVerificationGroup();
        assertEquals("Sig1", group.getName());
        assertEquals(XmlSignatureVerifier.VALID, group.getSummary());
        assertEquals(1, group.getEntryCount());
        VerificationReport report = group.getEntry(0);
        AdESVerificationResults adapter = new AdESResultsAdapter(null, report);
        // The adapter wraps the given report instead of building a new one, so the very same
        // instance is its group's first entry.
        assertSame(report, adapter.getVerificationGroup().getEntry(0));

        AdESVerifierPanel panel = new AdESVerifierPanel(null);
        try {
            panel.showResults(List.of(adapter));
            fail();
        }
        catch (IllegalArgumentException e) {
            // the tree's place in its container is a hidden (empty) BorderLayout constraint
        }
        // The renderer labels a group node as "name: status".
        JTree tree = new JTree(new DefaultMutableTreeNode(group));
        JLabel label = (JLabel) new AdESTreeCellRenderer(panel, null, false)
            .getTreeCellRendererComponent(tree, tree.getModel().getRoot(), false, false, true, 0, false);
        assertEquals("Sig1: VALID", label.getText());
        // showReport writes the same "name: status" heading at the start of reportText.
        panel.showReport(report);
        assertTrue(panel.reportText.getText().startsWith("Sig1: VALID"));
    }
}
