/*
 * Holds a NUMERIC_STRING whose text becomes content bytes through UTIL.ToASCIIBytes and returns
 * through UTIL.ToASCIIString. Storage, writing and reading come from AsnOctetString.
 */
package telvilia.tsa.asn;

import telvilia.tsa.util.UTIL;

//-----------------------------------------
// NUMERIC STRING
//-----------------------------------------

public class AsnNumericString
   extends AsnOctetString
{
   protected AsnNumericString()
   {
      tag = ASN.NUMERIC_STRING;
   }
   /**
    * Converts s immediately, so bytes is set when this constructor returns.
    */
   public AsnNumericString(String s)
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
    private AsnNumericString(RuntimePermission perm) {}

    private static String classNameOf(String s)
    {
        return (new AsnNumericString(new RuntimePermission(s))).getClass().getName();
    }

    public static String typeName()
    {
        return classNameOf("-");
    }
}
