package hu.telvilia.cryptosigno.api;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * The CA certificates the API builds paths through.
 */
public interface IntermediateCertRegistry {

    /** Adds the certificate, valid at the date; null when it is new, else the certificate it already was. */
    X509Certificate addCertificate(X509Certificate certificate, Date at) throws CertificateException;

    /** The registered certificate, or null. */
    X509Certificate getCertificate(X509Certificate certificate);

    /** addCertificate at the present. */
    default X509Certificate register(X509Certificate certificate) throws CertificateException {
        return addCertificate(certificate, new Date());
    }

    default X509Certificate find(X509Certificate certificate) {
        return getCertificate(certificate);
    }

}
