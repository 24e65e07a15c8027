/*
 * Holds a T61_STRING whose text becomes content bytes through UTIL.ToASCIIBytes and returns
 * through UTIL.ToASCIIString. Storage, writing and reading come from AsnOctetString.
 */
package telvilia.tsa.asn;

import telvilia.tsa.util.UTIL;

//-----------------------------------------
// T61 STRING
//-----------------------------------------

public class AsnT61String
   extends AsnOctetString
{
   protected AsnT61String()
   {
      tag = ASN.T61_STRING;
   }
   /**
    * Converts s at once, so bytes is set when this returns.
    */
   public AsnT61String(String s)
   {
      this();
      setValue(s);
   }
   @Override
   public void setValue(Object obj)
   {
       bytes = UTIL.ToASCIIBytes((String) obj);
   }
   @Override
   public Object getValue()
   {
       return UTIL.ToASCIIString(bytes);
   }

    // Runtime class name, resolved through a private throwaway instance
    private AsnT61String(RuntimePermission perm) {}

    private static String classNameOf(String s)
    {
        return (new AsnT61String(new RuntimePermission(s))).getClass().getName();
    }

    public static String typeName()
    {
        return classNameOf("-");
    }

}
