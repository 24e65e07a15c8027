/*
 * Parses one DER element. It reads the identifier and length octets while copying them, then reads
 * the content. It picks a value class by identifier, lets that class parse the content, and keeps
 * header plus content as the encoding. Constructed content goes to Asn1Object.readContent, which
 * starts a fresh reader for each component, so nesting recurses through this class.
 */
package telvilia.tsa.asn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one DER-encoded ASN.1 value from bytes or a stream, and keeps its encoding. A tag with no
 * class of its own is read as an octet string (primitive) or a sequence (constructed) under its
 * own tag, so it is written back the same.
 */
public class ASN_1
{
    private final InputStream in;
    /**
     * Set only after a successful read, so it keeps its previous value, or null, when readObject
     * throws.
     */
    private byte[] encoded;

    public ASN_1(byte[] encoding)
    {
        in = new ByteArrayInputStream(encoding);
    }

    public ASN_1(InputStream in)
        throws IOException
    {
        this.in = in;
    }

    public Asn1Object readObject()
        throws CodingException
    {
        try
        {
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            int identifier = read(header);
            // Low five bits all set mean a multi-octet tag number, which is not supported.
            if ((identifier & 0x1f) == 0x1f)
                throw new CodingException("high tag number: " + Integer.toHexString(identifier));
            int length = read(header);
            // In the long form, 0x82 0x01 0x00 names two octets and a length of 256; the
            // indefinite form 0x80 and more than four octets are rejected, and four octets with
            // the top bit set overflow to a negative int.
            if (length > 0x7f)
            {
                int octets = length & 0x7f;
                if (octets == 0 || octets > 4)
                    throw new CodingException("unsupported length form: " + Integer.toHexString(length));
                length = 0;
                for (int i = 0; i < octets; i++)
                    length = (length << 8) | read(header);
                if (length < 0)
                    throw new CodingException("length too large");
            }
            byte[] content = new byte[length];
            telvilia.tsa.util.UTIL.FillArray(content, in);

            Asn1Object object = create(identifier);
            // The tag read replaces the class default, so a context tag such as 0xa0 keeps its
            // byte when written again.
            object.tag = new ASN(identifier);
            object.constructed = object.tag.isConstructed();
            object.readContent(length, new ByteArrayInputStream(content));
            header.write(content);
            encoded = header.toByteArray();
            return object;
        }
        catch (IOException e)
        {
            // A stream that ends early surfaces as EOFException and is reported as a
            // CodingException.
            throw new CodingException(e.toString());
        }
    }

    /** The encoding of the value read last. */
    public byte[] getEncoded()
    {
        return encoded;
    }

    private int read(ByteArrayOutputStream header)
        throws IOException
    {
        int b = in.read();
        if (b < 0)
            throw new EOFException();
        header.write(b);
        return b;
    }

    private static Asn1Object create(int identifier)
    {
        switch (identifier)
        {
            case 0x02: return new AsnInteger();
            case 0x05: return new AsnNull();
            case 0x06: return new Asn1ObjectIdentifier();
            case 0x0a: return new AsnEnumerated();
            case 0x12: return new AsnNumericString();
            case 0x13: return new AsnPrintableString();
            case 0x14: return new AsnT61String();
            case 0x16: return new AsnIa5String();
            case 0x18: return new AsnGeneralizedTime();
            case 0x1a: return new AsnVisibleString();
            case 0x1b: return new AsnGeneralString();
            case 0x1c: return new AsnUniversalString();
            case 0x1e: return new AsnBmpString();
            case 0x31: return new Asn1Set();
            default:   return (identifier & 0x20) != 0 ? new Asn1Sequence() : new AsnOctetString();
        }
    }
}
