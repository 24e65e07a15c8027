/*
 * Checks the codec streams: Base64OutputStream and Base64InputStream round-trip data of several
 * lengths. Full lines must match the JDK MIME encoder with 64-character lines and CRLF breaks.
 * Decoding skips characters outside the alphabet unless strict mode is on. EofNotifyInputStream
 * must tell its listeners of end of stream just once, and RecordingInputStream keeps the bytes
 * read, up to an optional limit.
 */
package telvilia.tsa.codec.io;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

import org.junit.Test;

/** The Base64 streams and the EOF-notifying and recording streams of telvilia.tsa.codec.io. */
public class StreamsTest {

    static byte[] encode(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Base64OutputStream b64 = new Base64OutputStream(out);
        b64.write(data, 0, data.length);
        // Only write and flush are called, so flush must emit the last partial group with its
        // padding; "A" gives QQ==.
        b64.flush();
        return out.toByteArray();
    }

    static byte[] decode(byte[] text) throws Exception {
        return new Base64InputStream(new ByteArrayInputStream(text)).readAllBytes();
    }

    @Test
    public void base64RoundTripsAndMatchesTheMimeEncoderForFullLines() throws Exception {
        Random random = new Random(1);
        // The lengths cover empty input, partial and exact 3-byte groups, and 48 bytes, which is
        // exactly one 64-character line.
        for (int length : new int[] {0, 1, 2, 3, 47, 48, 96, 1000}) {
            byte[] data = new byte[length];
            random.nextBytes(data);
            assertArrayEquals(data, decode(encode(data)));
        }
        byte[] lines = new byte[96];
        random.nextBytes(lines);
        // 96 bytes encode to 128 characters, which are two full lines.
        String mime = Base64.getMimeEncoder(64, "\r\n".getBytes()).encodeToString(lines);
        assertEquals(mime, new String(encode(lines), StandardCharsets.US_ASCII));
        assertEquals("QQ==", new String(encode("A".getBytes()), StandardCharsets.US_ASCII));
    }

    @Test
    public void base64SkipsCharactersOutsideTheAlphabetUnlessStrict() throws Exception {
        // The space is skipped, and QUI= decodes to AB.
        assertArrayEquals("AB".getBytes(), decode("QU I=".getBytes()));
        try {
            // In strict mode, passing true, the * raises BASE64Exception instead of being skipped.
            new Base64InputStream(new ByteArrayInputStream("QU*I=".getBytes()), true).readAllBytes();
            fail();
        }
        catch (BASE64Exception e) {
            // not Base64
        }
        assertArrayEquals("AB".getBytes(), decode("QU\r\nI=".getBytes()));
    }

    @Test
    public void eofListenersAreToldOnceAndRecordingKeepsWhatWasRead() throws Exception {
        int[] told = new int[1];
        EofNotifyInputStream in = new EofNotifyInputStream(new ByteArrayInputStream("abc".getBytes()));
        in.addEofListener(() -> told[0]++);
        assertEquals(3, in.readAllBytes().length);
        assertEquals(-1, in.read());
        assertEquals(-1, in.read(new byte[4], 0, 4));
        // Reads that go on past the end do not notify the listener again.
        assertEquals(1, told[0]);

        // The limit of 5 records only hello, although more bytes were read.
        RecordingInputStream rec = new RecordingInputStream(new ByteArrayInputStream("hello world".getBytes()), 5);
        rec.read();
        rec.read(new byte[20], 0, 20);
        assertEquals("hello", new String(rec.getRecordedBytes()));
        // Without a limit every byte read is recorded.
        InputStream all = new RecordingInputStream(new ByteArrayInputStream("xyz".getBytes()));
        all.readAllBytes();
        assertEquals("xyz", new String(((RecordingInputStream) all).getRecordedBytes()));
    }

    @Test
    public void decoderExceptionsCarryTheirDecoder() {
        Base64Decoder decoder = new Base64Decoder();
        assertSame(decoder, new Base64Decoder.CEFormatException(decoder, "bad").decoder);
        assertEquals("bad", new Base64Decoder.CEFormatException(decoder, "bad").getMessage());
        assertSame(decoder, new Base64Decoder.CEStreamExhausted(decoder).decoder);
    }
}
