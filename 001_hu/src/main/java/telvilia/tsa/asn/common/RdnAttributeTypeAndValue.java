/*
 * Holds one type-and-value pair of a distinguished name and turns it into ASN.1 or text. It is
 * built either from a decoded two-component object or from a type plus a Java value; a plain
 * String becomes a PrintableString or a BMPString. toRfc2253 escapes string values and otherwise
 * writes the hex of the DER encoding produced by hex. format gives an unescaped form for display.
 */
package telvilia.tsa.asn.common;

import java.io.IOException;

import telvilia.tsa.asn.Asn1Object;
import telvilia.tsa.asn.Asn1ObjectIdentifier;
import telvilia.tsa.asn.Asn1Sequence;
import telvilia.tsa.asn.AsnBmpString;
import telvilia.tsa.asn.AsnPrintableString;
import telvilia.tsa.asn.CodingException;
import telvilia.tsa.asn.DerEncoder;
import telvilia.tsa.asn.RFC2253NameException;

/**
 * One attribute of a relative distinguished name: SEQUENCE { type OBJECT IDENTIFIER, value ANY }.
 */
public class RdnAttributeTypeAndValue
{
    protected Asn1ObjectIdentifier type;
    protected Asn1Object value;

    public RdnAttributeTypeAndValue(Asn1Object object)
        throws CodingException
    {
        // Only the first component is checked; the second may be any ASN.1 object.
        if (object.getComponentCount() != 2 || !(object.getComponent(0) instanceof Asn1ObjectIdentifier))
            throw new CodingException("not an attribute type and value: " + object);
        type = (Asn1ObjectIdentifier) object.getComponent(0);
        value = object.getComponent(1);
    }

    /** A String value is a PrintableString when it can be one, else a BMPString. */
    public RdnAttributeTypeAndValue(Asn1ObjectIdentifier type, Object value)
    {
        this.type = type;
        // A value that is neither an Asn1Object nor a String fails the cast with a
        // ClassCastException.
        if (value instanceof Asn1Object)
            this.value = (Asn1Object) value;
        else if (AsnPrintableString.isPrintable((String) value))
            this.value = new AsnPrintableString((String) value);
        else
            this.value = new AsnBmpString((String) value);
    }

    public Asn1ObjectIdentifier getType()
    {
        return type;
    }

    public Asn1Object toAsn1Object()
    {
        Asn1Sequence sequence = new Asn1Sequence();
        sequence.add(type);
        sequence.add(value);
        return sequence;
    }

    /** type=value, the value escaped as RFC 2253 says, or #hex of its DER encoding when it is not a string. */
    public String toRfc2253()
        throws RFC2253NameException
    {
        if (!(value.getValue() instanceof String))
            return type.getName() + "=#" + hex();
        String s = (String) value.getValue();
        StringBuilder sb = new StringBuilder(type.getName()).append('=');
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // Escapes the seven special characters anywhere, a leading '#' or space, and a
            // trailing space. For the value "a,b " under a type named CN the result is CN=a\,b\
            // followed by the space. A one-space value gets a single backslash, since both
            // position tests feed the same append.
            if (",+\"\\<>;".indexOf(c) >= 0 || (i == 0 && (c == '#' || c == ' '))
                || (i == s.length() - 1 && c == ' '))
                sb.append('\\');
            sb.append(c);
        }
        return sb.toString();
    }

    private String hex()
        throws RFC2253NameException
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            // Masking with 0xff turns a negative byte such as -1 into 255, so %02x writes ff
            // rather than ffffffff and every byte gives exactly two digits.
            for (byte b : DerEncoder.getEncoded(value))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        }
        catch (IOException e)
        {
            throw new RFC2253NameException(e.toString());
        }
    }

    /** type=value for reading: the type by its short name or, with useOid, its dotted form. */
    public String format(boolean useOid)
    {
        Object v = value.getValue() instanceof String ? value.getValue() : value;
        return (useOid ? type.getOID() : type.getName()) + "=" + v;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof RdnAttributeTypeAndValue && type.equals(((RdnAttributeTypeAndValue) obj).type)
            && value.equals(((RdnAttributeTypeAndValue) obj).value);
    }

    @Override
    public int hashCode()
    {
        return type.hashCode() ^ value.hashCode();
    }
}
