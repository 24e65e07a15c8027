package hu.telvilia.cryptosigno.api.a2.ocsp.objects;

/**
 * An OCSP response (RFC 6960), kept in its DER encoding.
 */
public class OcspResponse {

    private final byte[] encoded;

    public OcspResponse(byte[] encoded) {
        this.encoded = encoded;
    }

    public byte[] getEncoded() {
        return encoded;
    }

}
