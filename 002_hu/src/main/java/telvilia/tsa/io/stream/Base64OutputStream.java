package telvilia.tsa.io.stream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This class implements a BASE64 Encoder. The encoded characters are written
 * to the inherited outputstream one at a time, so that stream should be
 * buffered. Output lines are separated by CR+LF.
 */
public class Base64OutputStream extends FilterOutputStream {

	public Base64OutputStream(OutputStream outputstream) {
		super(outputstream);
		buf = new byte[1024];
		end = -1;
		buffered = 0;
		linePos = 0;
	}

	/**
	 * Writes a portion of an array of bytes in BASE64 notation.
	 * 
	 * @param b
	 *            The buffer
	 * @param off
	 *            Where should be the first byte
	 * @param len
	 *            How much data should be written
	 * @exception IOException
	 *                If occurs an I/O error
	 * @see java.io.FilterOutputStream#write(byte[], int, int)
	 */
	@Override
	public synchronized void write(byte b[], int off, int len)
			throws IOException {
		encodeBlocks(b, off, len);
	}

	/**
	 * Writes one byte.
	 * 
	 * @param n
	 *            The byte value to write (only the low 8 bits are used)
	 * @exception IOException
	 *                If occurs an I/O error
	 * @see java.io.FilterOutputStream#write(int)
	 */
	@Override
	public synchronized void write(int n) throws IOException {
		singleByte[0] = (byte) n;
		encodeBlocks(singleByte, 0, 1);
	}

	/**
	 * Copies the input into the buffer and encodes every complete block of 3
	 * bytes. Up to two remaining bytes are moved to the start of the buffer
	 * and wait for more input or for flush().
	 */
	void encodeBlocks(byte[] array, int offset, int length) throws IOException {
		while (length > 0) { // while there's still remaining bytes
			end = Math.min(1024 - buffered, length);
			System.arraycopy(array, offset, buf, buffered, end);
			length -= end; // update length
			offset += end; // update offset
			end += buffered;
			for (buffered = 0; buffered + 3 <= end; buffered += 3) { // while there's input byte to go
				// precalc the sextet
				int firstSextet = firstSextet(buf, buffered), secondSextet = secondSextet(
						buf, buffered), thirdSextet = thirdSextet(buf, buffered), fourthSextet = fourthSextet(
						buf, buffered);
				// according to the state and where we are in the line
				switch (linePos) {
				case 61:
					out.write(ALPHABET[firstSextet]);
					out.write(ALPHABET[secondSextet]);
					out.write(ALPHABET[thirdSextet]);
					out.write(LINE_SEPARATOR);
					out.write(ALPHABET[fourthSextet]);
					linePos = 1; // new state
					break;

				case 62:
					out.write(ALPHABET[firstSextet]);
					out.write(ALPHABET[secondSextet]);
					out.write(LINE_SEPARATOR);
					out.write(ALPHABET[thirdSextet]);
					out.write(ALPHABET[fourthSextet]);
					linePos = 2; // new state
					break;

				case 63:
					out.write(ALPHABET[firstSextet]);
					out.write(LINE_SEPARATOR);
					out.write(ALPHABET[secondSextet]);
					out.write(ALPHABET[thirdSextet]);
					out.write(ALPHABET[fourthSextet]);
					linePos = 3; // new state
					break;

				case 64:
					out.write(LINE_SEPARATOR);
					out.write(ALPHABET[firstSextet]);
					out.write(ALPHABET[secondSextet]);
					out.write(ALPHABET[thirdSextet]);
					out.write(ALPHABET[fourthSextet]);
					linePos = 4;
					break;

				default:
					out.write(ALPHABET[firstSextet]);
					out.write(ALPHABET[secondSextet]);
					out.write(ALPHABET[thirdSextet]);
					out.write(ALPHABET[fourthSextet]);
					linePos += 4;
				}
			}
			for (int l = 0; l < 3; l++)
				buf[l] = l < end - buffered ? buf[l + buffered] : 0;
			buffered = end - buffered;
		}
	}

	/**
	 * Returns the fourth BASE64 sextet of a block of 3 octets
	 * 
	 * @param arr
	 *            A reference to a block of 3 octets(bytes)
	 * @param offset
	 *            The offset of byte where read the data, the next two bytes are
	 *            processed
	 * @return The fourth sextet of the block(it's always less than 64)
	 */
	private static final int fourthSextet(byte arr[], int offset) {
		return arr[offset + 2] & 0x3f;
	}

	/**
	 * Returns the third BASE64 sextet of a block of 3 octets
	 * 
	 * @param arr
	 *            A reference to a block of 3 octets(bytes)
	 * @param offset
	 *            The offset of byte where read the data, the next two bytes are
	 *            processed
	 * @return The third sextet of the block(it's always less than 64)
	 */
	private final int thirdSextet(byte arr[], int offset) {
		return (arr[offset + 1] & 0xf) << 2 | (arr[offset + 2] & 0xc0) >>> 6;
	}

	/**
	 * Returns the second BASE64 sextet of a block of 3 octets
	 * 
	 * @param arr
	 *            A reference to a block of 3 octets(bytes)
	 * @param offset
	 *            The offset of byte where read the data, the next two bytes are
	 *            processed
	 * @return The second sextet of the block(it's always less than 64)
	 */
	private final int secondSextet(byte arr[], int offset) {
		return (arr[offset] & 3) << 4 | (arr[offset + 1] & 0xf0) >>> 4;
	}

	/**
	 * Returns the first BASE64 sextet of a block of 3 octets
	 * 
	 * @param arr
	 *            A reference to a block of 3 octets(bytes)
	 * @param offset
	 *            The offset of byte where read the data, the next two bytes are
	 *            processed
	 * @return The first sextet of the block(it's always less than 64)
	 */
	private final int firstSextet(byte arr[], int offset) {
		return (arr[offset] & 0xfc) >> 2;
	}

	/**
	 * Encodes the one or two bytes still buffered, padded with '='. The
	 * inherited outputstream itself is not flushed.
	 */
	@Override
	public synchronized void flush() throws IOException {
		switch (buffered) {
		case 2: // two bytes to go with
			out.write(ALPHABET[firstSextet(buf, 0)]);
			out.write(ALPHABET[secondSextet(buf, 0)]);
			out.write(ALPHABET[thirdSextet(buf, 0)]);
			out.write(ALPHABET[64]);
			break;

		case 1: // one byte to go with
			out.write(ALPHABET[firstSextet(buf, 0)]);
			out.write(ALPHABET[secondSextet(buf, 0)]);
			out.write(ALPHABET[64]);
			out.write(ALPHABET[64]);
		}
		buffered = 0;
	}

	/**
	 * The BASE64 alphabet, followed by the padding character '='.
	 */
	final static byte[] ALPHABET = { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75,
			76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98,
			99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111,
			112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50,
			51, 52, 53, 54, 55, 56, 57, 43, 47, 61 };

	/** Used for buffer raw data */
	private byte buf[];

	/**Number of bytes buffered */
	private int buffered;
	/** End of the valid data in buf while encoding */
	private int end;

	/**
	 * Number of characters written on the current output line. It decides
	 * where the line separator goes in the next quadruple: 61 to 63 split the
	 * quadruple after three, two or one characters, 64 puts the separator
	 * before it, any other value writes the quadruple without a separator.
	 */
	private int linePos;

	/** Holds a sequence of single bytes */
	private byte[] singleByte = new byte[1];

	/** CR+LF line separator used for Base64 */
	private final static byte[] LINE_SEPARATOR = { 13, 10 };

}
