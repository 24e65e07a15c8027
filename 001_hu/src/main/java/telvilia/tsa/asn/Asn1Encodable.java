package telvilia.tsa.asn;

/**
 * A structure that converts to and from its ASN.1 object.
 */
public interface Asn1Encodable
{
    Asn1Object toAsn1Object();

    void decode(Asn1Object object) throws CodingException;
}
