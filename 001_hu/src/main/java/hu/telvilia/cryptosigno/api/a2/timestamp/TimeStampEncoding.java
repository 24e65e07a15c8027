/*
 * Decodes a DER RFC 3161 time-stamp response with BouncyCastle's ASN.1 classes into a one-line
 * summary. It goes from the response, through the token's SignedData, to the TSTInfo inside.
 */
package hu.telvilia.cryptosigno.api.a2.timestamp;

import hu.telvilia.cryptosigno.api.Util;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.tsp.TSTInfo;
import org.bouncycastle.asn1.tsp.TimeStampResp;

/**
 * Time-stamp response (RFC 3161) helpers.
 */
public class TimeStampEncoding {

    /** The status of the DER time-stamp response and, when it holds a token, its time, serial number and policy. */
    public static String describeEncoded(byte[] encoded) throws Exception {
        TimeStampResp resp = TimeStampResp.getInstance(new ASN1InputStream(encoded).readObject());
        // The PKIStatus integer comes first; when the response carries no token, nothing else is
        // written.
        StringBuilder sb = new StringBuilder("TSP ").append(resp.getStatus().getStatus());
        if (resp.getTimeStampToken() != null) {
            SignedData signedData = SignedData.getInstance(resp.getTimeStampToken().getContent());
            // The encapsulated content is an octet string that holds the DER TSTInfo, so its
            // octets are parsed a second time below.
            ASN1OctetString content = (ASN1OctetString) signedData.getEncapContentInfo().getContent();
            TSTInfo info = TSTInfo.getInstance(new ASN1InputStream(content.getOctets()).readObject());
            // Appends the generation time as yyyy.MM.dd HH:mm:ss, then the serial number in hex,
            // then the policy OID.
            sb.append(" ").append(Util.FormatDate(info.getGenTime().getDate())).append(" ")
                .append(info.getSerialNumber().getValue().toString(16)).append(" ").append(info.getPolicy().getId());
        }
        return sb.toString();
    }

    /**
     * Same result as describeEncoded.
     */
    public static String describe(byte[] encoded) throws Exception {
        return describeEncoded(encoded);
    }
}
