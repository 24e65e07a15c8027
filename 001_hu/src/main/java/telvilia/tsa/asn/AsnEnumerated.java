/*
 * Holds an ENUMERATED value as a Java int. It writes the value as minimal big-endian two's
 * complement through BigInteger and reads it back with sign extension. setValue and getValue
 * exchange boxed Integers, and readContent reads as many bytes as the length the caller passes.
 */
package telvilia.tsa.asn;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//-----------------------------------------
// ENUMERATED
//-----------------------------------------

public class AsnEnumerated
    extends Asn1Object
{
    /**
     * Stays -1 after the protected constructor until a value is set or read.
     */
    int intValue;

    protected AsnEnumerated()
    {
        intValue = -1;
        tag = ASN.ENUMERATED;
    }
    public AsnEnumerated(int value)
    {
        this();
        intValue = value;
    }
    @Override
    public void setValue(Object value)
    {
        // Unboxes the argument, so null throws NullPointerException and a non-Integer throws
        // ClassCastException.
        intValue = (Integer) value;
    }
    @Override
    public Object getValue()
    {
        return new Integer(intValue);
    }
    @Override
    protected void writeContent(OutputStream out)
        throws IOException
    {
        // big-endian two's complement, the order readContent reads
        out.write(java.math.BigInteger.valueOf(intValue).toByteArray());
    }
    @Override
    protected void readContent(int i, InputStream in)
        throws CodingException, IOException
    {
        int flag = Asn1Object.guard;
        // Lengths above 5 are rejected; the message puts the length between the two decoded
        // message strings.
        if(i > 5)
            throw new CodingException(msgs[1] + i + msgs[0]);
        // shift is the number of high bits that i bytes leave unfilled in the int: 24 for one
        // byte, 16 for two, 8 for three and 0 for four.
        int shift = 32 - 8 * i;
        // For i = 1 and the byte 0xFF the loop gives 255, and shifting left and then
        // arithmetically right by 24 turns it into -1, while 0x7F stays 127. A zero length leaves
        // 0, because the loop never runs and a shift of 32 skips the extension.
        intValue = 0;
        while(--i >= 0)
        {
            intValue <<= 8;
            // in.read() returns -1 at end of stream, and the mask turns that into 0xff, so a short
            // stream yields 0xff bytes rather than an exception.
            intValue |= in.read() & 0xff;
            if(flag != 0)
                break;
        }
        // two's complement: a shorter value takes the sign of its first byte
        if(shift > 0 && shift < 32)
            intValue = intValue << shift >> shift;
    }

    @Override
    public String toString()
    {
        // Appends the int to the base description.
        return super.toString() + intValue;
    }

    private static final String msgs[];

    // Message strings are stored XOR-encoded and decoded once at class load
    static
    {
        String as[] = new String[2];
        char ac[] = "".toCharArray();
        int i = 0;
        if(ac.length > 0)
        do
        {
            byte byte0;
            switch(i % 5)
            {
            case 0:
                byte0 = 25;
                break;

            case 1:
                byte0 = 56;
                break;

            case 2:
                byte0 = 70;
                break;

            case 3:
                byte0 = 25;
                break;

            default:
                byte0 = 72;
                break;
            }
            ac[i] = (char)(ac[i] ^ byte0);
            i++;
        } while(i < ac.length);
        String s = (new String(ac)).intern();
        as[0] = s;
        char ac2[] = "".toCharArray();
        int k = 0;
        if(ac2.length > 0)
        do
        {
            byte byte3;
            switch(k % 5)
            {
            case 0:
                byte3 = 25;
                break;

            case 1:
                byte3 = 56;
                break;

            case 2:
                byte3 = 70;
                break;

            case 3:
                byte3 = 25;
                break;

            default:
                byte3 = 72;
                break;
            }
            ac2[k] = (char)(ac2[k] ^ byte3);
            k++;
        } while(k < ac2.length);
        String s1 = (new String(ac2)).intern();
        as[1] = s1;
        msgs = as;
    }

    // Runtime class name, resolved through a private throwaway instance
    private AsnEnumerated(RuntimePermission perm) {}

    private static String classNameOf(String s)
    {
        return (new AsnEnumerated(new RuntimePermission(s))).getClass().getName();
    }

    /**
     * Always returns this class's own name, because classNameOf builds an AsnEnumerated.
     */
    public static String typeName()
    {
        return classNameOf("-");
    }

}
