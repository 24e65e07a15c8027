/*
 * Models an ASN.1 identifier octet and builds SET and SEQUENCE objects from encodable items. Each
 * instance wraps the one-byte identifier that DerEncoder writes and ASN_1 reads. Instances with
 * the same byte are equal, so the constants below match tags created while reading.
 */
package telvilia.tsa.asn;

/**
 * An ASN.1 tag: the identifier octet (class, constructed bit, tag number below 31).
 */
public final class ASN
{
    /**
     * These are universal-class identifiers; SEQUENCE and SET carry the constructed bit 0x20, so
     * 0x30 is tag 16 and 0x31 is tag 17.
     */
    public static final ASN INTEGER          = new ASN(0x02);
    public static final ASN OCTET_STRING     = new ASN(0x04);
    public static final ASN NULL             = new ASN(0x05);
    public static final ASN OBJECT_ID        = new ASN(0x06);
    public static final ASN ENUMERATED       = new ASN(0x0a);
    public static final ASN SEQUENCE         = new ASN(0x30);
    public static final ASN SET              = new ASN(0x31);
    public static final ASN NUMERIC_STRING   = new ASN(0x12);
    public static final ASN PRINTABLE_STRING = new ASN(0x13);
    public static final ASN T61_STRING       = new ASN(0x14);
    public static final ASN IA5_STRING       = new ASN(0x16);
    public static final ASN GENERALIZED_TIME = new ASN(0x18);
    public static final ASN VISIBLE_STRING   = new ASN(0x1a);
    public static final ASN GENERAL_STRING   = new ASN(0x1b);
    public static final ASN UNIVERSAL_STRING = new ASN(0x1c);
    public static final ASN BMP_STRING       = new ASN(0x1e);

    final int identifier;

    ASN(int identifier)
    {
        this.identifier = identifier;
    }

    /**
     * Bit 0x20 marks a constructed encoding: 0x30 & 0x20 is nonzero, while 0x02 & 0x20 is zero.
     */
    public boolean isConstructed()
    {
        return (identifier & 0x20) != 0;
    }

    /** A SET of the items, or the same items as a SEQUENCE when asSequence is true. */
    public static Asn1Object toSet(Asn1Encodable[] items, boolean asSequence)
    {
        Asn1Set set = new Asn1Set();
        // Retagging as SEQUENCE makes Asn1Set skip its DER sorting, so the items are written in
        // array order.
        if (asSequence)
            set.tag = SEQUENCE;
        for (int i = 0; i < items.length; i++)
            set.add(items[i].toAsn1Object());
        return set;
    }

    public static Asn1Object toSequence(Asn1Encodable[] items)
    {
        Asn1Sequence sequence = new Asn1Sequence();
        for (int i = 0; i < items.length; i++)
            sequence.add(items[i].toAsn1Object());
        return sequence;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ASN && ((ASN) obj).identifier == identifier;
    }

    @Override
    public int hashCode()
    {
        return identifier;
    }

    @Override
    public String toString()
    {
        // SEQUENCE prints as [30].
        return "[" + Integer.toHexString(identifier) + "]";
    }
}
