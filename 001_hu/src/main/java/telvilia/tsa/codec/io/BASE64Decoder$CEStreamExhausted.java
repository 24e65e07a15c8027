package telvilia.tsa.codec.io;

import java.io.IOException;

public class BASE64Decoder$CEStreamExhausted extends IOException
{
    final Base64Decoder decoder;


    public BASE64Decoder$CEStreamExhausted(Base64Decoder p)
    {
        decoder = p;
    }
}
