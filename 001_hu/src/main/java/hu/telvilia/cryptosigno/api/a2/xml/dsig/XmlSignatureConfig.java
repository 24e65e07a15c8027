/*
 * Holds the settings for making an XML signature, built either from a bare request or from a
 * signature policy that supplies its own request. The request and the policy are fixed at
 * construction. The seven inclusion counters, the OCSP switch, the digest algorithm and the
 * conformance level are plain mutable fields that start at 0, false and null until a setter runs.
 * The two Vectors of reference resolvers and reference URIs start empty and are handed out as the
 * live instances, so callers fill them in place.
 */
package hu.telvilia.cryptosigno.api.a2.xml.dsig;

import hu.telvilia.cryptosigno.api.a2.policy.SignaturePolicy;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.helpers.ReferenceResolver;

import java.util.Vector;

/**
 * What an XML signature is made with: its request or policy, what it includes, the digest
 * algorithm and conformance level, the OCSP checks, the references and their resolvers.
 */
public class XmlSignatureConfig {

    protected final XmlSignatureRequest request;
    /**
     * This is null when the config is built from a request, so getSignaturePolicy returns null in
     * that case and callers must check before using it.
     */
    protected final SignaturePolicy signaturePolicy;
    /**
     * These are typed as int, not boolean, and every one of them starts at 0; this class gives no
     * meaning to any particular value.
     */
    protected int includeComplementaryTimeStamp, includeSignatureTimeStamp, includeCompleteCertificateRefs,
        includeCompleteRevocationRefs, includeCertificateValues, includeRevocationValues, autoOCSPAvailabilityInfos;
    protected boolean ocspRevocationCheckEnabled;
    protected String digestAlgorithm, conformanceLevel;
    protected final Vector<ReferenceResolver> referenceResolvers = new Vector<ReferenceResolver>();
    protected final Vector<String> referenceUris = new Vector<String>();

    /**
     * The policy stays null, and the request is stored as given, even when it is null.
     */
    public XmlSignatureConfig(XmlSignatureRequest request) {
        this.request = request;
        this.signaturePolicy = null;
    }

    /**
     * The policy is dereferenced at once, so a null policy throws NullPointerException; the
     * request stored here is the one the policy returns.
     */
    public XmlSignatureConfig(SignaturePolicy policy) {
        this.request = policy.getRequest();
        this.signaturePolicy = policy;
    }

    public SignaturePolicy getSignaturePolicy() { return signaturePolicy; }
    public int getIncludeComplementaryTimeStamp() { return includeComplementaryTimeStamp; }
    public void setIncludeComplementaryTimeStamp(int i) { includeComplementaryTimeStamp = i; }
    public int getIncludeSignatureTimeStamp() { return includeSignatureTimeStamp; }
    public void setIncludeSignatureTimeStamp(int i) { includeSignatureTimeStamp = i; }
    public int getIncludeCompleteCertificateRefs() { return includeCompleteCertificateRefs; }
    public void setIncludeCompleteCertificateRefs(int i) { includeCompleteCertificateRefs = i; }
    public int getIncludeCompleteRevocationRefs() { return includeCompleteRevocationRefs; }
    public void setIncludeCompleteRevocationRefs(int i) { includeCompleteRevocationRefs = i; }
    public int getIncludeCertificateValues() { return includeCertificateValues; }
    public void setIncludeCertificateValues(int i) { includeCertificateValues = i; }
    public int getIncludeRevocationValues() { return includeRevocationValues; }
    public void setIncludeRevocationValues(int i) { includeRevocationValues = i; }
    public int getAutoOCSPAvailabilityInfos() { return autoOCSPAvailabilityInfos; }
    public void setAutoOCSPAvailabilityInfos(int i) { autoOCSPAvailabilityInfos = i; }
    public boolean isOCSPRevocationCheckEnabled() { return ocspRevocationCheckEnabled; }
    public void setOCSPRevocationCheckEnabled(boolean b) { ocspRevocationCheckEnabled = b; }
    public String getDigestAlgorithm() { return digestAlgorithm; }
    public void setDigestAlgorithm(String s) { digestAlgorithm = s; }
    public String getConformanceLevel() { return conformanceLevel; }
    public void setConformanceLevel(String s) { conformanceLevel = s; }
    /**
     * This returns the final field itself, not a copy, so every call gives the same Vector and
     * anything a caller adds to it changes this config.
     */
    public Vector<ReferenceResolver> getReferenceResolvers() { return referenceResolvers; }
    public Vector<String> getReferenceUris() { return referenceUris; }

}
