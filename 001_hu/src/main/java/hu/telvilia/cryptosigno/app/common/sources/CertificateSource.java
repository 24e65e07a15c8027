package hu.telvilia.cryptosigno.app.common.sources;

import java.security.cert.X509Certificate;
import java.util.Collection;

/**
 * Hands the certificates of a signature to the path builder: the signer's,
 * the chain's and the roots.
 */
public interface CertificateSource {

    Collection<? extends X509Certificate> getEntityCertificates();

    Collection<? extends X509Certificate> getIntermediateCertificates();

    Collection<? extends X509Certificate> getRootCertificates();

    default Collection<? extends X509Certificate> getCertificates() {
        return getEntityCertificates();
    }

    default Collection<? extends X509Certificate> getChainCertificates() {
        return getIntermediateCertificates();
    }

    default Collection<? extends X509Certificate> getAdditionalCertificates() {
        return getRootCertificates();
    }
}
