package telvilia.tsa.io.stream;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import telvilia.tsa.codec.io.BoundedByteBuffer;

/**
 * Input stream that keeps a copy of the bytes read through it.
 */
public class CountingInputStream extends FilterInputStream {

    /** Buffer that contains the data read */
    ByteArrayOutputStream buffer = null;

    /** Constructor */
    public CountingInputStream(InputStream in) {
        this(in, -1);
    }

    /** Constructor; a non-positive maxCount means 8192 */
    public CountingInputStream(InputStream in, int maxCount) {
        super(in);
        if (maxCount <= 0) {
            maxCount = 8192;
        }
        buffer = new BoundedByteBuffer(maxCount);
    }

    @Override
    public int read() throws IOException {
        int r = in.read();
        if (r != -1) {
            buffer.write(r);
        }
        return r;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int i = in.read(b, off, len);
        if (i > 0) {
            buffer.write(b, off, i);
        }
        return i;
    }

    /**
     * To get the buffered data read so far
     * 
     * @return a copy of the buffered data
     */
    public byte[] getBuffer() {
        return buffer.toByteArray();
    }
}
