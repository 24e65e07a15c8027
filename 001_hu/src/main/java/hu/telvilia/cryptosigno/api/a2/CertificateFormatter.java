package hu.telvilia.cryptosigno.api.a2;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * Describes the certificates of a record list.
 */
public class CertificateFormatter {

    /** The subject, and the name of the list's record that holds the certificate, if one does. */
    public static String describe(RecordList list, Certificate certificate) {
        String description = certificate instanceof X509Certificate
            ? ((X509Certificate) certificate).getSubjectX500Principal().getName() : certificate.getType();
        for (int i = 0; i < list.getRecordCount(); i++) {
            if (list.getRecord(i).getCertificate().equals(certificate)) {
                return description + " (" + list.getRecord(i).getName() + ")";
            }
        }
        return description;
    }

}
