package telvilia.cert;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * Certificate helpers.
 */
public class CERT_ {

   /** The certificate of a PEM (or Base64) text. */
   public static Certificate CertificateFromString(String pem) throws CertificateException {
      return CertificateFactory.getInstance("X.509").generateCertificate(
         new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
   } //CertificateFromString

   /** The value of the first attribute of the type (e.g. CN) in the distinguished name; null when it has none. */
   public static String ParseDN(String dn, String attr) {
      for (String rdn : dn.split("(?<!\\\\),")) {
         if (rdn.startsWith(attr + "=")) {
            return rdn.substring(attr.length() + 1).replace("\\,", ",");
         }
      }
      return null;
   } //ParseDN

} //CERT_
