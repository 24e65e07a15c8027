package hu.telvilia.jce.provider.addendum;

import java.io.DataInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of the provider addendum.
 */
public class Util
{
	/** When true, the dump's labelled blocks end after their first step; stays false. */
	static boolean fallThrough = false;

	/**
	 * The value of a node of an ASN.1 dump tree: a short label (shown by the tree), the full text
	 * of the subtree, and the value as text and as it is (BigInteger, byte[] or Date).
	 */
	public static class Item
	{
		final String label;
		final String text;
		final String value;
		final Object data;

		public Item(String label, String text)
		{
			this(label, text, null, null);
		}

		public Item(String label, String text, String value)
		{
			this(label, text, value, null);
		}

		public Item(String label, String text, String value, Object data)
		{
			this.label = label;
			this.text = text;
			this.value = value;
			this.data = data;
		}

		public String toString()
		{
			return label;
		}
	}

	/**
	 * Symmetric encryption of streams with key bytes: AES in CBC mode with PKCS#5 padding; the
	 * random IV goes first in the encrypted stream.
	 */
	public static class SymmetricCryptoSupport
	{
		public void encrypt(byte[] keyBytes, InputStream in, OutputStream out) throws Exception
		{
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
			out.write(iv);
			// closing the cipher stream writes the last block; the caller's stream stays open
			CipherOutputStream cout = new CipherOutputStream(new FilterOutputStream(out)
			{
				public void write(byte[] b, int off, int len) throws IOException
				{
					out.write(b, off, len);
				}

				public void close() throws IOException
				{
					flush();
				}
			}, cipher);
			in.transferTo(cout);
			cout.close();
		}

		public void decrypt(byte[] keyBytes, InputStream in, OutputStream out) throws Exception
		{
			byte[] iv = new byte[16];
			new DataInputStream(in).readFully(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
			new CipherInputStream(in, cipher).transferTo(out);
			out.flush();
		}
	}
}
