package telvilia.tsa.io.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import telvilia.tsa.codec.io.BASE64Exception;

/**
 * This class implements a BASE64 Decoder. Line separators inside the encoded
 * stream are skipped.
 */
public class Base64InputStream extends FilterInputStream {

	protected int[] decodeTable;

	private byte[] singleByte =
		new byte[1];
	private byte[] quad =
		new byte[4];
	private byte[] raw =
		new byte[4];

	private boolean eof =
		false;
	private int bufPos;
	private int bufLen;
	private boolean strict =
		false;
	
	private final static String[] strings =
		new String[] {
		decode(""),
		decode(""),
		decode("") };

	/** Restores a string stored with a repeating five-value XOR key. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 17;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 113;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 76;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    public Base64InputStream(InputStream source) {
        super(source);
        decodeTable = new int[256];
        initDecodeTable(decodeTable);
    }
    
	public Base64InputStream(InputStream source, boolean strict){
		super(source);
		decodeTable = new int[256];
		this.strict = strict;
		initDecodeTable(decodeTable);
	}

	public void setStrict(boolean strict){
		this.strict = strict;
	}
	
	@Override
	public int read() throws BASE64Exception, IOException {
		if (read(singleByte, 0, 1) < 0)
			return -1;
		return singleByte[0] & 0xFF;
	}

	@Override
	public int read(byte b[], int offset, int len)
			throws BASE64Exception, IOException {
		if (eof)
			return -1;
		int count = 0;
		int quadLength = 0;
		/*
		 * Line separators (and, unless strict is set, any other character outside
		 * the alphabet) may be inserted inline in the encoded stream; they are skipped.
		 */
		for (;;) {
			if (bufPos < bufLen) {
				b[offset + count++] = (byte) decodeSextet(quad, ++bufPos);
				if (count >= len)
					return count;
				continue;
			}
			bufPos = 0;
			while (quadLength < 4) {
				int read = in.read(raw, 0, 4 - quadLength);
				if (read == -1) {
					if (quadLength != 0)
						throw new BASE64Exception(strings[0]);
					eof = true;
					if (count == 0)
						return -1;
					else
						return count;
				}

				for (int counter = 0; counter < read; counter++) {
					int character = raw[counter] & 0xFF;
					int quadNum = decodeTable[character];
					if (quadNum >= 0) {
						quad[quadLength++] = (byte) quadNum;
						continue;
					}
					if (quadNum == -1 && strict)
						throw new BASE64Exception((new StringBuilder(
								strings[2])).append(character)
								.append("").toString());
					if (quadNum == -3) {
						if (quadLength != 0)
							throw new BASE64Exception((new StringBuilder(
									strings[2])).append(character)
									.append("").toString());
						onSkipped(raw);
						// the rest of this chunk is dropped
						break;
					}
				}
			}
			if (quad[2] == 64) {
				if (quad[3] != 64)
					throw new BASE64Exception(strings[1]);
				bufLen = 1;
			} else if (quad[3] == 64){
				bufLen = 2;
			}
			else
				bufLen = 3;
			quadLength = 0;
		}
	}

	/**
	 * Called with the raw bytes when a skip marker is read at a block
	 * boundary. Does nothing by default.
	 */

	protected void onSkipped(byte[] bytes) throws IOException {
	}

	/**
	 * Decode one byte of a block of four sextets.
	 * 
	 * @param b
	 *            The sextets
	 * @param pos
	 *            The position of the byte in the block (1 to 3)
	 * @return The decoded byte, or 0 for any other position
	 */
	private final static int decodeSextet(byte b[], int pos) {
		switch (pos) {
		default:
			return 0;

		case 1:
			return (b[0] & 0x3f) << 2 | (b[1] & 0x30) >>> 4;

		case 2:
			return (b[1] & 0xf) << 4 | (b[2] & 0x3c) >>> 2;

		case 3:
			return (b[2] & 3) << 6 | b[3] & 0x3f;
		}
	}

	/**
	 * Builds the reverse lookup table: -1 for illegal characters, -2 for CR
	 * and LF, otherwise the index in the alphabet.
	 */
	private static void initDecodeTable(int[] table) {
		for (int i = 0; i < table.length; i++)
			table[i] = -1;
		for (int i = 0; i < Base64OutputStream.ALPHABET.length; i++)
			table[Base64OutputStream.ALPHABET[i]] = i;
		table[(int) '\r'] = -2;
		table[(int) '\n'] = -2;
	}
}
