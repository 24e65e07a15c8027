package telvilia.cert;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Certificate helpers.
 */
public class CERT_ {

   /** The certificate of a PEM (or Base64) text. */
   public static Certificate CertificateFromString(String pem) throws CertificateException {
      return CertificateFactory.getInstance("X.509").generateCertificate(
         new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
   } //CertificateFromString

   /** The value of the attribute (e.g. CN) in the distinguished name; null when it has none. */
   public static String ParseDN(String dn, String attr) {
      try {
         for (Rdn rdn : new LdapName(dn).getRdns()) {
            if (rdn.getType().equalsIgnoreCase(attr)) {
               return "" + rdn.getValue();
            }
         }
      }
      catch (InvalidNameException e) {
      }
      return null;
   } //ParseDN

} //CERT_
