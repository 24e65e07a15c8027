package telvilia.tsa.asn.common;

import telvilia.tsa.asn.Asn1Object;
import telvilia.tsa.asn.Asn1ObjectIdentifier;

/**
 * The value of an attribute of a given type.
 */
public abstract class AttributeValue
{
    public abstract String getName();

    public abstract Asn1ObjectIdentifier getAttributeType();

    public abstract void decode(Asn1Object value);

    public abstract Asn1Object toAsn1Object();
}
