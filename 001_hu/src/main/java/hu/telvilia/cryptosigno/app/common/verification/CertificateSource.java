/*
 * A read-only view of a verified signature: its times, signer, errors, format, signed objects and
 * references, and the certificates, CRLs, OCSP responses and time stamps it carries.
 * Implementations decide whether absent data is null or empty.
 */
package hu.telvilia.cryptosigno.app.common.verification;

import hu.telvilia.cryptosigno.api.TimeStampDecodeException;
import hu.telvilia.cryptosigno.api.a2.ocsp.objects.OcspResponse;
import hu.telvilia.cryptosigno.api.a2.xml.objects.InsideToBeSignedInfo;
import hu.telvilia.cryptosigno.api.a2.xml.objects.SignatureObject;

import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import telvilia.tsa.asn.tsp.TimeStampResp;

/**
 * A verified signature as the source of its certificates and validation data.
 */
public interface CertificateSource {
    Date getSigningTime();
    /**
     * May throw when a time stamp has to be decoded to find the time.
     */
    Date getStampedSigningTime() throws TimeStampDecodeException;
    X509Certificate getSignerCertificate();
    Exception[] getExceptions();
    int getExploredFormatType();
    Vector<SignatureObject> getSignatureObjects();
    Vector<InsideToBeSignedInfo> getInsideToBeSignedInfos();
    List<X509Certificate> getAllCertificates();
    List<X509CRL> getAllCRLs();
    List<OcspResponse> getAllOCSPResponses();
    TimeStampResp getSignatureTimeStamp() throws TimeStampDecodeException;
    /**
     * All time stamps, beside the single one above.
     */
    TimeStampResp[] getSignatureTimeStamps();
    String getSignatureName();
}
