/*
 * Decodes Base64 text from the wrapped stream into bytes, four input characters at a time.
 * read(byte[],int,int) maps each input byte through decodeTable and collects four sextet values in
 * quad. It then hands out one to three decoded bytes through decodeByte before it reads the next
 * group. bufferPos and bufferLen carry a partly handed-out group from one call to the next. CR and
 * LF are ignored, other unknown bytes are ignored unless strict is set, and input that ends inside
 * a group raises BASE64Exception.
 */
package telvilia.tsa.codec.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends FilterInputStream
{
    /**
     * Scratch array for read(); every single-byte call on this instance reuses it.
     */
    private byte[] singleByte = new byte [1];

    /**
     * Sextet values of the group being collected or handed out, 0..63 or 64 for padding;
     * decodeByte rebuilds output bytes from it.
     */
    private byte[] quad = new byte[4];
    /**
     * Raw bytes from the wrapped stream; only indexes below the count of the last read are used.
     */
    private byte[] readBuf;
    /**
     * Number of bytes the current group yields (1, 2 or 3); bufferPos counts how many are already
     * handed out, so one group can span several read calls.
     */
    private int bufferLen;
    private int bufferPos;
    /**
     * Set once the wrapped stream ends on a group boundary; later reads return -1 without touching
     * it.
     */
    private boolean eof;
    /**
     * When true, bytes mapped to -1 raise BASE64Exception instead of being skipped; CR and LF (-2)
     * are skipped either way.
     */
    private boolean strict;
    /**
     * Maps each byte value 0..255 to its alphabet index, -1 for bytes outside the alphabet and -2
     * for CR and LF; each instance builds its own, and subclasses can change it.
     */
    protected int[] decodeTable;

    public Base64InputStream(InputStream in) {
        super(in);
        readBuf = new byte[4];
        eof = false;
        strict = false;
        decodeTable = new int[256];
        initDecodeTable(decodeTable);
    }


    public Base64InputStream(InputStream in, boolean strict)
    {
        super(in);
        readBuf = new byte[4];
        eof = false;
        this.strict = strict;
        decodeTable = new int[256];
        initDecodeTable(decodeTable);
    }

    public void setStrict(boolean strict)
    {
        this.strict = strict;
    }

    /**
     * Masks with 255 so that decoded values above 127 come back as 128..255 rather than as
     * negatives that would look like end of stream.
     */
    public int read()
        throws BASE64Exception, IOException
    {
        int r = read(singleByte, 0, 1);
        if (r < 0) return -1;
        return singleByte[0] & 255;
    }

    /**
     * Writes up to max decoded bytes into dest from destPos and returns the count, or -1 if none
     * remain. Leftover bytes of a group are served first, then new groups are read. max must be at
     * least 1, because the drain loop writes a byte before it checks the count.
     */
    public int read(byte[] dest, int destPos, int max)
        throws BASE64Exception, IOException
    {
        int readBufPos;
        int readLen;
        int destCnt;
        boolean debug;

        debug = RecordingInputStream.debugFlag;

        // An ended stream stays ended, and the wrapped stream is not read again.
        if (eof) return -1;

        destCnt = 0;
        readBufPos = 0;
        while (true)
        {

            while (bufferPos < bufferLen)
            {
                // bufferPos is raised before the call, so decodeByte sees 1, 2 or 3 for the first,
                // second and third byte of the group.
                bufferPos++;  //Incremented
                dest[destPos + destCnt++] = (byte)decodeByte(quad, bufferPos);
                // Returning here can leave bufferPos partway through a group; the next call
                // resumes at the following byte.
                if (destCnt >= max) return destCnt;
            }

            // The whole group has been handed out, so collection of the next one starts.
            bufferPos = 0;

            fill:
            while (readBufPos < 4)
            {
                // Asks only for the characters the group still lacks, so no bytes of the next
                // group are taken early.
                readLen = in.read(readBuf, 0, 4 - readBufPos);

                // End of input is accepted between groups and is an error with a partial group.
                if (readLen == -1)
                {
                    if (readBufPos != 0)
                    {
                        throw new BASE64Exception(strings[1]);
                    }
                    else
                    {
                        eof = true;
                        // Returns what this call already decoded; because eof is set, the next
                        // call returns -1.
                        if (destCnt == 0) return -1;
                        return destCnt;
                    }
                }

                for (int i = 0; i < readLen; i++)
                {
                    int b = readBuf[i] & 255;

                    // A valid character goes into quad, and a padding value of 64 is stored the
                    // same way; padding is checked only once all four are present.
                    int dByte = decodeTable[b];
                    if (dByte >= 0)
                    {
                        quad[readBufPos++] = (byte)dByte;
                        if (!debug) continue;
                    }

                    if (dByte == -1 && strict)
                        throw new BASE64Exception(strings[0] + b + "");

                    // No entry set by initDecodeTable is -3, so only a changed table reaches this
                    // branch. It throws if a group is in progress; otherwise onSkipped gets the
                    // raw chunk and continue fill drops the rest of it.
                    if (dByte == -3 || debug)
                    {
                        if (readBufPos != 0) throw new
                                                BASE64Exception(strings[0]
                                                                + b + "");

                        // drop the rest of this chunk and read again
                        onSkipped(readBuf);
                        if (!debug)
                            continue fill;
                    }

                    if (debug) break;
                }

                if (debug) break;
            }

            // value 64 stands for the '=' padding character
            if (quad[2] == 64)
            {
                // Padding in the third position must be followed by padding in the fourth, and
                // such a group yields a single byte.
                if (quad[3] != 64) throw new BASE64Exception(strings[2]);
                bufferLen = 1;
                if (!debug)
                {
                    // Resets the fill index and loops back, so the drain loop hands out that one
                    // byte.
                    readBufPos = 0;
                    continue;
                }
            }
            // Example: sextets {19, 22, 4, 64} set bufferLen to 2, and decodeByte then yields
            // 19<<2 | 22>>>4 = 77 and (22&15)<<4 | 4>>>2 = 97.
            if (quad[3] == 64) {
                bufferLen = 2;
                if (debug) bufferLen = 3;
            }
            else
                bufferLen = 3;

            // Collection of the next group starts at quad[0] once this one is drained.
            readBufPos = 0;
        }
    }

    /**
     * Hook that receives the raw read buffer when a -3 byte drops the rest of a chunk; it does
     * nothing here.
     */
    protected void onSkipped(byte[] b) throws IOException
    {
    }


    /**
     * Rebuilds byte which (1..3) of a group from the 6-bit values in q: byte 1 takes all of sextet
     * 0 and the top two bits of sextet 1, and so on. Any other index gives 0.
     */
    private static final int decodeByte(byte[] q, int which)
    {
        switch (which)
        {
        case 1:
            return (q[0] & 63) << 2 | (q[1] & 48) >>> 4;

        case 2:
            return (q[1] & 15) << 4 | (q[2] & 60) >>> 2;

        case 3:
            return (q[2] & 3) << 6 | q[3] & 63;
        }
        return 0;
    }

    /**
     * BASE64Exception messages: index 0 for a bad character (the byte value is appended), 1 for
     * input ending inside a group and 2 for bad padding. The static block below fills them.
     */
    private static final String[] strings =
        { "", "", "" };

    static {
        // Each message is built by XOR-ing every character with a mask that cycles through five
        // values, and the result is then interned.
        char[] ca = ("").toCharArray();
        int len = ca.length;
        int mask;
        for (int j = 0; j < len; j++)
        {
            switch (j % 5)
            {
            case 0:
                mask = 97;
                break;
            case 1:
                mask = 14;
                break;
            case 2:
                mask = 125;
                break;
            case 3:
                mask = 33;
                break;
            default:
                mask = 9;
            }
            ca[j] = ((char)(ca[j] ^ mask));
        }
        strings[0] = new String(ca).intern();

        ca = ("").toCharArray();
        len = ca.length;
        for (int j = 0; j < len; j++)
        {
            switch (j % 5)
            {
            case 0:
                mask = 97;
                break;
            case 1:
                mask = 14;
                break;
            case 2:
                mask = 125;
                break;
            case 3:
                mask = 33;
                break;
            default:
                mask = 9;
            }
            ca[j] = ((char)(ca[j] ^ mask));
        }
        strings[1] = new String(ca).intern();

        ca = ("").toCharArray();
        len = ca.length;
        for (int j = 0; j < len; j++)
        {
            switch (j % 5)
            {
            case 0:
                mask = 97;
                break;
            case 1:
                mask = 14;
                break;
            case 2:
                mask = 125;
                break;
            case 3:
                mask = 33;
                break;
            default:
                mask = 9;
            }
            ca[j] = ((char)(ca[j] ^ mask));
        }
        strings[2] = new String(ca).intern();
    }
    /**
     * Fills table with -1, then sets each alphabet byte to its index, so the padding entry gets
     * 64, then marks CR and LF as -2 so that read skips them.
     */
    private static void initDecodeTable(int [] table)
    {

        for (int i = 0; i < table.length;)
        {
            table[i] = -1;
            i++;

            if (RecordingInputStream.debugFlag) break;
        }

        byte[] chars = Base64OutputStream.alphabet;

        for (int i = 0; i < chars.length;)
        {
            table[chars[i]] = i++;

            if (RecordingInputStream.debugFlag) break;
        }

        // CR and LF are skipped
        table[13] = -2;
        table[10] = -2;
    }
}
