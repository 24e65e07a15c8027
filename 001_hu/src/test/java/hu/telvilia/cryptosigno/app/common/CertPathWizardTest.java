/*
 * Tests CertPathWizard: its issuer search over the shared TestPki hierarchy, a cross-certified
 * pair and a CRL, and chain assembly from a PKIX builder result. It also covers registration into
 * an A2ApiControl's registries, a path build that reports progress, and the description and
 * trimming helpers. The hierarchy is made once in setUp and only read by the tests.
 */
package hu.telvilia.cryptosigno.app.common;

import static org.junit.Assert.*;

import hu.telvilia.cryptosigno.TestPki;
import hu.telvilia.cryptosigno.api.PkixSettings;
import hu.telvilia.cryptosigno.api.a2.A2ApiControl;

import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.bouncycastle.x509.X509V2CRLGenerator;
import org.junit.BeforeClass;
import org.junit.Test;

public class CertPathWizardTest {

    static TestPki pki;

    @BeforeClass
    public static void setUp() throws Exception {
        pki = new TestPki();
    }

    @Test(timeout = 20000)
    public void findsIssuersUpToTheRoot() {
        // The hints mix a non-certificate object in with the CAs, and the search is expected to
        // pass over it.
        List<Object> hints = Arrays.<Object>asList("not a certificate", pki.root, pki.intermediate);
        assertEquals(pki.intermediate, CertPathWizard.findIssuer(pki.end, hints));
        assertEquals(pki.root, CertPathWizard.findTopIssuer(pki.end, hints));
        // With only the root in the hints, the end certificate's direct issuer is missing, so the
        // lookup gives null instead of reaching past it.
        assertNull(CertPathWizard.findIssuer(pki.end, Collections.singletonList(pki.root)));
        // The list runs from the nearest issuer up to the root even though the hints give the root
        // first.
        assertEquals(Arrays.asList(pki.intermediate, pki.root),
            CertPathWizard.buildIssuerList(pki.end, Arrays.asList(pki.root, pki.intermediate)));
    }

