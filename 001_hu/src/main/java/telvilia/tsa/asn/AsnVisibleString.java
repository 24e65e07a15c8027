/*
 * Holds a VISIBLE_STRING whose text becomes content bytes through UTIL.ToASCIIBytes and returns
 * through UTIL.ToASCIIString. Storage, writing and reading come from AsnOctetString.
 */
package telvilia.tsa.asn;

import telvilia.tsa.util.UTIL;

//-----------------------------------------
// VISIBLE STRING
//-----------------------------------------

public class AsnVisibleString
   extends AsnOctetString
{
   protected AsnVisibleString()
   {
      tag = ASN.VISIBLE_STRING;
   }
   /**
    * Converts s immediately, so bytes is set when this constructor returns.
    */
   public AsnVisibleString(String s)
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
    private AsnVisibleString(RuntimePermission perm) {}

    private static String classNameOf(String s)
    {
        return (new AsnVisibleString(new RuntimePermission(s))).getClass().getName();
    }

    public static String typeName()
    {
        return classNameOf("-");
    }

}
