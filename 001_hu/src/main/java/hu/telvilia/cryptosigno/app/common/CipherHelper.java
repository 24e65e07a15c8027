package hu.telvilia.cryptosigno.app.common;

import hu.telvilia.jce.provider.addendum.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Random;
import java.util.Vector;

/**
 * Segtsg a titkost/fejtst mveletekhez, itt tkz le a jelsz
 * s kls adat a titkoshoz.
 * 
 */
public final class CipherHelper {
  private static Vector<Character> alphabet;

  private static Random random;

  private static final String charsetName;
  static {
    charsetName = "".intern();

    alphabet = new Vector<Character>();
    for (int i = '0'; i <= '9'; i++) {
      alphabet.addElement(new Character((char) i));
    }
    for (int i = 'A'; i <= 'Z'; i++) {
      alphabet.addElement(new Character((char) i));
    }
    for (int i = 'a'; i <= 'z'; i++) {
      alphabet.addElement(new Character((char) i));
    }

    random = new SecureRandom();
  }

  /**
   * Titkosts a megadott krtralteletlen cshasznlatval.
   * 
   * @param phrase
   *          a jelsz
   * @param in
   *          bemeneti forrs
   * @param out
   *          kimeneti cl
   * @exception Exception
   *              brmelyik kivteli esetn
   */
  public static final void encrypt(char[] phrase, InputStream in, OutputStream out) throws Exception {
    encrypt(toKeyBytes(phrase, 256), in, out);
  }

  /**
   * Titkosts a megadott cshasznlatval.
   * 
   * @param keyBytes
   *          a bjtlista
   * @param in
   *          bemeneti forrs
   * @param out
   *          kimeneti cl
   * @exception Exception
   *              brmelyik kivteli esetn
   */
  public static final void encrypt(byte[] keyBytes, InputStream in, OutputStream out) throws Exception {
    Util.SymmetricCryptoSupport crypto = new Util.SymmetricCryptoSupport();
    crypto.encrypt(keyBytes, in, out);
  }

  /**
   * Fejts a megadott krtralteletlen cshasznlatval.
   * 
   * @param phrase
   *          a jelsz
   * @param in
   *          bemeneti forrs
   * @param out
   *          kimeneti cl
   * @exception Exception
   *              brmelyik kivteli esetn
   */
  public static final void decrypt(char[] phrase, InputStream in, OutputStream out) throws Exception {
    decrypt(toKeyBytes(phrase, 256), in, out);
  }

  /**
   * Fejts a megadott cshasznlatval.
   * 
   * @param keyBytes
   *          a bjtlista
   * @param in
   *          bemeneti forrs
   * @param out
   *          kimeneti cl
   * @exception Exception
   *              brmelyik kivteli esetn
   */
  public static final void decrypt(byte[] keyBytes, InputStream in, OutputStream out) throws Exception {
    Util.SymmetricCryptoSupport crypto = new Util.SymmetricCryptoSupport();
    crypto.decrypt(keyBytes, in, out);
  }
  
  /**
   * Egy szveghez a megadott mret bjtlist rendel.
   * 
   * @param ca a szveg adata
   * @param keyLength
   *          a kulcs mérete bitekben
   * @return a bjtlista
   */
  public static byte[] toKeyBytes(char[] ca, int keyLength) throws IOException {
    // keylength az bitekben van mrve! 8-al elosztva byteokat kapunk!

    String stringValue = new String(ca);
    byte[] input = stringValue.getBytes(charsetName);
    byte[] output = new byte[(keyLength + 7) / 8];
    for (int i = 0, j = 0; i < output.length; i++) {
      output[i] = input[j];
      ++j;
      j = (j < input.length) ? j : 0;
    }
    return output;
  }

  /**
   * Véletlen, 40 alfanumerikus karakterből álló tömböt ad vissza.
   * 
   * @return a véletlen karaktertömb
   */
  public static char[] randomString() {
    return randomString(40);
  }

  /**
   * Véletlen, megadott hosszúságú alfanumerikus karaktertömböt ad vissza.
   * 
   * @param maxlen
   *          a karaktertömb hossza
   * @return a véletlen karaktertömb
   */
  public static char[] randomString(int maxlen) {
    return randomString(maxlen, maxlen);
  }

  /**
   * Véletlen alfanumerikus karaktertömböt ad vissza; a hossz minlen-től
   * (maxlen-t nem elérve) véletlenszerű, ha a két határ eltér.
   * 
   * @param minlen
   *          a karaktertömb legkisebb hossza
   * @param maxlen
   *          a karaktertömb hosszának felső határa
   * @return a véletlen karaktertömb
   */
  public static char[] randomString(int minlen, int maxlen) {
    int rlen = minlen;
    if (minlen != maxlen) {
      rlen += random.nextInt(maxlen - minlen);
    }
    int pos;
    int alphabetSize = alphabet.size();
    char[] ca = new char[rlen];
    for (int i = 0; i < rlen; i++) {
      pos = random.nextInt(alphabetSize);
      ca[i] = (alphabet.elementAt(pos)).charValue();
    }
    return ca;
  }

  /**
   * Véletlen eltolás a tanúsítvány kódolt alakján belül, ahonnan az
   * extractKey a kulcsot kiveszi.
   */
  public static int randomOffset(X509Certificate cert) throws CertificateEncodingException {
    byte[] b = cert.getEncoded();
    int low = 48;
    int high = b.length - 256;
    return low + random.nextInt(high - low);
  }

  public static byte[] extractKey(X509Certificate ca, int rcount) throws CertificateEncodingException {
    byte[] b = ca.getEncoded();
    byte[] bb = new byte[256];
    for (int i = 0; i < 256; i++) {
      bb[i] = b[rcount + i];
    }
    byte[] output = new byte[(256 + 7) / 8];
    for (int i = 0, j = 0; i < output.length; i++) {
      output[i] = bb[j];
      ++j;
      j = (j < bb.length) ? j : 0;
    }
    return output;
  }
}
