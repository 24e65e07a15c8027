/*
 * Holds a string as big-endian, two-bytes-per-character content tagged ASN.BMP_STRING. The bytes
 * live in the inherited bytes field, so AsnOctetString writes, reads, compares and hashes them,
 * and only the text conversion differs here. setValue tries two named charsets in turn and then
 * falls back to encoding by hand. getValue decodes through the second charset or, failing that,
 * through decodeUtf16.
 */
package telvilia.tsa.asn;

import java.io.UnsupportedEncodingException;

//-----------------------------------------
// BMP STRING
//-----------------------------------------

public class AsnBmpString
   extends AsnOctetString
{
   protected AsnBmpString()
   {
      tag = ASN.BMP_STRING;
   }
   /**
    * Encodes s at once, so bytes is set when this constructor returns; the protected constructor
    * leaves bytes unset until setValue or readContent fills it.
    */
   public AsnBmpString(String s)
   {
      this();
      setValue(s);
   }
   @Override
   public void setValue(Object obj)
   {
       int flag = guard;
       try
       {
           // Only UnsupportedEncodingException leads to the fallbacks; a non-String argument
           // throws ClassCastException from the cast and propagates.
           bytes = ((String) obj).getBytes(charsetNames[0]);
       } catch(UnsupportedEncodingException ex) {

           ex = null;
           try
           {
               // drop the two leading bytes the second charset prepends
               byte abyte1[] = ((String) obj).getBytes(charsetNames[1]);
               // abyte0 is two bytes shorter and is filled from offset 2, so only the two leading
               // bytes are lost and the rest keep their order.
               byte abyte0[] = new byte[abyte1.length - 2];
               System.arraycopy(abyte1, 2, abyte0, 0, abyte0.length);
               bytes = abyte0;
           } catch(UnsupportedEncodingException ex1) {
               String s = (String) obj;
               int i = s.length();
               // The hand-made encoding writes each char as its high byte and then its low byte,
               // so the array is twice the string length; 'A' (0x0041) becomes 0x00, 0x41.
               bytes = new byte[i << 1];
               int j = 0;
               for(int k = 0; k < i; k++)
               {
                   char c = s.charAt(k);
                   bytes[j] = (byte) (c >>> 8 & 0xff);
                   bytes[j + 1] = (byte) (c & 0xff);
                   j += 2;
                   if(flag != 0)
                       break;
               }

           }
       }
   }
   @Override
   public Object getValue()
   {
       try
       {
           // Decoding always uses the second charset name, the one setValue strips two leading
           // bytes from; if it is unsupported, the bytes are paired by hand.
           return new String(bytes, charsetNames[1]);
       } catch(UnsupportedEncodingException _ex)
       {
           return decodeUtf16(bytes);
       }
   }
    /**
     * Joins bytes pairwise, high byte first, into one char each; the char count is length >> 1, so
     * an odd trailing byte is ignored and {0x00, 0x41, 0x00, 0x42, 0x07} gives "AB".
     */
    private static String decodeUtf16(byte encoded[])
    {
        int flag = guard;
        char ac[] = new char[encoded.length >> 1];
        int i = 0;
        int j = 0;
        do
        {
            if(j >= ac.length)
                break;
            int k = (encoded[i] & 0xff) << 8;
            k |= encoded[i + 1] & 0xff;
            ac[j] = (char)k;
            j++;
            i += 2;
        } while(flag == 0);
        return new String(ac);
    }

    /**
     * Index 0 is the preferred encoding in setValue; index 1 serves both the encoding fallback and
     * getValue.
     */
    private static final String charsetNames[];

    // Charset names are stored XOR-encoded and decoded once at class load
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
                byte0 = 33;
                break;

            case 1:
                byte0 = 12;
                break;

            case 2:
                byte0 = 59;
                break;

            case 3:
                byte0 = 85;
                break;

            default:
                byte0 = 37;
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
                byte3 = 33;
                break;

            case 1:
                byte3 = 12;
                break;

            case 2:
                byte3 = 59;
                break;

            case 3:
                byte3 = 85;
                break;

            default:
                byte3 = 37;
                break;
            }
            ac2[k] = (char)(ac2[k] ^ byte3);
            k++;
        } while(k < ac2.length);
        String s1 = (new String(ac2)).intern();
        as[1] = s1;
        charsetNames = as;
    }

    // Runtime class name, resolved through a private throwaway instance
    private AsnBmpString(RuntimePermission perm) {}

    private static String classNameOf(String s)
    {
        return (new AsnBmpString(new RuntimePermission(s))).getClass().getName();
    }

    /**
     * The result is always this class's own name, since classNameOf builds an AsnBmpString
     * whatever class calls it.
     */
    public static String typeName()
    {
        return classNameOf("-");
    }
}
