package telvilia.tsa.asn.tsp;

/**
 * A time stamp response (RFC 3161), kept in its DER encoding.
 */
public class TimeStampResp
{
    private final byte[] encoded;

    public TimeStampResp(byte[] encoded)
    {
        this.encoded = encoded;
    }

    public byte[] getEncoded()
    {
        return encoded;
    }
}
