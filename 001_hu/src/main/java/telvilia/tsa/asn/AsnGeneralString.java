/*
 * Holds a GENERAL_STRING whose text becomes content bytes through UTIL.ToASCIIBytes and returns
 * through UTIL.ToASCIIString. Writing, reading, equality and hashing all come from AsnOctetString.
 */
package telvilia.tsa.asn;

import telvilia.tsa.util.UTIL;

//-----------------------------------------
// GENERAL STRING
//-----------------------------------------

public class AsnGeneralString
   extends AsnOctetString
{
   protected AsnGeneralString()
   {
      tag = ASN.GENERAL_STRING;
   }
   /**
    * Converts s right away, so bytes is set when this returns.
    */
   public AsnGeneralString(String s)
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
    private AsnGeneralString(RuntimePermission perm) {}

    private static String classNameOf(String s)
    {
        return (new AsnGeneralString(new RuntimePermission(s))).getClass().getName();
    }

    public static String typeName()
    {
        return classNameOf("-");
    }
}
