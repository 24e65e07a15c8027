/*
 * Keeps a GeneralizedTime value as its text and turns it into content bytes only when writing,
 * through UTIL.ToASCIIBytes. Reading collects the given number of bytes and converts them back to
 * text with UTIL.ToASCIIString.
 */
package telvilia.tsa.asn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import telvilia.tsa.util.UTIL;

//-----------------------------------------
// GENERALIZED TIME
//-----------------------------------------

public class AsnGeneralizedTime
    extends Asn1Object
{
    /**
     * Null until the public constructor, setValue or readContent sets it.
     */
    String text;

    protected AsnGeneralizedTime()
    {
        tag = ASN.GENERALIZED_TIME;
    }
    public AsnGeneralizedTime(String s)
    {
        this();
        text = s;
    }
    @Override
    public void setValue(Object obj)
    {
        text = (String) obj;
    }
    @Override
    public Object getValue()
    {
        return text;
    }
    @Override
    protected void writeContent(OutputStream out)
        throws IOException
    {
        out.write(UTIL.ToASCIIBytes(text));
    }
    @Override
    protected void readContent(int i, InputStream in)
        throws IOException
    {
        byte abyte0[] = readBytes(i, in);
        text = UTIL.ToASCIIString(abyte0);
    }
    // Reads the content in chunks so memory grows with the data actually present
    private static byte[] readBytes(int length, InputStream in)
        throws IOException
    {
        // Up to 8192 bytes are read into one array. A zero length gives an empty array, and a
        // negative length throws NegativeArraySizeException.
        if(length <= 8192)
        {
            byte abyte0[] = new byte[length];
            UTIL.FillArray(abyte0, in);
            return abyte0;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(8192);
        byte chunk[] = new byte[8192];
        int remaining = length;
        while(remaining > 0)
        {
            // Only the last chunk is shortened, so 20000 bytes arrive as 8192, 8192 and 3616, and
            // remaining ends at exactly zero.
            if(remaining < chunk.length)
                chunk = new byte[remaining];
            UTIL.FillArray(chunk, in);
            buffer.write(chunk, 0, chunk.length);
            remaining -= chunk.length;
        }
        return buffer.toByteArray();
    }
    @Override
    public String toString()
    {
        // Appends the stored text to the base description.
        return super.toString() + text;
    }

    // Runtime class name, resolved through a private throwaway instance
    private AsnGeneralizedTime(RuntimePermission perm) {}

    private static String classNameOf(String s)
    {
        return (new AsnGeneralizedTime(new RuntimePermission(s))).getClass().getName();
    }

    public static String typeName()
    {
        return classNameOf("-");
    }
}
