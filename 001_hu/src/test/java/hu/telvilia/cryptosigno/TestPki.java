/*
 * Builds a fresh three-level RSA hierarchy for tests. The constructor makes three key pairs, then
 * certificates in order, each signed with the key of the level above, so the root signs itself.
 * endEntry bundles the end entity's private key with the chain from end up to root.
 */
package hu.telvilia.cryptosigno;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/** A three-level hierarchy made for the tests: root CA, intermediate CA, end entity. */
public class TestPki {

    public final KeyPair rootKey, intermediateKey, endKey;
    public final X509Certificate root, intermediate, end;

    public TestPki() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        rootKey = kpg.generateKeyPair();
        intermediateKey = kpg.generateKeyPair();
        endKey = kpg.generateKeyPair();
        // The root's subject equals its issuer and it is signed with its own key; serials 1 to 3
        // keep the three certificates apart.
        root = certificate("CN=Teszt Root", rootKey, "CN=Teszt Root", rootKey, true, 1);
        intermediate = certificate("CN=Teszt Intermediate", intermediateKey, "CN=Teszt Root", rootKey, true, 2);
        end = certificate("CN=Teszt Elek", endKey, "CN=Teszt Intermediate", intermediateKey, false, 3);
    }

    public static X509Certificate certificate(String subject, KeyPair key, String issuer, KeyPair issuerKey, boolean ca, int serial)
        throws Exception {
        X509V3CertificateGenerator g = new X509V3CertificateGenerator();
        g.setSerialNumber(BigInteger.valueOf(serial));
        g.setSubjectDN(new X500Principal(subject));
        g.setIssuerDN(new X500Principal(issuer));
        // Valid from one day before now; 86400000 ms is one day.
        g.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
        // The long literal keeps the product long: 365 * 86,400,000 = 31,536,000,000, above the
        // int limit of 2,147,483,647.
        g.setNotAfter(new Date(System.currentTimeMillis() + 365 * 86400000L));
        g.setPublicKey(key.getPublic());
        g.setSignatureAlgorithm("SHA256withRSA");
        // Basic constraints are marked critical and carry only the CA flag, which is false for the
        // end entity.
        g.addExtension(X509Extensions.BasicConstraints, true, new BasicConstraints(ca));
        return g.generate(issuerKey.getPrivate());
    }

    /** The end entity's key with its chain. */
    public KeyStore.PrivateKeyEntry endEntry() {
        return new KeyStore.PrivateKeyEntry(endKey.getPrivate(), new Certificate[] {end, intermediate, root});
    }
}
