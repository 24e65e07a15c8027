/*
 * Holds a PrintableString as bytes from UTIL.ToASCIIBytes. It compares values in one of two modes
 * chosen by a static flag: exact byte equality, or a relaxed match that folds letter case and
 * ignores leading, trailing and repeated spaces. The flag is shared by all instances, and hashCode
 * switches with it so equal objects keep equal hashes. isPrintable is a separate check of a string
 * against the printable character set; setValue does not apply it.
 */
package telvilia.tsa.asn;

import telvilia.tsa.util.InternalErrorException;
import telvilia.tsa.util.UTIL;

//-----------------------------------------
// PRINTABLE STRING
//-----------------------------------------

public class AsnPrintableString
   extends AsnOctetString
{
   /**
    * Applies to every instance at once; objects held in hash-based collections get new hash codes
    * when it changes.
    */
   private static boolean relaxed;

   protected AsnPrintableString()
   {
      tag = ASN.PRINTABLE_STRING;
   }
   public AsnPrintableString(String s)
   {
      this();
      setValue(s);
   }
   /**
    * Returns the first index from i onward that is not a space (32), or j if everything up to j is
    * a space; i itself comes back when bytes[i] is not a space.
    */
   private static int skipSpaces(byte bytes[], int i, int j)
   {
      int flag = guard;
      while(i < j && bytes[i] == 32)
      {
         i++;
         if(flag != 0)
            break;
      }

      return i;
   }
   @Override
   public void setValue(Object obj)
   {
       bytes = UTIL.ToASCIIBytes((String) obj);
   }
    // Maps letters to lower case, everything else to 0
    private static final byte foldTable[] = new byte[123];
    static
    {
       // Upper-case A to Z (65 to 90) map 32 higher onto a to z, lower case maps to itself, and
       // every other index stays 0.
       for(int i = 65; i <= 90; i++)
           foldTable[i] = (byte)(i + 32);
     
       for(int i = 97; i <= 122; i++)
           foldTable[i] = (byte)(i);
    }
    private static byte foldByte(byte b)
    {
        // Negative bytes, which are the unsigned values above 127, fall outside the table and fold
        // to 0, as do values above 122.
        if(b > 122 || b < 0)
        {
            return 0;
        } else {
            return foldTable[b];
        }
    }

   private static boolean isPrintableChar(int i)
   {
      // Accepts letters, the space, everything from apostrophe through colon except the asterisk
      // (digits and ' ( ) + , - . / :), the equals sign and the question mark.
      if(i >= 65 && i <= 90 || i >= 97 && i <= 122 || i == 32 || 
         i >= 39 && i <= 58 && i != 42 || i == 61 || i == 63)
         return true;
      else
         return false;
   }
   @Override
   public Object getValue()
   {
      return UTIL.ToASCIIString(bytes);
   }
   @Override
   public int hashCode()
   {
      // In relaxed mode, values that differ only in case or spacing are equal, so the hash uses
      // only the tag to stay consistent with equals.
      return relaxed ? tag.hashCode() : super.hashCode();
   }
   @Override
   public boolean equals(Object obj)
   {
      if(this == obj)
         return true;
      // Unlike the base class, this checks the class rather than the tag.
      if(!(obj instanceof AsnPrintableString))
         return false;
      AsnPrintableString otherObject = (AsnPrintableString)obj;
      if(relaxed)
         return equalsIgnoringSpaces(bytes, otherObject.bytes);
      else
         return UTIL.EqualsBlock(bytes, otherObject.bytes);
   }
   // Case-insensitive comparison that ignores leading/trailing spaces
   // and treats runs of spaces as one
   private static boolean equalsIgnoringSpaces(byte one[], byte two[])
   {
      int flag = guard;
      int ioneLength = one.length;
      int itwoLength = two.length;
      // Trace "A  b" against "a b": A and a both fold to a and match; the two space runs line up,
      // with each index moved to the last space of its run before both step on; then b matches b
      // and both ends are reached, so the result is true.
      int ione = skipSpaces(one, 0, ioneLength);
      int itwo = skipSpaces(two, 0, itwoLength);
      try
      {
         do
         {
            if(ione >= ioneLength || itwo >= itwoLength)
               break;
            byte b1 = one[ione];
            byte b2 = two[itwo];
            compare:
            {
               // Equal non-space bytes match without folding, so identical digits or punctuation
               // compare equal. On equal spaces, each index moves to the last space of its run so
               // that the shared increment lands on the next non-space.
               if(b1 == b2)
               {
                  if(b1 != 32)
                     break compare;
                  ione = skipSpaces(one, ione, ioneLength) - 1;
                  itwo = skipSpaces(two, itwo, itwoLength) - 1;
                  if(flag == 0)
                     break compare;
               }
               // Reached when the bytes differ; a space against any other byte, or any non-letter,
               // folds to 0 and makes the values unequal.
               if(b1 == 0)
               {
                  return false;
               }

               b1 = foldByte(b1);
               if(b1 == 0)
               {
                  return false;
               }

               b2 = foldByte(b2);
               if(b2 == 0)
               {
                  return false;
               }
               if(b1 != b2)
               {
                  return false;
               }
            }
            ione++;
            itwo++;
         } while(flag == 0);
         // Trailing spaces are skipped, so only a real leftover character on either side makes the
         // values differ.
         ione = skipSpaces(one, ione, ioneLength);
         itwo = skipSpaces(two, itwo, itwoLength);
         if(ione != ioneLength || itwo != itwoLength)
            return false;
         return true;
      } catch(Exception _ex)
      {
         // Any exception raised during the comparison is rethrown as InternalErrorException,
         // prefixed with the decoded errorPrefix.
         throw new InternalErrorException(errorPrefix + _ex.toString());
      }
   }
   public static void setRelaxed(boolean flag)
   {
       relaxed = flag;
   }
   /**
    * An empty string counts as printable; a null throws NullPointerException from toCharArray.
    */
   public static boolean isPrintable(String s)
   {
      int flag = guard;
      char ac[] = s.toCharArray();
      int i = 0;
      do
      {
         if(i >= ac.length)
            break;
         if(!isPrintableChar(ac[i]))
            return false;
         i++;
      } while(flag == 0);

      return true;
   }

   private static final String errorPrefix;

   // The error prefix is stored XOR-encoded and decoded once at class load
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
            byte0 = 80;
            break;

         case 1:
            byte0 = 9;
            break;

         case 2:
            byte0 = 120;
            break;

         case 3:
            byte0 = 90;
            break;

         default:
            byte0 = 87;
            break;
         }
         ac[i] = (char)(ac[i] ^ byte0);
         i++;
      } while(i < ac.length);
      String s = (new String(ac)).intern();
      errorPrefix = s;
   }

    // Runtime class name, resolved through a private throwaway instance
    private AsnPrintableString(RuntimePermission perm) {}

    private static String classNameOf(String s)
    {
        return (new AsnPrintableString(new RuntimePermission(s))).getClass().getName();
    }

    public static String typeName()
    {
        return classNameOf("-");
    }
//-----------------------------------------
}
