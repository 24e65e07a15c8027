/*
 * Checks one XML signature and gathers what it says into an XmlSignatureVerification. verify
 * registers the Id attributes under the signature. The JDK's DOM XMLSignatureFactory then
 * unmarshals and validates it, with KeyInfoKeySelector supplying the key. verify records each
 * reference's result, the key info certificates and the objects, then hands the element to
 * readXades. certificate serves both verify and the key selector, so the recorded signer is the
 * certificate whose key checked the signature whenever one is present. Any exception is kept in
 * the result rather than thrown.
 */
package hu.telvilia.cryptosigno.app.common.verification;

import java.security.Key;
import java.security.cert.X509Certificate;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyValue;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.datatype.DatatypeFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import hu.telvilia.cryptosigno.api.a2.xml.objects.InsideToBeSignedInfo;
import hu.telvilia.cryptosigno.api.a2.xml.objects.SignatureObject;
import hu.telvilia.cryptosigno.api.a2.xml.xades.XadesProperty;
import hu.telvilia.cryptosigno.app.common.CertUtil;

/**
 * Verifies an XML signature with the JDK's XML signature API and reads the XAdES properties it
 * carries; the result is an XmlSignatureVerification.
 */
public class XmlSignatureVerifier {

    public static final String VALID = "VALID";
    public static final String INVALID = "INVALID";
    public static final String XADES_NS = "http://uri.etsi.org/01903/v1.3.2#";
    public static final int FORMAT_XMLDSIG = 0;
    public static final int FORMAT_XADES = 1;

