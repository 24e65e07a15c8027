package hu.telvilia.jce.provider.addendum;

import hu.telvilia.cryptosigno.api.Util;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.SortedMap;

import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * Cross certificate generator: issues, with the cross CA's key, a certificate for the subject
 * and public key of a top issuer that is not self-signed, so that the cross CA can anchor its path.
 * The parameters are the issuer certificate, the cross CA's PKCS#12 key store (bytes) and its password (String).
 */
public class CrossCertificateGenerator {

    private final SortedMap parameters;

    public CrossCertificateGenerator(SortedMap parameters) {
        this.parameters = parameters;
    }

    /** The cross certificate; the explanation gets a line on what was issued. */
    public X509Certificate generateCrossCertificate(StringBuffer explanation) throws Exception {
        X509Certificate subject = (X509Certificate) find(X509Certificate.class);
        KeyStore store = KeyStore.getInstance("PKCS12");
        char[] password = ((String) find(String.class)).toCharArray();
        store.load(new ByteArrayInputStream((byte[]) find(byte[].class)), password);
        String alias = Collections.list(store.aliases()).get(0);
        X509Certificate crossCa = (X509Certificate) store.getCertificate(alias);

        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        generator.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
        generator.setIssuerDN(crossCa.getSubjectX500Principal());
        generator.setSubjectDN(subject.getSubjectX500Principal());
        generator.setNotBefore(subject.getNotBefore());
        generator.setNotAfter(new Date(Math.min(subject.getNotAfter().getTime(), crossCa.getNotAfter().getTime())));
        generator.setPublicKey(subject.getPublicKey());
        generator.setSignatureAlgorithm(crossCa.getSigAlgName());
        X509Certificate cross = generator.generate((PrivateKey) store.getKey(alias, password));
        explanation.append(CertificateDescription(crossCa));
        return cross;
    }

    private Object find(Class type) {
        for (Object value : parameters.values()) {
            if (type.isInstance(value)) {
                return value;
            }
        }
        throw new IllegalArgumentException(type.getSimpleName());
    }

    public static String CertificateDescription(X509Certificate certificate) {
        return Util.CertificateDescription(certificate);
    }
}