    /**
     * The 20-second timeout fails the test if the search keeps following the A-B cycle.
     */
    @Test(timeout = 20000)
    public void crossCertifiedCasEndTheIssuerSearch() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        KeyPair a = kpg.generateKeyPair(), b = kpg.generateKeyPair();
        // A and B each certify the other, forming a loop, and the leaf hangs under A.
        X509Certificate aByB = TestPki.certificate("CN=A", a, "CN=B", b, true, 10);
        X509Certificate bByA = TestPki.certificate("CN=B", b, "CN=A", a, true, 11);
        X509Certificate leaf = TestPki.certificate("CN=Leaf", kpg.generateKeyPair(), "CN=A", a, false, 12);
        List<X509Certificate> pool = Arrays.asList(aByB, bByA);
        // From the leaf the search reaches aByB, then bByA, and stops rather than returning to A.
        // So the top is bByA and the list holds both certificates in that order.
        assertEquals(bByA, CertPathWizard.findTopIssuer(leaf, pool));
        assertEquals(pool, CertPathWizard.buildIssuerList(leaf, pool));
    }

    @Test(timeout = 20000)
    public void findsTheIssuerOfACrl() throws Exception {
        // The CRL is issued under the intermediate's name and signed with its key, so only the
        // intermediate fits as its issuer.
        X509V2CRLGenerator generator = new X509V2CRLGenerator();
        generator.setIssuerDN(pki.intermediate.getSubjectX500Principal());
        generator.setThisUpdate(new Date());
        generator.setNextUpdate(new Date(System.currentTimeMillis() + 86400000L));
        generator.setSignatureAlgorithm("SHA256withRSA");
        X509CRL crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(
            new ByteArrayInputStream(generator.generate(pki.intermediateKey.getPrivate()).getEncoded()));
        assertEquals(pki.intermediate, CertPathWizard.findCrlIssuer(crl, Arrays.<Object>asList("not a certificate", pki.root, pki.intermediate)));
    }

    @Test
    public void chainOfAResultEndsWithItsTrustAnchor() throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        X509Certificate[] chain = new X509Certificate[3];
        int i = 0;
        // Re-parses each certificate so the builder works on platform X.509 objects, and the array
        // comparison uses those same objects.
        for (X509Certificate c : Arrays.asList(pki.end, pki.intermediate, pki.root)) {
            chain[i++] = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(c.getEncoded()));
        }
        X509CertSelector target = new X509CertSelector();
        target.setCertificate(chain[0]);
        PKIXBuilderParameters parameters = new PKIXBuilderParameters(
            Collections.singleton(new TrustAnchor(chain[2], null)), target);
        // No CRLs are given, so revocation checking is turned off for the build to succeed.
        parameters.setRevocationEnabled(false);
        parameters.addCertStore(CertStore.getInstance("Collection",
            new CollectionCertStoreParameters(Arrays.asList(chain[1], chain[0]))));
        CertPathResult result = new CertPathResult();
        PKIXCertPathBuilderResult built = (PKIXCertPathBuilderResult) CertPathBuilder.getInstance("PKIX").build(parameters);
        result.setBuilderResult(built);
        // A PKIX builder result is also a validator result, so one object fills both slots.
        result.setValidatorResult(built);
        assertArrayEquals(chain, CertPathWizard.chainOf(result));
    }

    @Test(timeout = 20000)
    public void registersRootsAndCaCertificatesInTheControlsRegistries() throws Exception {
        A2ApiControl control = new A2ApiControl();
        List<X509Certificate> hints = new ArrayList<X509Certificate>(Arrays.asList(pki.root, pki.intermediate, pki.end));
        // resolveCertificates is expected to place the root in the trust anchor registry and the
        // intermediate in the intermediate registry.
        List<X509Certificate> added = CertPathWizard.resolveCertificates(control, hints);
        assertTrue(added.containsAll(Arrays.asList(pki.root, pki.intermediate)));
        assertNotNull(control.serviceGetTrustAnchorRegistry().getTrustAnchor(pki.root));
        assertNotNull(control.serviceGetIntermediateCertRegistry().getCertificate(pki.intermediate));
        List<X509Certificate> registered = CertPathWizard.resolveRegistryCertificates(control,
            new ArrayList<X509Certificate>(Arrays.asList(pki.root, pki.intermediate, pki.end)));
        assertTrue(registered.containsAll(Arrays.asList(pki.root, pki.intermediate)));
        assertFalse(registered.contains(pki.end));
    }

    @Test(timeout = 60000)
    public void buildStopsWhereTheHiddenBuilderNameLeavesItAndReportsProgress() {
        CertPathWizard wizard = new CertPathWizard(new PkixSettings(), Arrays.asList(pki.root),
            Arrays.asList(pki.intermediate), new StringBuffer());
        List<ValueChange> feedback = new ArrayList<ValueChange>();
        wizard.addPropertyChangeListener(evt -> feedback.add(new ValueChange(evt)));
        // With the root as anchor and the intermediate available, the test expects no path back
        // but at least one progress event.
        assertNull(wizard.buildCertPath(pki.end));
        assertFalse(feedback.isEmpty());
    }

    @Test
    public void describesCertificatesAndTrimsAChainAfterItsRoot() {
        String text = CertPathWizard.describeObjects(new Object[] {pki.end}, "");
        assertTrue(text.contains(pki.end.getSubjectX500Principal().getName()));
        CertPathWizard wizard = new CertPathWizard(new PkixSettings(), Arrays.asList(pki.root),
            Collections.emptyList(), new StringBuffer());
        // The end certificate after the root is dropped, leaving end, intermediate and root.
        X509Certificate[] trimmed = wizard.trimChain(new X509Certificate[] {pki.end, pki.intermediate, pki.root, pki.end});
        assertEquals(3, trimmed.length);
    }
}
