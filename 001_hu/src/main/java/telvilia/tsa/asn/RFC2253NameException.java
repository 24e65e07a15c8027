package telvilia.tsa.asn;

/**
 * A name that cannot be written as an RFC 2253 string.
 */
public class RFC2253NameException extends Exception
{
    public RFC2253NameException(String message)
    {
        super(message);
    }
}
