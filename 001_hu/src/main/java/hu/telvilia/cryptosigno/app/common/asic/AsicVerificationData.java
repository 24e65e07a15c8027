/*
 * Holds the options for verifying an ASiC container: a signature policy, a digest algorithm name,
 * whether OCSP revocation checking is on, and four integer include settings. Each field is set and
 * read through a plain accessor with no checks, so a field that is never set keeps the Java
 * default of null, false or 0.
 */
package hu.telvilia.cryptosigno.app.common.asic;

import hu.telvilia.cryptosigno.api.a2.policy.SignaturePolicy;

/**
 * What the verification of an ASiC container checks and includes.
 */
public class AsicVerificationData {

    protected SignaturePolicy signaturePolicy;
    protected String digestAlgorithm;
    protected boolean ocspRevocationCheckEnabled;
    /**
     * Each int setting is stored exactly as given, with no range check.
     */
    protected int includeCertificateValues, includeRevocationValues, autoOCSPAvailabilityInfos, includeTimeStamp;

    public SignaturePolicy getSignaturePolicy() { return signaturePolicy; }
    public void setSignaturePolicy(SignaturePolicy p) { signaturePolicy = p; }
    public String getDigestAlgorithm() { return digestAlgorithm; }
    public void setDigestAlgorithm(String s) { digestAlgorithm = s; }
    /**
     * This is false until the setter turns it on, so OCSP checking is off by default.
     */
    public boolean isOCSPRevocationCheckEnabled() { return ocspRevocationCheckEnabled; }
    public void setOCSPRevocationCheckEnabled(boolean b) { ocspRevocationCheckEnabled = b; }
    public int getIncludeCertificateValues() { return includeCertificateValues; }
    public void setIncludeCertificateValues(int i) { includeCertificateValues = i; }
    public int getIncludeRevocationValues() { return includeRevocationValues; }
    public void setIncludeRevocationValues(int i) { includeRevocationValues = i; }
    public int getAutoOCSPAvailabilityInfos() { return autoOCSPAvailabilityInfos; }
    public void setAutoOCSPAvailabilityInfos(int i) { autoOCSPAvailabilityInfos = i; }
    public void setIncludeTimeStamp(int i) { includeTimeStamp = i; }

}
