package hu.telvilia.cryptosigno.api;

import java.io.IOException;
import java.io.OutputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

/**
 * A list of certificate entries that can be written to a stream.
 */
public abstract class CertificateEntryList {

    public abstract String describeCertificate(Certificate certificate);

    public abstract CertificateEntry getRecord(int index);

    public abstract int getRecordCount();

    /** Writes the records; the offset of each record's IV in what was written. */
    public abstract int[] writeRecords(OutputStream target) throws CertificateEncodingException, IOException;

}
