/*
 * Declares what an AdES verification reports: the result and info texts, the signing and stamped
 * times, the grace-period end, the signer certificate, exceptions, the signature algorithm, and
 * the certificates, CRLs, OCSP responses and time stamps it found.
 * AdESUtils.PrintVerificationResult reads the first three of these and, when verbose, also the
 * algorithm and the invalid info.
 */
package hu.telvilia.cryptosigno.api.ades;

import hu.telvilia.cryptosigno.api.TimeStampDecodeException;
import hu.telvilia.cryptosigno.api.a2.ocsp.objects.OcspResponse;

import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import telvilia.tsa.asn.tsp.TimeStampResp;

/**
 * What the verification of an AdES signature found.
 */
public interface AdESVerificationResult {
    String getResult();
    boolean isChangedDuringVerification();
    Date getSigningTime();
    /**
     * This method and getSignatureTimeStamp are the only members that declare
     * TimeStampDecodeException.
     */
    Date getStampedSigningTime() throws TimeStampDecodeException;
    Date getEndOfGracePeriod();
    X509Certificate getSignerCertificate();
    String getInvalidInfo();
    String getUnknownInfo();
    String getFullInfo();
    Exception[] getExceptions();
    int getExploredFormatType();
    String getSignatureAlgorithm();
    List<X509Certificate> getAllCertificates();
    List<X509CRL> getAllCRLs();
    List<OcspResponse> getAllOCSPResponses();
    TimeStampResp getSignatureTimeStamp() throws TimeStampDecodeException;
    TimeStampResp[] getSignatureTimeStamps();
    String getSignatureName();
}
