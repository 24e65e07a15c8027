/*
 * Base for string-like types whose content is the raw bytes array, written as is and read back as
 * exactly the given number of bytes. The subclasses in this document set the tag and convert text
 * in setValue and getValue. Equality and hashing use the tag together with the bytes.
 */
package telvilia.tsa.asn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import telvilia.tsa.util.UTIL;

//-----------------------------------------
//  OTHER STRING TYPES are mostly OCTET STRING with slightly
//  different formats
//-----------------------------------------

public class AsnOctetString
   extends Asn1Object
{
   /**
    * Shared with subclasses, which fill it in setValue; it is null until then or until readContent
    * runs.
    */
   protected byte bytes[];

   protected AsnOctetString()
   {
      // Marks the encoding as primitive, so the content is the bytes themselves rather than nested
      // objects.
      constructed = false;
   }
   @Override
   public int hashCode()
   {
      // Combines the tag hash with the bytes hash by XOR, so objects with the same tag and bytes,
      // which equals treats as equal, hash alike.
      return tag.hashCode() ^ UTIL.CalculateHashCode(bytes);
   }
   @Override
   public boolean equals(Object obj)
   {
      if(this == obj)
         return true;
      if(!(obj instanceof AsnOctetString))
         return false;
      AsnOctetString asnobjectidentifier = (AsnOctetString)obj;
      // Objects of different subclasses can be equal when their tags and bytes match, because only
      // the tag is compared and not the class.
      if(!tag.equals(asnobjectidentifier.tag))
         return false;
      return UTIL.EqualsBlock(bytes, asnobjectidentifier.bytes);
    }
    @Override
    protected void writeContent(OutputStream out)
        throws IOException
    {
        out.write(bytes);
    }
    @Override
    protected void readContent(int i, InputStream in)
        throws IOException
    {
        bytes = readBytes(i, in);
    }
    // Reads the content in chunks so memory grows with the data actually present
    private static byte[] readBytes(int length, InputStream in)
        throws IOException
    {
        if(length <= 8192)
        {
            byte abyte0[] = new byte[length];
            UTIL.FillArray(abyte0, in);
            return abyte0;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(8192);
        byte chunk[] = new byte[8192];
        int remaining = length;
        while(remaining > 0)
        {
            if(remaining < chunk.length)
                chunk = new byte[remaining];
            UTIL.FillArray(chunk, in);
            buffer.write(chunk, 0, chunk.length);
            remaining -= chunk.length;
        }
        return buffer.toByteArray();
    }
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append("\"");
        // getValue is the subclass's decoded text, so the output shows the value in quotes after
        // the base description.
        sb.append(getValue());
        sb.append("\"");
        return sb.toString();
    }
}
