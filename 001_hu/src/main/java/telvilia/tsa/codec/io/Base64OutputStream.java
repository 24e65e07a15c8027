/*
 * Encodes written bytes as Base64 into the wrapped stream. encode copies input into a 1024-byte
 * buffer just after up to two bytes kept from the previous write. It turns each full three-byte
 * group into four alphabet characters and keeps the zero to two leftover bytes at the buffer's
 * start. state counts characters on the current output line so that CRLF goes in after every 64.
 * flush writes the leftovers with padding, so it belongs at the end of the data, and
 * FilterOutputStream.close calls it as well.
 */
package telvilia.tsa.codec.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends FilterOutputStream
{
    /**
     * CR LF, written between output lines.
     */
    private static final byte[] lineSeparator = {13, 10};
    private byte[] buffer;
    private int bufferLen;
    /**
     * Between calls, the count of leftover input bytes (0..2) held at buffer[0..]; inside encode,
     * the position of the next group to encode.
     */
    private int pending;
    /**
     * Characters already written on the current output line.
     */
    private int state;
    private byte[] singleByte;
    /**
     * Maps a sextet value to an output byte; entry 64 is the padding byte, which
     * Base64InputStream's table maps back to 64.
     */
    static final byte[] alphabet = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47, 61};

    public Base64OutputStream(OutputStream out)
    {
        super(out);
        singleByte = new byte[1];
        buffer = new byte[1024];
        bufferLen = -1;
        pending = 0;
        state = 0;
    }

    public synchronized void write(byte[] buf, int off, int len)
        throws IOException
    {
        encode(buf, off, len);
    }

    public synchronized void write(int b) throws IOException
    {
        singleByte[0] = (byte)b;
        encode(singleByte, 0, 1);
    }


    /**
     * Example: writing 5 bytes with nothing pending encodes bytes 0..2 as four characters. It then
     * moves bytes 3..4 to buffer[0..1], zeroes buffer[2] and leaves pending at 2 for the next
     * write or flush.
     */
    void encode(byte[] buf, int off, int len)
        throws IOException
    {
        boolean debugFlag = RecordingInputStream.debugFlag;
        while (len > 0)
        {
            // Space left is 1024 minus the leftovers already at the buffer's start, and the copy
            // lands just after them.
            bufferLen = Math.min(1024 - pending, len);
            System.arraycopy(buf, off, buffer, pending, bufferLen);
            len -= bufferLen;
            off += bufferLen;
            // bufferLen now counts leftovers plus new bytes, and pending is reused as the read
            // position from 0.
            bufferLen += pending;
            pending = 0;
            // Only whole three-byte groups are encoded here; a partial group waits for more input
            // or for flush.
            while (pending + 3 <= bufferLen)
            {
                int i1 = firstSextet(buffer, pending);
                int i2 = secondSextet(buffer, pending);
                int i3 = thirdSextet(buffer, pending);
                int i4 = fourthSextet(buffer, pending);
                // state counts the characters on the current line; a line break goes after 64
                switch (state)
                {
                // When the 64-character boundary falls inside this group, CRLF is written at that
                // point and the remaining characters start the new line, so state becomes the
                // count written after the break.
                case 61:
                    out.write(alphabet[i1]);
                    out.write(alphabet[i2]);
                    out.write(alphabet[i3]);
                    out.write(lineSeparator);
                    out.write(alphabet[i4]);
                    state = 1;
                    if (!debugFlag) break;
                case 62:
                    out.write(alphabet[i1]);
                    out.write(alphabet[i2]);
                    out.write(lineSeparator);
                    out.write(alphabet[i3]);
                    out.write(alphabet[i4]);
                    state = 2;
                    if (!debugFlag) break;
                case 63:
                    out.write(alphabet[i1]);
                    out.write(lineSeparator);
                    out.write(alphabet[i2]);
                    out.write(alphabet[i3]);
                    out.write(alphabet[i4]);
                    state = 3;
                    if (!debugFlag) break;
                // The line is already full, so the break goes before the group.
                case 64:
                    out.write(lineSeparator);
                    out.write(alphabet[i1]);
                    out.write(alphabet[i2]);
                    out.write(alphabet[i3]);
                    out.write(alphabet[i4]);
                    state = 4;
                    if (!debugFlag) break;
                default:
                    out.write(alphabet[i1]);
                    out.write(alphabet[i2]);
                    out.write(alphabet[i3]);
                    out.write(alphabet[i4]);
                    state += 4;
                }
                pending += 3;

                if (debugFlag) break;
            }

            // Moves the tail bytes to the front and zero-fills the rest of the first three slots,
            // so flush's sextet helpers read zero bits past the real data.
            for (int i = 0; i < 3;)
            {
                buffer[i] = ( (i >= bufferLen - pending) ? 0 : buffer[pending + i]);
                i++;

                if (debugFlag) break;
            }
            // Leftover count for the next call, 0..2.
            pending = (bufferLen - pending);

            if (debugFlag) break;
        }
    }

    /**
     * The sextet helpers split bytes pos..pos+2 into four 6-bit values; for example, 77, 97 and
     * 110 give 19, 22, 5 and 46.
     */
    private final int firstSextet(byte[] buf, int pos)
    {
        return (buf[pos] & 252) >> 2;
    }

    private final int secondSextet(byte[] buf, int pos)
    {
        return (buf[pos] & 3) << 4 | (buf[(pos + 1)] & 240) >>> 4;
    }

    private final int thirdSextet(byte[] buf, int pos)
    {
        return (buf[(pos + 1)] & 15) << 2 | (buf[(pos + 2)] & 192) >>> 6;
    }

    private static final int fourthSextet(byte[] buf, int pos)
    {
        return buf[(pos + 2)] & 63;
    }

    /**
     * One leftover byte becomes two characters and two padding bytes, and two leftover bytes
     * become three characters and one padding byte; 61 is the same byte as alphabet[64].
     */
    public synchronized void flush()
        throws IOException
    {
        switch (pending)
        {
        case 1:
            out.write(alphabet[firstSextet(buffer, 0)]);
            out.write(alphabet[secondSextet(buffer, 0)]);
            out.write(61);
            out.write(61);
            if (!RecordingInputStream.debugFlag) break;
        case 2:
            out.write(alphabet[firstSextet(buffer, 0)]);
            out.write(alphabet[secondSextet(buffer, 0)]);
            out.write(alphabet[thirdSextet(buffer, 0)]);
            out.write(61);
        }


        // Dropping the leftovers means any further write starts a fresh group.
        pending = 0;
    }
}
