package telvilia.tsa.util;

import java.io.IOException;

/**
 * Told once when a stream reaches its end.
 */
public interface EofListener
{
    void onEof() throws IOException;
}
