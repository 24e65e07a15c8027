/*
 * Holds an IA5_STRING whose text becomes content bytes through UTIL.ToASCIIBytes and returns
 * through UTIL.ToASCIIString. Storage, writing and reading come from AsnOctetString.
 */
package telvilia.tsa.asn;

import telvilia.tsa.util.UTIL;

//-----------------------------------------
// IA5 STRING
//-----------------------------------------

public class AsnIa5String
   extends AsnOctetString
{
   protected AsnIa5String()
   {
      tag = ASN.IA5_STRING;
   }
   /**
    * Converts s at once, so bytes is set when this returns.
    */
   public AsnIa5String(String s)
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
    private AsnIa5String(RuntimePermission perm) {}

    private static String classNameOf(String s)
    {
        return (new AsnIa5String(new RuntimePermission(s))).getClass().getName();
    }

    public static String typeName()
    {
        return classNameOf("-");
    }

}
