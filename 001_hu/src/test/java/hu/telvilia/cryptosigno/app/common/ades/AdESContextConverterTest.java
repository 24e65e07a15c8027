/*
 * Tests AdESContextConverter in both directions: from an XmlSignatureConfig to an
 * AdESVerifyContext and AsicVerificationData, and from each of those back to a config. The policy
 * helper builds a fresh SignaturePolicy with id 1.2.3 and request option nonce, which the tests
 * follow through the conversions.
 */
package hu.telvilia.cryptosigno.app.common.ades;

import static org.junit.Assert.*;

import hu.telvilia.cryptosigno.api.a2.policy.SignaturePolicy;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XmlSignatureConfig;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XmlSignatureRequest;
import hu.telvilia.cryptosigno.api.ades.AdESVerifyContext;
import hu.telvilia.cryptosigno.app.common.asic.AsicVerificationData;

import org.junit.Test;

/** The converter carries a configuration's values into the other two forms. */
public class AdESContextConverterTest {

    static SignaturePolicy policy() throws Exception {
        XmlSignatureRequest request = new XmlSignatureRequest(5, "SHA-256");
        request.setRequestOptions("nonce");
        return new SignaturePolicy("1.2.3", request, new byte[] {1}, 10, 2, "rules", 1, 2, 3);
    }

    @Test
    public void aSignatureConfigBecomesAVerifyContextAndAsicData() throws Exception {
        XmlSignatureConfig config = new XmlSignatureConfig(policy());
        config.setIncludeCertificateValues(1);
        config.setIncludeRevocationValues(1);
        config.setDigestAlgorithm("SHA-512");
        config.setOCSPRevocationCheckEnabled(true);
        config.setConformanceLevel("B-LT");
        config.getReferenceUris().add("#doc");
        AdESContextConverter converter = new AdESContextConverter(config);
        // The config's digest algorithm becomes the context's time-stamp digest, and its
        // conformance level becomes the PBP level.
        AdESVerifyContext context = converter.toVerifyContext();
        assertEquals(1, context.getIncludeCertificateValues());
        assertEquals("SHA-512", context.getDigestAlgForTimeStamps());
        assertEquals("B-LT", context.getPBPConformanceLevel());
        assertTrue(context.isOCSPRevocationCheckEnabled());
        assertEquals("1.2.3", context.getSignaturePolicy().getPolicyId());
        AsicVerificationData asic = converter.toAsicData();
        assertEquals("SHA-512", asic.getDigestAlgorithm());
        // The ASiC data shares the config's policy object rather than a copy.
        assertSame(config.getSignaturePolicy(), asic.getSignaturePolicy());
        assertEquals(1, converter.getReferenceUris().size());
        // A converter built from a config returns that same config instance.
        assertSame(config, converter.toSignatureConfig());
    }

    @Test
    public void aVerifyContextAndAsicDataBecomeSignatureConfigs() throws Exception {
        AdESVerifyContext context = new AdESContextConverter(new XmlSignatureConfig(policy())).toVerifyContext();
        context.setCBPConformanceLevel("C");
        // With PBP set empty and CBP set to C, the new config takes its conformance level from
        // CBP.
        context.setPBPConformanceLevel("");
        XmlSignatureConfig config = new AdESContextConverter(context).toSignatureConfig();
        assertEquals("C", config.getConformanceLevel());
        assertEquals("1.2.3", config.getSignaturePolicy().getPolicyId());
        // Policy id and request options survive the round trip from config to context and back to
        // config.
        assertEquals("nonce", config.getSignaturePolicy().getRequestOptions());

        AsicVerificationData asic = new AsicVerificationData();
        asic.setDigestAlgorithm("SHA-384");
        asic.setIncludeRevocationValues(1);
        AdESContextConverter converter = new AdESContextConverter(asic);
        assertEquals("SHA-384", converter.toVerifyContext().getDigestAlgForTimeStamps());
        XmlSignatureConfig fromAsic = converter.toSignatureConfig();
        // ASiC data has no policy, so the resulting config has none. Its digest and
        // revocation-value settings carry over, and its conformance level is empty.
        assertNull(fromAsic.getSignaturePolicy());
        assertEquals(1, fromAsic.getIncludeRevocationValues());
        assertEquals("", fromAsic.getConformanceLevel());
    }
}
