/*
 * Writes the identifier, length and content of one value; the content comes from getContent, so
 * components recurse back into encode.
 */
package telvilia.tsa.asn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an ASN.1 value in DER: identifier, definite length, content.
 */
public class DerEncoder
{
    public static void encode(Asn1Object object, OutputStream out)
        throws IOException
    {
        byte[] content = object.getContent();
        out.write(object.tag.identifier);
        int length = content.length;
        if (length < 128)
        {
            out.write(length);
        }
        else
        {
            // Lengths from 128 take the long form: 300 needs two octets, giving 82 01 2C; write
            // keeps the low eight bits of each shift.
            int octets = (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
            out.write(0x80 | octets);
            for (int i = octets - 1; i >= 0; i--)
                out.write(length >>> (8 * i));
        }
        out.write(content);
    }

    public static byte[] getEncoded(Asn1Object object)
        throws IOException
    {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        encode(object, bout);
        return bout.toByteArray();
    }
}