    /** Verifies the ds:Signature element; what goes wrong is kept among the result's exceptions. */
    public static XmlSignatureVerification verify(Element signatureElement) {
        XmlSignatureVerification v = new XmlSignatureVerification();
        // An element with an Id attribute is named by it; otherwise its local name, typically
        // "Signature", is used.
        v.name = signatureElement.hasAttribute("Id") ? signatureElement.getAttribute("Id") : signatureElement.getLocalName();
        try {
            v.xmlValue = CertUtil.toXmlString(signatureElement.getOwnerDocument());
            DOMValidateContext context = new DOMValidateContext(new KeyInfoKeySelector(), signatureElement);
            // Same-document references such as URI="#props" resolve only to attributes registered
            // as IDs; only descendants of the signature element are registered here.
            NodeList all = signatureElement.getElementsByTagName("*");
            for (int i = 0; i < all.getLength(); i++) {
                if (((Element) all.item(i)).hasAttribute("Id")) {
                    context.setIdAttributeNS((Element) all.item(i), null, "Id");
                }
            }
            XMLSignature signature = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context);
            // validate checks the signature value, using the key from KeyInfoKeySelector, and
            // every reference digest; the checks below repeat those parts to tell which one
            // failed.
            boolean valid = signature.validate(context);
            v.result = valid ? VALID : INVALID;
            v.signatureAlgorithm = signature.getSignedInfo().getSignatureMethod().getAlgorithm();
            v.signedInfoMap.put("CanonicalizationMethod", signature.getSignedInfo().getCanonicalizationMethod().getAlgorithm());
            v.signedInfoMap.put("SignatureMethod", v.signatureAlgorithm);
            // The text starts with "SignatureValue " only when the value check fails, and each
            // failing reference appends its URI; a bad value plus a bad "#obj" reference gives
            // SignatureValue Reference "#obj" after the trim.
            StringBuilder invalid = new StringBuilder(signature.getSignatureValue().validate(context) ? "" : "SignatureValue ");
            int n = 0;
            for (Object o : signature.getSignedInfo().getReferences()) {
                Reference r = (Reference) o;
                boolean ok = r.validate(context);
                v.references.add(new InsideToBeSignedInfo(r.getURI(), r.getDigestMethod().getAlgorithm(), ok));
                // Keys count from one in SignedInfo order: "Reference 1", "Reference 2", and so
                // on.
                v.signedInfoMap.put("Reference " + (++n), r.getURI());
                if (!ok) {
                    invalid.append("Reference \"").append(r.getURI()).append("\" ");
                }
            }
            v.invalidInfo = invalid.toString().trim();
            // Every X.509 certificate of every X509Data is kept in key info order; without KeyInfo
            // the list stays empty and the count below is "0".
            if (signature.getKeyInfo() != null) {
                for (Object o : signature.getKeyInfo().getContent()) {
                    if (o instanceof X509Data) {
                        for (Object c : ((X509Data) o).getContent()) {
                            if (c instanceof X509Certificate) {
                                v.certificates.add((X509Certificate) c);
                            }
                        }
                    }
                }
            }
            v.signer = certificate(signature.getKeyInfo());
            v.unsignedInfoMap.put("KeyInfo certificates", String.valueOf(v.certificates.size()));
            for (Object o : signature.getObjects()) {
                XMLObject object = (XMLObject) o;
                v.objects.add(new SignatureObject(object.getId(), object.getMimeType()));
            }
            // Runs last, so a failure while reading XAdES still turns the result INVALID through
            // the catch, even after the signature validated.
            readXades(v, signatureElement);
        }
        catch (Exception e) {
            // Fields filled before the failure stay in the result; only the outcome is
            // overwritten.
            v.result = INVALID;
            v.exceptions.add(e);
        }
        return v;
    }

    /** The signed and unsigned XAdES properties, the signing time and the policy. */
    private static void readXades(XmlSignatureVerification v, Element signatureElement) throws Exception {
        // Only the v1.3.2 namespace counts; without QualifyingProperties under the signature,
        // format and the XAdES fields are left as they were.
        NodeList qualifying = signatureElement.getElementsByTagNameNS(XADES_NS, "QualifyingProperties");
        if (qualifying.getLength() == 0) {
            return;
        }
        v.format = FORMAT_XADES;
        // Both maps are keyed by local name, so a property occurring twice keeps the text of the
        // last leaf read.
        properties(signatureElement, "SignedProperties", v.signedProperties);
        properties(signatureElement, "UnsignedProperties", v.unsignedProperties);
        XadesProperty time = v.signedProperties.get("SigningTime");
        if (time != null) {
            // The text must parse as an xsd:dateTime lexical value; otherwise this throws and
            // verify records the exception.
            v.signingTime = DatatypeFactory.newInstance().newXMLGregorianCalendar(time.getValue()).toGregorianCalendar().getTime();
        }
        XadesProperty policy = v.signedProperties.get("Identifier");
        // Any leaf named Identifier among the signed properties is taken as the policy; an empty
        // string means none.
        v.signingPolicy = policy == null ? "" : policy.getValue();
    }

    private static void properties(Element signatureElement, String container, java.util.Map<String, XadesProperty> into) {
        NodeList list = signatureElement.getElementsByTagNameNS(XADES_NS, container);
        for (int i = 0; i < list.getLength(); i++) {
            NodeList all = ((Element) list.item(i)).getElementsByTagName("*");
            for (int j = 0; j < all.getLength(); j++) {
                Element e = (Element) all.item(j);
                // Only leaves, elements without child elements, are stored with their trimmed
                // text; wrapper elements are flattened away.
                if (e.getElementsByTagName("*").getLength() == 0) {
                    into.put(e.getLocalName(), new XadesProperty(e.getLocalName(), e.getTextContent().trim()));
                }
            }
        }
    }

    /** The certificate of the signer in the key info: the first X.509 certificate. */
    public static X509Certificate certificate(KeyInfo keyInfo) {
        // Looks inside X509Data entries only and returns the first certificate in key info order,
        // or null when there is none or keyInfo is null.
        if (keyInfo != null) {
            for (Object o : keyInfo.getContent()) {
                if (o instanceof X509Data) {
                    for (Object c : ((X509Data) o).getContent()) {
                        if (c instanceof X509Certificate) {
                            return (X509Certificate) c;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The key of the signer's certificate, or of the key value, in the signature's key info. */
    public static class KeyInfoKeySelector extends KeySelector {
        /**
         * A certificate's public key is preferred; otherwise the first KeyValue supplies it, and a
         * KeyValue that cannot yield its key aborts selection. The purpose and algorithm are not
         * consulted.
         */
        public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod method, XMLCryptoContext context)
            throws KeySelectorException {
            X509Certificate certificate = certificate(keyInfo);
            Key key = certificate == null ? null : certificate.getPublicKey();
            for (Object o : keyInfo == null ? java.util.List.of() : keyInfo.getContent()) {
                if (key == null && o instanceof KeyValue) {
                    try {
                        key = ((KeyValue) o).getPublicKey();
                    }
                    catch (Exception e) {
                        throw new KeySelectorException(e);
                    }
                }
            }
            if (key == null) {
                throw new KeySelectorException("no key in the key info");
            }
            // The lambda needs an effectively final copy; KeySelectorResult has the single method
            // getKey.
            final Key selected = key;
            return () -> selected;
        }
    }

}
