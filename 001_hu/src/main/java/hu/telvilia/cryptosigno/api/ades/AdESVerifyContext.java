/*
 * Collects the options of an AdES verification as plain mutable fields, each with one setter.
 * Nothing is set at construction: the policy and the four strings start null, the seven inclusion
 * counters start at 0 and the OCSP switch starts false, so a caller must set what it needs before
 * passing the context on. It has the same counters and OCSP switch as XmlSignatureConfig. It
 * splits the digest algorithm into one for references and one for time stamps, and the conformance
 * level into a PBP level and a CBP level.
 */
package hu.telvilia.cryptosigno.api.ades;

/**
 * What an AdES verification checks and includes: the policy, the time stamps, references and
 * values, the digest algorithms, the OCSP checks and the conformance levels.
 */
public class AdESVerifyContext {

    /**
     * The type is AdESSignaturePolicy, so a plain SignaturePolicy must first be wrapped with that
     * class's copying constructor.
     */
    protected AdESSignaturePolicy signaturePolicy;
    protected int includeComplementaryTimeStamp, includeSignatureTimeStamp, includeCompleteCertificateRefs,
        includeCompleteRevocationRefs, includeCertificateValues, includeRevocationValues, autoOCSPAvailabilityInfos;
    protected boolean ocspRevocationCheckEnabled;
    /**
     * digestAlgorithmForReferences has a setter but no getter, so it can be read only through the
     * protected field, from this package or from a subclass.
     */
    protected String digestAlgorithmForReferences, digestAlgForTimeStamps, pbpConformanceLevel, cbpConformanceLevel;

    public AdESSignaturePolicy getSignaturePolicy() { return signaturePolicy; }
    public void setSignaturePolicy(AdESSignaturePolicy p) { signaturePolicy = p; }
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
    public void setDigestAlgorithmForReferences(String s) { digestAlgorithmForReferences = s; }
    public String getDigestAlgForTimeStamps() { return digestAlgForTimeStamps; }
    public void setDigestAlgForTimeStamps(String s) { digestAlgForTimeStamps = s; }
    public String getPBPConformanceLevel() { return pbpConformanceLevel; }
    public void setPBPConformanceLevel(String s) { pbpConformanceLevel = s; }
    public String getCBPConformanceLevel() { return cbpConformanceLevel; }
    public void setCBPConformanceLevel(String s) { cbpConformanceLevel = s; }

}
