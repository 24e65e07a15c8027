/*
 * Passes reads through to the wrapped stream and copies every byte returned into a
 * BoundedByteBuffer, whose contents getRecordedBytes returns as an array.
 */
package telvilia.tsa.codec.io;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RecordingInputStream extends FilterInputStream
{
    ByteArrayOutputStream buffer;

    public RecordingInputStream(InputStream in)
    {
        this(in, -1);
    }

    public RecordingInputStream(InputStream in, int size)
    {
        super(in);

        // A size of zero or less, which the one-argument constructor passes, means 8192.
        if (size <= 0)
            size = 8192;

        buffer = new BoundedByteBuffer(size);
    }

    public int read() throws IOException
    {
        int e = in.read();

        if (e != -1)
            buffer.write(e);

        return e;
    }

    public int read(byte[] buf, int off, int len) throws IOException
    {
        int n = in.read(buf, off, len);

        // Only positive counts are recorded, so -1 at end and 0 add nothing.
        if (n > 0)
            buffer.write(buf, off, n);

        return n;
    }

    public byte[] getRecordedBytes()
    {
        return buffer.toByteArray();
    }
    /**
     * Static switch that the codec streams in this package read each time they run; it is false
     * unless set elsewhere.
     */
    public static boolean debugFlag;
}
