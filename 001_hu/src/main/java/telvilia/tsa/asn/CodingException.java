package telvilia.tsa.asn;

/**
 * An ASN.1 value that cannot be encoded or decoded.
 */
public class CodingException extends Exception
{
    public CodingException(String message)
    {
        super(message);
    }
}
