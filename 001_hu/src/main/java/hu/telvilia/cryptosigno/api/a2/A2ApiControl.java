package hu.telvilia.cryptosigno.api.a2;

import hu.telvilia.cryptosigno.api.IntermediateCertRegistry;
import hu.telvilia.cryptosigno.api.TrustAnchorRegistry;
import hu.telvilia.cryptosigno.app.common.FlaggedControlCloner;

import java.security.cert.CertificateException;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The settings (the model's properties) and the registries (trust anchors, intermediate CA
 * certificates, kept in memory) that the API's operations share. It copies itself as a control
 * cloner.
 */
public class A2ApiControl implements FlaggedControlCloner {

    /** Read by the record list and the CSV tokenizer: anything but 0 ends their loops early; stays 0. */
    public static int controlFlag = 0;

    protected final Properties model = new Properties();
    protected AnchorRegistry trustAnchors = new AnchorRegistry();
    protected CertRegistry intermediates = new CertRegistry();
    private A2ApiControl lastCloned;

    public TrustAnchorRegistry serviceGetTrustAnchorRegistry() {
        return trustAnchors;
    }

    public IntermediateCertRegistry serviceGetIntermediateCertRegistry() {
        return intermediates;
    }

    public Properties getA2ApiModel() {
        return model;
    }

    public A2ApiControl cloneControl() {
        return cloneControl(false);
    }

    /** A copy with its own model properties; its own registries too, unless by the lighter path, which shares them. */
    public A2ApiControl cloneControl(boolean useLighterPath) {
        A2ApiControl copy = new A2ApiControl();
        copy.model.putAll(model);
        if (useLighterPath) {
            copy.trustAnchors = trustAnchors;
            copy.intermediates = intermediates;
        }
        else {
            copy.trustAnchors.certificates.putAll(trustAnchors.certificates);
            copy.intermediates.certificates.certificates.putAll(intermediates.certificates.certificates);
        }
        lastCloned = copy;
        return copy;
    }

    public A2ApiControl getLastClonedControl() {
        return lastCloned;
    }

    /** The trust anchors in memory; a certificate is taken only when it is valid at the date given. */
    static class AnchorRegistry implements TrustAnchorRegistry {

        final Map<X509Certificate, TrustAnchor> certificates = new LinkedHashMap<X509Certificate, TrustAnchor>();

        public synchronized TrustAnchor addTrustAnchor(X509Certificate certificate, Date at) throws CertificateException {
            TrustAnchor known = certificates.get(certificate);
            if (known == null) {
                certificate.checkValidity(at == null ? new Date() : at);
                certificates.put(certificate, new TrustAnchor(certificate, null));
            }
            return known;
        }

        public synchronized TrustAnchor getTrustAnchor(X509Certificate certificate) {
            return certificates.get(certificate);
        }
    }

    /** The intermediate CA certificates in memory, taken as the anchors are. */
    static class CertRegistry implements IntermediateCertRegistry {

        final AnchorRegistry certificates = new AnchorRegistry();

        public X509Certificate addCertificate(X509Certificate certificate, Date at) throws CertificateException {
            TrustAnchor known = certificates.addTrustAnchor(certificate, at);
            return known == null ? null : known.getTrustedCert();
        }

        public X509Certificate getCertificate(X509Certificate certificate) {
            TrustAnchor known = certificates.getTrustAnchor(certificate);
            return known == null ? null : known.getTrustedCert();
        }
    }

}
