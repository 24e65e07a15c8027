/*
 * Holds a UniversalString as four bytes per character, big-endian. setValue places each byte from
 * UTIL.ToASCIIBytes in the lowest of four positions. getValue reassembles each group of four into
 * one char.
 */
package telvilia.tsa.asn;

import telvilia.tsa.util.UTIL;

//-----------------------------------------
//	UNIVERSAL STRING
//-----------------------------------------

public class AsnUniversalString
	extends AsnOctetString
{
	protected AsnUniversalString()
	{
		tag = ASN.UNIVERSAL_STRING;
	}
	public AsnUniversalString(String s)
	{
		this();
		setValue(s);
	}
	@Override
	public void setValue(Object obj)
	{
		int flag = guard;
		byte bytes1[] = UTIL.ToASCIIBytes((String) obj);
		bytes = new byte[bytes1.length * 4];
		int i = 0;
		do
		{
			if(i >= bytes1.length)
				break;
			// The first three bytes of each group stay 0 from allocation, so "A" (0x41) becomes 00
			// 00 00 41.
			bytes[(i << 2) + 3] = bytes1[i];
			i++;
		} while(flag == 0);
	}

	@Override
	public Object getValue()
	{
		return decodeUtf32(bytes);
	}
    /**
     * The cast to char keeps only the low 16 bits of each 32-bit value. The content length must be
     * a multiple of four, or reading the last group runs past the array and throws
     * ArrayIndexOutOfBoundsException.
     */
    static String decodeUtf32(byte encoded[])
    {
        int guard = Asn1Object.guard;
        StringBuffer sb = new StringBuffer();
        int i = 0;
        do
        {
            if(i >= encoded.length)
                break;
            int j = 0;
            for(int k = 0; k < 4; k++)
            {
                j <<= 8;
                j |= encoded[i + k] & 0xff;
                if(guard != 0)
                    break;
            }
            char c = (char)j;
            sb.append(c);
            i += 4;
        } while(guard == 0);
        return sb.toString();
    }

    // Runtime class name, resolved through a private throwaway instance
    private AsnUniversalString(RuntimePermission perm) {}

    private static String classNameOf(String s)
    {
        return (new AsnUniversalString(new RuntimePermission(s))).getClass().getName();
    }

    public static String typeName()
    {
        return classNameOf("-");
    }
}
