package hu.telvilia.cryptosigno.api;

import java.security.cert.CertificateException;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * The trust anchors the API builds paths to.
 */
public interface TrustAnchorRegistry {

    /** Adds the certificate, valid at the date, as an anchor; null when it is new, else the anchor it already was. */
    TrustAnchor addTrustAnchor(X509Certificate certificate, Date at) throws CertificateException;

    /** The anchor of the certificate, or null. */
    TrustAnchor getTrustAnchor(X509Certificate certificate);

    /** addTrustAnchor at the present. */
    default TrustAnchor register(X509Certificate certificate) throws CertificateException {
        return addTrustAnchor(certificate, new Date());
    }

    default TrustAnchor find(X509Certificate certificate) {
        return getTrustAnchor(certificate);
    }

}
