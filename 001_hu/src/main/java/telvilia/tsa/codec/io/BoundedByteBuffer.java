package telvilia.tsa.codec.io;

import java.io.ByteArrayOutputStream;

/**
 * A byte buffer that keeps at most its size: bytes written beyond it are dropped.
 */
public class BoundedByteBuffer extends ByteArrayOutputStream
{
    private final int max;

    public BoundedByteBuffer(int size)
    {
        super(size);
        max = size;
    }

    @Override
    public synchronized void write(int b)
    {
        if (count < max)
            super.write(b);
    }

    @Override
    public synchronized void write(byte[] b, int off, int len)
    {
        super.write(b, off, Math.min(len, max - count));
    }
}
