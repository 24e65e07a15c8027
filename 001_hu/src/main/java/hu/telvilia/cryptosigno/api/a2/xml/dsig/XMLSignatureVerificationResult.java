/*
 * Declares what an XML signature verification reports: a result text, signing and stamped times,
 * the grace-period end, the signer certificate, the info texts and exceptions, the property and
 * info maps, and the certificates, CRLs, OCSP responses and time stamps it collected. CertUtil
 * builds its summary text from getResult, getSignerCertificate and getSigningTime, and takes the
 * signature algorithm from getSignedInfoMap.
 */
package hu.telvilia.cryptosigno.api.a2.xml.dsig;

import hu.telvilia.cryptosigno.api.TimeStampDecodeException;
import hu.telvilia.cryptosigno.api.a2.ocsp.objects.OcspResponse;
import hu.telvilia.cryptosigno.api.a2.xml.objects.InsideToBeSignedInfo;
import hu.telvilia.cryptosigno.api.a2.xml.objects.SignatureObject;
import hu.telvilia.cryptosigno.api.a2.xml.xades.XadesProperty;

import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.Vector;

import telvilia.tsa.asn.tsp.TimeStampResp;

/**
 * What the verification of an XML signature found.
 */
public interface XMLSignatureVerificationResult {
    String getResult();
    boolean isChangedDuringVerification();
    Date getSigningTime();
    /**
     * This method and getSignatureTimeStamp are the only members that declare
     * TimeStampDecodeException, so callers of these two must catch or pass it on.
     */
    Date getStampedSigningTime() throws TimeStampDecodeException;
    Date getEndOfGracePeriod();
    X509Certificate getSignerCertificate();
    boolean hasQcCompliance();
    String getSigningPolicy();
    String getInvalidInfo();
    String getUnknownInfo();
    String getFullInfo();
    Exception[] getExceptions();
    int getExploredFormatType();
    SortedMap<String, XadesProperty> getSignedPropertyMap();
    SortedMap<String, XadesProperty> getUnsignedPropertyMap();
    /**
     * CertUtil.getSignatureAlgorithm looks up the key "SignatureMethod" in this map, so the value
     * stored under that key is what callers get as the algorithm.
     */
    SortedMap<String, String> getSignedInfoMap();
    SortedMap<String, String> getUnsignedInfoMap();
    Vector<SignatureObject> getSignatureObjects();
    Vector<InsideToBeSignedInfo> getInsideToBeSignedInfos();
    List<X509Certificate> getAllCertificates();
    List<X509CRL> getAllCRLs();
    List<OcspResponse> getAllOCSPResponses();
    TimeStampResp getSignatureTimeStamp() throws TimeStampDecodeException;
    TimeStampResp[] getSignatureTimeStamps();
    String getSignatureName();
    String getXmlValue();
}
