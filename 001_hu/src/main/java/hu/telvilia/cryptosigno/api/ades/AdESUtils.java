package hu.telvilia.cryptosigno.api.ades;

import hu.telvilia.cryptosigno.api.Util;

/**
 * Helpers of the AdES results.
 */
public class AdESUtils {

    /** The result in lines: name and result, signer, signing time; verbose adds algorithm and invalid parts. */
    public static String PrintVerificationResult(AdESVerificationResult result, String name, boolean verbose) {
        StringBuilder sb = new StringBuilder(name).append(": ").append(result.getResult());
        if (result.getSignerCertificate() != null) {
            sb.append("\n").append(result.getSignerCertificate().getSubjectX500Principal().getName());
        }
        if (result.getSigningTime() != null) {
            sb.append("\n").append(Util.FormatDate(result.getSigningTime()));
        }
        if (verbose) {
            sb.append("\n").append(result.getSignatureAlgorithm()).append("\n").append(result.getInvalidInfo());
        }
        return sb.toString();
    }

}
