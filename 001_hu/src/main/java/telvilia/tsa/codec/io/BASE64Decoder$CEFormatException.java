package telvilia.tsa.codec.io;

import java.io.IOException;

public class BASE64Decoder$CEFormatException extends IOException
{
    final Base64Decoder decoder;


    public BASE64Decoder$CEFormatException(Base64Decoder p, String s)
    {
        super(s);
        decoder = p;
    }
}
