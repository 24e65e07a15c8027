package hu.telvilia.cryptosigno.app.common;

import java.security.cert.X509Certificate;
import java.util.Vector;

/**
 * Tanúsítványokat vizsgáló bővítmények interfésze.
 */
public interface CertificateChecker {
  /**
   * Megmondja, hogy a bővítmény kezeli-e a megadott forrást.
   * 
   * @param fromWhere
   *          a forrás neve
   * @return igaz, ha a bővítmény kezeli
   */
  boolean accepts(String fromWhere);

  /**
   * Egy mezőt ad vissza a tanúsítványból.
   * 
   * @param certificate
   *          a tanúsítvány
   * @param fromWhere
   *          a forrás neve
   * @return a mező értéke
   */
  String extractField(X509Certificate certificate, String fromWhere);

  /**
   * Egy mezőt ad vissza a tanúsítványból.
   * 
   * @param certificate
   *          a tanúsítvány
   * @param payListName
   *          a keresett név
   * @return a mező értéke
   */
  String lookupField(X509Certificate certificate, String payListName);

  /**
   * Tanúsítványokat tölt be.
   * 
   * @param fqcn
   *          a forrás neve
   * @return a betöltött elemek
   */
  Vector loadCertificates(String fqcn) throws Exception;
}
