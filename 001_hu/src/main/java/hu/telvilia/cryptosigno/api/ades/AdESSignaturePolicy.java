/*
 * Copies an existing SignaturePolicy into the AdES subtype, which is the type AdESVerifyContext
 * holds as its policy.
 */
package hu.telvilia.cryptosigno.api.ades;

import hu.telvilia.cryptosigno.api.BadApiUsageException;
import hu.telvilia.cryptosigno.api.a2.policy.SignaturePolicy;

/**
 * A signature policy as an AdES verification takes it.
 */
public class AdESSignaturePolicy extends SignaturePolicy {

    /**
     * Every argument is read from the source policy, so a null policy throws NullPointerException
     * before anything is copied.
     */
    public AdESSignaturePolicy(SignaturePolicy policy) throws BadApiUsageException {
        super(policy.getPolicyId(), policy.getRequest(), policy.getPolicyData(), policy.getSignatureTimeStampDelay(),
              policy.getPathLenConstraint(), policy.getPolicyRules(), policy.getGracePeriodEnhanced(),
              policy.getGracePeriodQualified(), policy.getGracePeriodOCSP());
        // The two revocation-check switches are not parent-constructor arguments, so they are
        // copied here; without these calls they would not carry over.
        setTimeStampSignerRevocationCheckEnabled(policy.isTimeStampSignerRevocationCheckEnabled());
        setOCSPResponseSignerRevocationCheckEnabled(policy.isOCSPResponseSignerRevocationCheckEnabled());
    }

}
