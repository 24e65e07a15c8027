package telvilia.ext;

import java.io.IOException;
import java.util.Base64;

/**
 * Base64 decoder that skips line breaks.
 */
public class Base64Decoder {

   public byte[] decodeBuffer(String text) throws IOException {
      try {
         return Base64.getMimeDecoder().decode(text);
      }
      catch (IllegalArgumentException e) {
         throw new IOException(e.getMessage(), e);
      }
   } //decodeBuffer

} //Base64Decoder
