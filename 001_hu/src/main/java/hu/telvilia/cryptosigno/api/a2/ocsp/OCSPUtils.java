/*
 * Turns a DER-encoded OcspResponse into short text. BouncyCastle parses the bytes, and the
 * response status is written first. A basic response adds its production time and one line per
 * certificate.
 */
package hu.telvilia.cryptosigno.api.a2.ocsp;

import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.api.a2.ocsp.objects.OcspResponse;

import org.bouncycastle.ocsp.BasicOCSPResp;
import org.bouncycastle.ocsp.OCSPResp;
import org.bouncycastle.ocsp.SingleResp;

/**
 * OCSP response helpers.
 */
public class OCSPUtils {

    /** The response status, the production time and the serial number and status of each certificate. */
    public static String describeResponse(OcspResponse response) throws Exception {
        OCSPResp resp = new OCSPResp(response.getEncoded());
        StringBuilder sb = new StringBuilder("OCSP ").append(resp.getStatus());
        Object body = resp.getResponseObject();
        // When the response body is null or not a BasicOCSPResp, only the status is written.
        if (body instanceof BasicOCSPResp) {
            BasicOCSPResp basic = (BasicOCSPResp) body;
            sb.append(" ").append(Util.FormatDate(basic.getProducedAt()));
            for (SingleResp single : basic.getResponses()) {
                Object status = single.getCertStatus();
                // Each line gives the serial number in hex, for example 255 as ff. It is followed
                // by good when getCertStatus returns null, and otherwise by the simple class name
                // of the status.
                sb.append("\n").append(single.getCertID().getSerialNumber().toString(16)).append(" ")
                    .append(status == null ? "good" : status.getClass().getSimpleName());
            }
        }
        return sb.toString();
    }

    /**
     * Same result as describeResponse.
     */
    public static String describe(OcspResponse response) throws Exception {
        return describeResponse(response);
    }
}
