/*
 * Declares two IOException types that each keep the decoder that raised them: one for malformed
 * input with a message, one for a stream that ran out, which carries no message.
 */
package telvilia.tsa.codec.io;

import java.io.IOException;

/**
 * The decoder that its CE* exceptions name as their source.
 */
public class Base64Decoder
{
    public static class CEFormatException extends IOException
    {
        final Base64Decoder decoder;

        public CEFormatException(Base64Decoder decoder, String message)
        {
            super(message);
            this.decoder = decoder;
        }
    }

    public static class CEStreamExhausted extends IOException
    {
        final Base64Decoder decoder;

        public CEStreamExhausted(Base64Decoder decoder)
        {
            this.decoder = decoder;
        }
    }
}
