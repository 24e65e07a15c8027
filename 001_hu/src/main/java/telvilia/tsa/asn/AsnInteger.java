/*
 * Holds an INTEGER of any size as a BigInteger. It writes the minimal big-endian two's complement
 * bytes and reads the content back the same way. The int and BigInteger constructors set the value
 * at once, while the protected one leaves it null until setValue or readContent.
 */
package telvilia.tsa.asn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

import telvilia.tsa.util.UTIL;

//-----------------------------------------
//  INTEGER
//-----------------------------------------

public class AsnInteger
   extends Asn1Object
{
   BigInteger number;

   protected AsnInteger()
   {
      tag = ASN.INTEGER;
   }
   public AsnInteger(int n)
   {
      this();
      number = BigInteger.valueOf(n);
   }
   public AsnInteger(BigInteger n)
   {
      this();
      number = n;
   }
   @Override
   public void setValue(Object val)
   {
      // A non-BigInteger argument throws ClassCastException from the cast.
      number = (BigInteger) val;
   }
   @Override
   public Object getValue()
   {
      return number;
   }
    @Override
    protected void writeContent(OutputStream out)
        throws IOException
    {
        // toByteArray gives the shortest two's complement form, so 128 becomes 0x00 0x80, keeping
        // the sign bit clear, and -1 becomes the single byte 0xFF.
        out.write(number.toByteArray());
    }
    @Override
    protected void readContent(int i, InputStream in)
        throws IOException
    {
        byte abyte0[] = readBytes(i, in);
        // Zero-length content throws NumberFormatException, because the BigInteger byte-array
        // constructor rejects an empty array.
        number = new BigInteger(abyte0);
    }
    // Reads the content in chunks so memory grows with the data actually present
    private static byte[] readBytes(int length, InputStream in)
        throws IOException
    {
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
            // Same chunking as elsewhere: 10000 bytes are read as 8192 and then 1808.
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
        return super.toString() + number;
    }

    // Runtime class name, resolved through a private throwaway instance
    private AsnInteger(RuntimePermission perm) {}

    private static String classNameOf(String s)
    {
        return (new AsnInteger(new RuntimePermission(s))).getClass().getName();
    }

    public static String typeName()
    {
        return classNameOf("-");
    }
}
