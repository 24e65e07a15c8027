/*
 * Decodes and re-encodes an ASN.1 attribute. The constructor hands the object to decode, which
 * checks its shape and keeps the identifier and the value set. toAsn1Object rebuilds the
 * two-element sequence from those fields, and equality and hashing use the same two fields.
 */
package telvilia.tsa.asn.common;

import telvilia.tsa.asn.Asn1Encodable;
import telvilia.tsa.asn.Asn1Object;
import telvilia.tsa.asn.Asn1ObjectIdentifier;
import telvilia.tsa.asn.Asn1Sequence;
import telvilia.tsa.asn.Asn1Set;
import telvilia.tsa.asn.CodingException;

/**
 * An attribute: SEQUENCE { type OBJECT IDENTIFIER, values SET OF ANY }.
 */
public class Attribute implements Asn1Encodable
{
    protected Asn1ObjectIdentifier type;
    protected Asn1Set values;

    public Attribute(Asn1Object object)
        throws CodingException
    {
        decode(object);
    }

    public Asn1ObjectIdentifier getType()
    {
        return type;
    }

    public void decode(Asn1Object object)
        throws CodingException
    {
        // The object must have exactly two components, an object identifier followed by a set. Any
        // other shape, including a set first, throws before either field changes.
        if (object.getComponentCount() != 2 || !(object.getComponent(0) instanceof Asn1ObjectIdentifier)
            || !(object.getComponent(1) instanceof Asn1Set))
            throw new CodingException("not an attribute: " + object);
        type = (Asn1ObjectIdentifier) object.getComponent(0);
        values = (Asn1Set) object.getComponent(1);
    }

    public Asn1Object toAsn1Object()
    {
        // A new sequence is built on each call, type before values, so the order matches what
        // decode expects.
        Asn1Sequence sequence = new Asn1Sequence();
        sequence.add(type);
        sequence.add(values);
        return sequence;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof Attribute && type.equals(((Attribute) obj).type)
            && values.equals(((Attribute) obj).values);
    }

    @Override
    public int hashCode()
    {
        return type.hashCode() ^ values.hashCode();
    }
}
