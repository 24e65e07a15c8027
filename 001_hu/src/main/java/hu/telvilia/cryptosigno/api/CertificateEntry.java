package hu.telvilia.cryptosigno.api;

import java.security.cert.Certificate;

/**
 * A certificate with its encrypted key, the IV of that key, a name, a time and extra data.
 */
public interface CertificateEntry {
    Certificate getCertificate();
    byte[] getKeyData();
    byte[] getIv();
    String getName();
    long getTimestamp();
    byte[] getExtraData();
}
