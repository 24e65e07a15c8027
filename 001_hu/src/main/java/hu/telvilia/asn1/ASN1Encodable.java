package hu.telvilia.asn1;

/**
 * Holds the counter that the TSL parameter classes step in their bookkeeping; it stays 0.
 */
public class ASN1Encodable
{
    public static int a_2;
}
