/*
 * Mutable record of a RecordList. Setters store the raw fields, and getters return the stored
 * arrays as they are. The certificate is decoded from its encoded bytes on each call.
 */
package hu.telvilia.cryptosigno.api.a2;

import hu.telvilia.cryptosigno.api.CertificateEntry;
import hu.telvilia.cryptosigno.api.Util;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;

/**
 * A record of a RecordList: the encoded certificate, the encrypted key and its IV, a name, a time
 * and extra data.
 */
public class CertificateRecord implements CertificateEntry {

    private byte[] certificateData, keyData, iv, extraData;
    private String name;
    private long timestamp;

    public void setCertificateData(byte[] data) { certificateData = data; }
    public void setKeyData(byte[] data) { keyData = data; }
    public void setIv(byte[] data) { iv = data; }
    public void setExtraData(byte[] data) { extraData = data; }
    public void setName(String name) { this.name = name; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public Certificate getCertificate() {
        try {
            // Decodes certificateData again on every call, and CertificateFormatter matches
            // records to certificates with equals on these results; with no data set, the null
            // array makes the byte stream constructor throw NullPointerException.
            return Util.CertificateFromBytes(certificateData);
        }
        catch (CertificateException e) {
            // Undecodable bytes become an unchecked IllegalStateException, because the
            // CertificateEntry getter declares no checked exception.
            throw new IllegalStateException(e);
        }
    }

    public byte[] getKeyData() { return keyData; }
    public byte[] getIv() { return iv; }
    public byte[] getExtraData() { return extraData; }
    public String getName() { return name; }
    public long getTimestamp() { return timestamp; }

}
