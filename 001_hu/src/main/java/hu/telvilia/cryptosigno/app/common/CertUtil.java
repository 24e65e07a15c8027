package hu.telvilia.cryptosigno.app.common;

import java.security.cert.X509Certificate;

import hu.telvilia.cryptosigno.api.Util;

/**
 * Certificate helpers of the applications.
 */
public class CertUtil {

    /** Whether the applications may fetch certificates from the network; off unless set. */
    public static boolean networkAccessEnabled = false;

    public static boolean isNetworkAccessEnabled() {
        return networkAccessEnabled;
    }

    /** Subject, issuer, serial number and validity in one line. */
    public static String describeCertificate(X509Certificate certificate) {
        return certificate.getSubjectX500Principal().getName() + " (" + certificate.getIssuerX500Principal().getName()
            + ", " + certificate.getSerialNumber().toString(16) + ", " + Util.FormatDate(certificate.getNotBefore())
            + " - " + Util.FormatDate(certificate.getNotAfter()) + ")";
    }

}
