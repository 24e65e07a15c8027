/*
 * A plain holder that the verifier fills through package-private fields and callers read through
 * the four interfaces. Fields start at defaults: INVALID for the result, the XMLDSIG format, empty
 * strings for the policy and the invalid info, and empty collections. The getters return the
 * holder's own collections, so what a caller changes in them stays in this object. The validation
 * data it has no field for comes back as null or as a fresh empty list or array.
 */
package hu.telvilia.cryptosigno.app.common.verification;

import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.api.a2.ocsp.objects.OcspResponse;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XMLSignatureVerificationResult;
import hu.telvilia.cryptosigno.api.a2.xml.objects.InsideToBeSignedInfo;
import hu.telvilia.cryptosigno.api.a2.xml.objects.SignatureObject;
import hu.telvilia.cryptosigno.api.a2.xml.xades.XadesProperty;
import hu.telvilia.cryptosigno.api.ades.AdESVerificationResult;
import hu.telvilia.cryptosigno.app.common.asic.AsicVerificationResult;

import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import telvilia.tsa.asn.tsp.TimeStampResp;

/**
 * What XmlSignatureVerifier found in an XML signature: as an XML signature result, as its AdES
 * view (from the XAdES properties it carries), as an ASiC signature's result and as the source of
 * its certificates. It carries no time stamp, CRL or OCSP response of its own.
 */
public class XmlSignatureVerification
    implements XMLSignatureVerificationResult, AdESVerificationResult, AsicVerificationResult, CertificateSource {

    /**
     * Stays INVALID unless the verifier sets another result.
     */
    String result = XmlSignatureVerifier.INVALID;
    String name;
    String xmlValue;
    String signatureAlgorithm;
    /**
     * Empty rather than null, so callers can append or compare without a null check.
     */
    String signingPolicy = "";
    String invalidInfo = "";
    Date signingTime;
    X509Certificate signer;
    int format = XmlSignatureVerifier.FORMAT_XMLDSIG;
    final List<X509Certificate> certificates = new ArrayList<X509Certificate>();
    final List<Exception> exceptions = new ArrayList<Exception>();
    /**
     * TreeMaps, so the properties come back sorted by their key.
     */
    final SortedMap<String, XadesProperty> signedProperties = new TreeMap<String, XadesProperty>();
    final SortedMap<String, XadesProperty> unsignedProperties = new TreeMap<String, XadesProperty>();
    final SortedMap<String, String> signedInfoMap = new TreeMap<String, String>();
    final SortedMap<String, String> unsignedInfoMap = new TreeMap<String, String>();
    final Vector<SignatureObject> objects = new Vector<SignatureObject>();
    final Vector<InsideToBeSignedInfo> references = new Vector<InsideToBeSignedInfo>();

    public String getResult() { return result; }
    /**
     * Always false: nothing here records a change during verification.
     */
    public boolean isChangedDuringVerification() { return false; }
    public Date getSigningTime() { return signingTime; }
    public Date getStampedSigningTime() { return null; }
    public Date getEndOfGracePeriod() { return null; }
    public X509Certificate getSignerCertificate() { return signer; }
    /**
     * Without a signer certificate there is no qualified-certificate check, and the answer is
     * false.
     */
    public boolean hasQcCompliance() { return signer != null && Util.ContainsQcCompliance(signer); }
    public String getSigningPolicy() { return signingPolicy; }
    public String getInvalidInfo() { return invalidInfo; }
    /**
     * Names the key info as the unknown part when no signer certificate was found; otherwise
     * empty.
     */
    public String getUnknownInfo() { return signer == null ? "KeyInfo" : ""; }
    /**
     * A copy: adding to the returned array leaves the list untouched.
     */
    public Exception[] getExceptions() { return exceptions.toArray(new Exception[0]); }
    public int getExploredFormatType() { return format; }
    public String getSignatureAlgorithm() { return signatureAlgorithm; }
    public SortedMap<String, XadesProperty> getSignedPropertyMap() { return signedProperties; }
    public SortedMap<String, XadesProperty> getUnsignedPropertyMap() { return unsignedProperties; }
    public SortedMap<String, String> getSignedInfoMap() { return signedInfoMap; }
    public SortedMap<String, String> getUnsignedInfoMap() { return unsignedInfoMap; }
    public Vector<SignatureObject> getSignatureObjects() { return objects; }
    public Vector<InsideToBeSignedInfo> getInsideToBeSignedInfos() { return references; }
    public List<X509Certificate> getAllCertificates() { return certificates; }
    /**
     * A new empty list on each call, so changes to it are not kept.
     */
    public List<X509CRL> getAllCRLs() { return new ArrayList<X509CRL>(); }
    public List<OcspResponse> getAllOCSPResponses() { return new ArrayList<OcspResponse>(); }
    public TimeStampResp getSignatureTimeStamp() { return null; }
    /**
     * An empty array rather than null, so callers can loop over it directly.
     */
    public TimeStampResp[] getSignatureTimeStamps() { return new TimeStampResp[0]; }
    public String getSignatureName() { return name; }
    public String getXmlValue() { return xmlValue; }

    /**
     * For example, name "Signature1", result INVALID, algorithm RSA and no signer give
     * "Signature1: " + INVALID + ", RSA, -, " followed by the references vector's text, such as
     * "[]"; a null name or algorithm prints as "null".
     */
    public String getFullInfo() {
        return name + ": " + result + ", " + signatureAlgorithm + ", "
            + (signer == null ? "-" : signer.getSubjectX500Principal().getName()) + ", " + references;
    }

}
