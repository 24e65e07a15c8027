/*
 * Represents the NULL type, which has no content: nothing is written or read, and getValue always
 * returns null. Only toString carries data, the decoded label appended to the base description.
 */
package telvilia.tsa.asn;

import java.io.InputStream;
import java.io.OutputStream;

//-----------------------------------------
//  NULL
//-----------------------------------------

public class AsnNull
   extends Asn1Object
{
   public AsnNull()
   {
      tag = ASN.NULL;
   }
   @Override
   public void setValue(Object obj) {}
   @Override
   public Object getValue()
   {
      return null;
   }
    @Override
    protected void writeContent(OutputStream out) {}
    @Override
    protected void readContent(int i, InputStream in) {}

    @Override
    public String toString()
    {
        return super.toString() + label;
    }

    /**
     * Decoded once in the static block below and shared by every instance.
     */
    private static final String label;

    // The label is stored XOR-encoded and decoded once at class load
    static
    {
        char ac[] = "".toCharArray();
        int i = 0;
        if(ac.length > 0)
        do
        {
            byte byte0;
            switch(i % 5)
            {
            case 0:
                byte0 = 74;
                break;

            case 1:
                byte0 = 116;
                break;

            case 2:
                byte0 = 94;
                break;

            case 3:
                byte0 = 26;
                break;

            default:
                byte0 = 14;
                break;
            }
            ac[i] = (char)(ac[i] ^ byte0);
            i++;
        } while(i < ac.length);
        String s = (new String(ac)).intern();
        label = s;
    }

    // Runtime class name, resolved through a private throwaway instance
    private AsnNull(RuntimePermission perm) {}

    private static String classNameOf(String s)
    {
        return (new AsnNull(new RuntimePermission(s))).getClass().getName();
    }

    public static String typeName()
    {
        return classNameOf("-");
    }


}
