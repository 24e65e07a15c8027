package telvilia.tsa.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Byte and text helpers of the ASN.1 classes.
 */
public class UTIL
{
    public static byte[] ToASCIIBytes(String s)
    {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    public static String ToASCIIString(byte[] bytes)
    {
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    /** Fills the array from the stream; an end of stream before it is full is an error. */
    public static void FillArray(byte[] bytes, InputStream in)
        throws IOException
    {
        int off = 0;
        while (off < bytes.length)
        {
            int n = in.read(bytes, off, bytes.length - off);
            if (n < 0)
                throw new EOFException("end of stream after " + off + " of " + bytes.length + " bytes");
            off += n;
        }
    }

    public static int CalculateHashCode(byte[] bytes)
    {
        return Arrays.hashCode(bytes);
    }

    public static boolean EqualsBlock(byte[] a, byte[] b)
    {
        return Arrays.equals(a, b);
    }
}
