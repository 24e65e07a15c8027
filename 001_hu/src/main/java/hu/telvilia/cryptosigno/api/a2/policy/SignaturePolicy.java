/*
 * Holds the settings of a signature policy. All fields are final except the two revocation-check
 * flags, which start false and change only through their setters. The constructor checks its
 * arguments before it sets any field, so a rejected call yields no object. The getters return
 * fields as stored. The request-based getters pass through to the XmlSignatureRequest and tolerate
 * its absence.
 */
package hu.telvilia.cryptosigno.api.a2.policy;

import hu.telvilia.cryptosigno.api.BadApiUsageException;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XmlSignatureRequest;

/**
 * The policy a signature is made under: its id, the time stamp request it makes, its data and
 * rules, its delays and grace periods, and the revocation checks of its time stamp and OCSP signers.
 */
public class SignaturePolicy {

    protected final String policyId;
    protected final XmlSignatureRequest request;
    protected final byte[] policyData;
    /**
     * pathLenConstraint has no range check, so a negative value is kept as given.
     */
    protected final int signatureTimeStampDelay, pathLenConstraint;
    protected final String policyRules;
    protected final int gracePeriodEnhanced, gracePeriodQualified, gracePeriodOCSP;
    protected boolean timeStampSignerRevocationCheckEnabled, ocspResponseSignerRevocationCheckEnabled;

    /** @throws BadApiUsageException without a policy id or with a negative delay or period */
    public SignaturePolicy(String policyId, XmlSignatureRequest request, byte[] policyData, int signatureTimeStampDelay,
                           int pathLenConstraint, String policyRules, int gracePeriodEnhanced, int gracePeriodQualified,
                           int gracePeriodOCSP) throws BadApiUsageException {
        // An empty id is rejected as well as null, but a blank id such as a single space passes.
        if (policyId == null || policyId.length() == 0) {
            throw new BadApiUsageException("no policy id");
        }
        // Zero is allowed for the delay and for each grace period. For example, a gracePeriodOCSP
        // of 0 is accepted, while -1 throws.
        if (signatureTimeStampDelay < 0 || gracePeriodEnhanced < 0 || gracePeriodQualified < 0 || gracePeriodOCSP < 0) {
            throw new BadApiUsageException("negative delay or grace period");
        }
        this.policyId = policyId;
        this.request = request;
        // The array reference is stored without a copy, so later changes made by the caller show
        // through getPolicyData.
        this.policyData = policyData;
        this.signatureTimeStampDelay = signatureTimeStampDelay;
        this.pathLenConstraint = pathLenConstraint;
        this.policyRules = policyRules;
        this.gracePeriodEnhanced = gracePeriodEnhanced;
        this.gracePeriodQualified = gracePeriodQualified;
        this.gracePeriodOCSP = gracePeriodOCSP;
    }

    public String getPolicyId() { return policyId; }
    public XmlSignatureRequest getRequest() { return request; }
    public byte[] getPolicyData() { return policyData; }
    public int getSignatureTimeStampDelay() { return signatureTimeStampDelay; }
    public int getPathLenConstraint() { return pathLenConstraint; }
    public String getPolicyRules() { return policyRules; }
    public int getGracePeriodEnhanced() { return gracePeriodEnhanced; }
    public int getGracePeriodQualified() { return gracePeriodQualified; }
    public int getGracePeriodOCSP() { return gracePeriodOCSP; }
    /**
     * With no request, this and getRequestExtensions return null instead of throwing.
     */
    public String getRequestOptions() { return request == null ? null : request.getRequestOptions(); }
    public String getRequestExtensions() { return request == null ? null : request.getRequestExtensions(); }
    public boolean isTimeStampSignerRevocationCheckEnabled() { return timeStampSignerRevocationCheckEnabled; }
    public void setTimeStampSignerRevocationCheckEnabled(boolean b) { timeStampSignerRevocationCheckEnabled = b; }
    public boolean isOCSPResponseSignerRevocationCheckEnabled() { return ocspResponseSignerRevocationCheckEnabled; }
    public void setOCSPResponseSignerRevocationCheckEnabled(boolean b) { ocspResponseSignerRevocationCheckEnabled = b; }

}
