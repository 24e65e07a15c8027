package telvilia.tsa.codec.io;

import java.io.IOException;

/**
 * Input that is not valid Base64.
 */
public class BASE64Exception extends IOException
{
    public BASE64Exception(String message)
    {
        super(message);
    }
}
