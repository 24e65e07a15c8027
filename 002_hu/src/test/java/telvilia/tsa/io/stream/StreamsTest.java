/*
 * Checks the Base64 streams of telvilia.tsa.io.stream by round-tripping random data of several
 * lengths. The encoded bytes are compared with those of the codec.io encoder and of the JDK's MIME
 * encoder, and a strict decoder must reject a bad character. Also checks that NotifyingInputStream
 * tells a listener once at end of stream, and that CountingInputStream keeps the first bytes read
 * up to its limit.
 */
package telvilia.tsa.io.stream;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

import org.junit.Test;

import telvilia.tsa.codec.io.BASE64Exception;

/** The Base64 and notifying streams of telvilia.tsa.io.stream: the same output as the codec.io pair. */
public class StreamsTest {

    /**
     * Only flush is called, not close, so the encoder must emit its last group and padding on
     * flush for the output to be complete.
     */
    static byte[] encode(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Base64OutputStream b64 = new Base64OutputStream(out);
        b64.write(data, 0, data.length);
        b64.flush();
        return out.toByteArray();
    }

    static byte[] decode(byte[] text) throws Exception {
        return new Base64InputStream(new ByteArrayInputStream(text)).readAllBytes();
    }

    @Test
    public void base64RoundTripsAndMatchesTheOtherPackage() throws Exception {
        // The fixed seed makes the random data the same on every run.
        Random random = new Random(2);
        // Lengths 0 to 3 cover each padding case. 47, 48 and 96 sit around the 64-character line,
        // which holds 48 input bytes, and 1000 spans many lines.
        for (int length : new int[] {0, 1, 2, 3, 47, 48, 96, 1000}) {
            byte[] data = new byte[length];
            random.nextBytes(data);
            byte[] text = encode(data);
            assertArrayEquals(data, decode(text));
            ByteArrayOutputStream other = new ByteArrayOutputStream();
            telvilia.tsa.codec.io.Base64OutputStream b64 = new telvilia.tsa.codec.io.Base64OutputStream(other);
            b64.write(data, 0, data.length);
            b64.flush();
            assertArrayEquals(other.toByteArray(), text);
        }
        byte[] lines = new byte[96];
        random.nextBytes(lines);
        // MIME lines of 64 characters joined by CRLF. 96 bytes give exactly two full lines, with
        // no break after the last, and the encoder must match this byte for byte.
        String mime = Base64.getMimeEncoder(64, "\r\n".getBytes()).encodeToString(lines);
        assertEquals(mime, new String(encode(lines), StandardCharsets.US_ASCII));
        // The default decoder skips the space inside the text: QUI= decodes to the two bytes AB.
        assertArrayEquals("AB".getBytes(), decode("QU I=".getBytes()));
        try {
            // With true as the second argument, the decoder rejects *, which is outside the Base64
            // alphabet, with BASE64Exception.
            new Base64InputStream(new ByteArrayInputStream("QU*I=".getBytes()), true).readAllBytes();
            fail();
        }
        catch (BASE64Exception e) {
            // not Base64
        }
    }

    @Test
    public void endListenersAreToldOnceAndCountingKeepsWhatWasRead() throws Exception {
        int[] told = new int[1];
        NotifyingInputStream in = new NotifyingInputStream(new ByteArrayInputStream("abc".getBytes()));
        in.addListener(() -> told[0]++);
        in.readAllBytes();
        // A read after end of stream must not notify again, so told stays 1.
        assertEquals(-1, in.read());
        assertEquals(1, told[0]);
        // With a limit of 5, getBuffer keeps only the first five bytes, hello, although all 11
        // were read.
        CountingInputStream counting = new CountingInputStream(new ByteArrayInputStream("hello world".getBytes()), 5);
        counting.readAllBytes();
        assertEquals("hello", new String(counting.getBuffer()));
    }
}
