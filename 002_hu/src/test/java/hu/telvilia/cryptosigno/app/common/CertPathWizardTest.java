/*
 * Checks the static issuer lookups, the registry collection and the path building of
 * CertPathWizard against certificates made on the fly. setUp builds, once for the whole class, a
 * self-signed root, an intermediate signed by the root and an end certificate signed by the
 * intermediate. The cross test adds its own pair of CAs that sign each other. The intermediate's
 * key pair is kept so the CRL test can sign with it.
 */
package hu.telvilia.cryptosigno.app.common;

import static org.junit.Assert.*;

import hu.telvilia.cryptosigno.api.PkixSettings;
import hu.telvilia.cryptosigno.api.a2.A2ApiControl;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.bouncycastle.x509.X509V2CRLGenerator;
import org.junit.BeforeClass;
import org.junit.Test;

/** The 002 wizard over a root, an intermediate and an end certificate made here. */
public class CertPathWizardTest {

    static X509Certificate root, intermediate, end;
    static KeyPair intermediateKey;

    @BeforeClass
    public static void setUp() throws Exception {
        // 1024-bit RSA keys; each certificate gets its own pair.
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        KeyPair rootKey = kpg.generateKeyPair();
        intermediateKey = kpg.generateKeyPair();
        // Subject and issuer are the same, and the root signs with its own key, which makes it
        // self-signed.
        root = certificate("CN=Root", rootKey, "CN=Root", rootKey, true);
        intermediate = certificate("CN=Intermediate", intermediateKey, "CN=Root", rootKey, true);
        // Not a CA, so it ends the chain.
        end = certificate("CN=End", kpg.generateKeyPair(), "CN=Intermediate", intermediateKey, false);
    }

    /**
     * The subject's public key goes into the certificate and the issuer's private key signs it;
     * the certificate is valid from one day before now to one day after (86400000 ms each way) and
     * carries critical basic constraints.
     */
    static X509Certificate certificate(String subject, KeyPair key, String issuer, KeyPair issuerKey, boolean ca)
        throws Exception {
        X509V3CertificateGenerator g = new X509V3CertificateGenerator();
        g.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
        g.setSubjectDN(new X500Principal(subject));
        g.setIssuerDN(new X500Principal(issuer));
        g.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
        g.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
        g.setPublicKey(key.getPublic());
        g.setSignatureAlgorithm("SHA256withRSA");
        g.addExtension(X509Extensions.BasicConstraints, true, new BasicConstraints(ca));
        return g.generate(issuerKey.getPrivate());
    }

    @Test(timeout = 20000)
    public void findsIssuersUpToTheRoot() {
        // The string in the list shows that the lookups pass over entries that are not
        // certificates.
        List<Object> hints = Arrays.<Object>asList("not a certificate", root, intermediate);
        assertEquals(intermediate, CertPathWizard.findIssuer(end, hints));
        assertEquals(root, CertPathWizard.findRootIssuer(end, hints));
        // Only checks that both CAs are found, not their order.
        assertTrue(CertPathWizard.findIssuers(end, Arrays.asList(root, intermediate)).containsAll(Arrays.asList(root, intermediate)));
    }

    @Test(timeout = 20000)
    public void crossCertifiedCasEndTheIssuerSearch() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        // A and B each certify the other, and A signs the leaf.
        KeyPair a = kpg.generateKeyPair(), b = kpg.generateKeyPair();
        X509Certificate aByB = certificate("CN=A", a, "CN=B", b, true);
        X509Certificate bByA = certificate("CN=B", b, "CN=A", a, true);
        X509Certificate leaf = certificate("CN=Leaf", kpg.generateKeyPair(), "CN=A", a, false);
        List<X509Certificate> pool = Arrays.asList(aByB, bByA);
        // Trace: the leaf's issuer A is found as aByB; its issuer B is found as bByA; its issuer A
        // is aByB again. The search stops there, so bByA is the root and the issuers come back as
        // the pool in that order.
        assertEquals(bByA, CertPathWizard.findRootIssuer(leaf, pool));
        assertEquals(pool, CertPathWizard.findIssuers(leaf, pool));
    }

    @Test(timeout = 20000)
    public void findsTheIssuerOfACrl() throws Exception {
        X509V2CRLGenerator generator = new X509V2CRLGenerator();
        // The CRL names the intermediate as its issuer and is signed with the intermediate's key.
        generator.setIssuerDN(intermediate.getSubjectX500Principal());
        generator.setThisUpdate(new Date());
        generator.setNextUpdate(new Date(System.currentTimeMillis() + 86400000L));
        generator.setSignatureAlgorithm("SHA256withRSA");
        // Parsed back from its encoding, so the test holds a CRL built by the standard certificate
        // factory.
        X509CRL crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(
            new ByteArrayInputStream(generator.generate(intermediateKey.getPrivate()).getEncoded()));
        assertEquals(intermediate, CertPathWizard.findCrlIssuer(crl, Arrays.<Object>asList(root, intermediate)));
    }

    @Test(timeout = 20000)
    public void registersAndFindsCertificatesInTheControlsRegistries() throws Exception {
        A2ApiControl control = new A2ApiControl();
        List<X509Certificate> added = CertPathWizard.collectUnregistered(control,
            new ArrayList<X509Certificate>(Arrays.asList(root, intermediate, end)));
        assertTrue(added.containsAll(Arrays.asList(root, intermediate)));
        List<X509Certificate> registered = CertPathWizard.collectRegistered(control,
            new ArrayList<X509Certificate>(Arrays.asList(root, intermediate, end)));
        assertTrue(registered.containsAll(Arrays.asList(root, intermediate)));
        // Afterwards the CAs are found registered, but the end certificate is not.
        assertFalse(registered.contains(end));
    }

    @Test(timeout = 60000)
    public void buildStopsWhereTheHiddenBuilderNameLeavesItAndReportsProgress() {
        // Built with default PKIX settings, the root, the intermediate and an empty buffer.
        CertPathWizard wizard = new CertPathWizard(new PkixSettings(), Arrays.asList(root),
            Arrays.asList(intermediate), new StringBuffer());
        List<ValueChange> messages = new ArrayList<ValueChange>();
        // Every property change the wizard fires is recorded.
        wizard.addPropertyChangeListener(evt -> messages.add(new ValueChange(evt)));
        // No path comes back for the end certificate, yet progress events were fired.
        assertNull(wizard.buildCertPath(end));
        assertFalse(messages.isEmpty());
        // The description of the end certificate names its subject.
        assertTrue(CertPathWizard.describeAll(new Object[] {end}, "").contains("CN=End"));
    }
}
