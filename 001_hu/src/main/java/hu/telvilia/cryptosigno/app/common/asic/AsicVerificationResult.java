/*
 * A read-only view of what verifying one signature of an ASiC container found: the result text and
 * detail texts, the signer and all certificates, CRLs and OCSP responses, the signature algorithm
 * and name, times, and any exceptions raised.
 */
package hu.telvilia.cryptosigno.app.common.asic;

import hu.telvilia.cryptosigno.api.TimeStampDecodeException;
import hu.telvilia.cryptosigno.api.a2.ocsp.objects.OcspResponse;

import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

/**
 * What the verification of a signature of an ASiC container found.
 */
public interface AsicVerificationResult {
    String getResult();
    boolean isChangedDuringVerification();
    /**
     * This can throw TimeStampDecodeException, so a caller must handle a time-stamp that cannot be
     * decoded.
     */
    Date getStampedSigningTime() throws TimeStampDecodeException;
    Date getEndOfGracePeriod();
    X509Certificate getSignerCertificate();
    String getInvalidInfo();
    String getUnknownInfo();
    String getFullInfo();
    Exception[] getExceptions();
    String getSignatureAlgorithm();
    List<X509Certificate> getAllCertificates();
    List<X509CRL> getAllCRLs();
    List<OcspResponse> getAllOCSPResponses();
    String getSignatureName();
}
