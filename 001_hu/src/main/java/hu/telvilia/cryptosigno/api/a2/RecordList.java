/*
 * Holds certificate records in memory and converts them to and from a binary stream of
 * length-prefixed fields. The stream constructor parses records until the count from the first
 * header is used up. writeRecords emits the same layout for each record and reports where each IV
 * begins. Records keep stream order and are addressed by position through getRecord.
 */
package hu.telvilia.cryptosigno.api.a2;

import hu.telvilia.cryptosigno.api.AsymmetricCryptoSupport;
import hu.telvilia.cryptosigno.api.Util;

import java.io.DataInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Vector;

public class RecordList extends hu.telvilia.cryptosigno.api.CertificateEntryList {

    /**
     * Raw Vector whose elements getRecord casts back to CertificateRecord, so only that type may
     * be added.
     */
    Vector records;

    public RecordList() {
        records = new Vector();
    }

    public RecordList(InputStream source) throws AsymmetricCryptoSupport.InvalidEncryptedContentException {
        this();

        // Set to each record's name once it is parsed, so a later failure carries the latest name
        // read.
        String error_message = "";
        int e = A2ApiControl.controlFlag;
        boolean done = false;

        try {
            int nr_of_records = 0;
            int remaining = 0;

            while (!done) {
                // A fresh wrapper on each pass loses no bytes, because DataInputStream does not
                // read ahead of what it returns.
                DataInputStream dis = new DataInputStream(source);

                int count = dis.readInt();

                // Each record begins with the total record count, and zero or negative is
                // rejected. End of stream here surfaces as EOFException, so a stream with no
                // records is never accepted.
                if (count <= 0)
                    throw new Exception(count + messages[2]);

                // the record count is taken from the first header only
                if (nr_of_records == 0) {
                    nr_of_records = count;
                    remaining = nr_of_records;
                }

                // The certificate and key lengths must be positive. The IV and extra-data lengths
                // below may be zero, and then give empty arrays.
                count = dis.readInt();

                if (count <= 0) {
                    throw new Exception(count + messages[0]);
                }

                byte[] ec_data = readBytes(dis, count);
                X509Certificate xc = (X509Certificate)Util.CertificateFromBytes(ec_data);

                count = dis.readInt();

                if (count <= 0) {
                    throw new Exception(count + messages[1]);
                }

                byte[] b = readBytes(dis, count);

                byte[] b_array = readBytes(dis, dis.readInt());

                int name_length = dis.readInt();
                if (name_length < 0) {
                    throw new IOException(String.valueOf(name_length));
                }
                // Capacity is capped at 8192 so that a large declared length allocates nothing
                // before the characters actually arrive.
                StringBuilder name_builder = new StringBuilder(Math.min(name_length, 8192));

                for (int j = 0; j < name_length; ++j) {
                    // Each char takes two bytes, matching writeChar in writeRecords.
                    name_builder.append(dis.readChar());
                    if (e != 0) {
                        break;
                    }
                }

                String name = name_builder.toString();
                error_message = name;
                long con = dis.readLong();
                byte[] v_array = readBytes(dis, dis.readInt());
                CertificateRecord cr = new CertificateRecord();
                cr.setCertificateData(ec_data);
                cr.setIv(b_array);
                cr.setKeyData(b);
                cr.setName(name);
                cr.setTimestamp(con);
                cr.setExtraData(v_array);
                this.addRecord(cr);

                if (--remaining == 0) {
                    done = true;
                }
                if (e != 0) {
                    return;
                }
            }

        } catch (Throwable cause) {
            // Every failure is rethrown as InvalidEncryptedContentException with the original as
            // its cause. This covers a short stream, a negative length, and a certificate that is
            // not X509 (the cast fails).
            AsymmetricCryptoSupport.InvalidEncryptedContentException ex = new AsymmetricCryptoSupport.InvalidEncryptedContentException(error_message, null);
            ex.initCause(cause);
            throw ex;
        }
    }

    /**
     * Reads exactly count bytes, in chunks of at most 8192. For example, 20000 needs at least
     * reads of 8192, 8192 and 3616, so memory grows only as data arrives. A short stream gives
     * EOFException; a negative count gives IOException.
     */
    private static byte[] readBytes(DataInputStream dis, int count) throws IOException {
        if (count < 0) {
            throw new IOException(String.valueOf(count));
        }
        byte[] chunk = new byte[Math.min(count, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int left = count;
        while (left > 0) {
            int n = dis.read(chunk, 0, Math.min(left, chunk.length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            left -= n;
        }
        return out.toByteArray();
    }

    @Override
    public String describeCertificate(Certificate cert) {
        return CertificateFormatter.describe(this, cert);
    }

    void addRecord(CertificateRecord rec) {
        this.records.add(rec);
    }

    @Override
    public hu.telvilia.cryptosigno.api.CertificateEntry getRecord(int index) {
        // An index outside 0 to getRecordCount()-1 makes elementAt throw
        // ArrayIndexOutOfBoundsException.
        return (CertificateRecord)this.records.elementAt(index);
    }

    @Override
    public int getRecordCount() {
        return this.records.size();
    }

    // Returns, per record, the stream offset at which its IV data was written
    @Override
    public int[] writeRecords(OutputStream target) throws CertificateEncodingException, IOException {
        int count = this.getRecordCount();
        int[] offsets = new int[count];
        int i = 0;
        int e = A2ApiControl.controlFlag;

        while (i < count) {
            // Each slot starts at -1 and is overwritten once its record is written.
            offsets[i] = -1;
            ++i;
            if (e != 0) {
                break;
            }
        }

        DataOutputStream dos = new DataOutputStream(target);
        int size = 0;

        while (size < count) {
            hu.telvilia.cryptosigno.api.CertificateEntry cr = this.getRecord(size);
            byte[] ec = cr.getCertificate().getEncoded();
            byte[] rfd = cr.getKeyData();
            byte[] iv = cr.getIv();
            String name = cr.getName();
            long ts = cr.getTimestamp();
            byte[] v = cr.getExtraData();
            // The total count is repeated before every record, mirroring the header the reader
            // checks on each pass.
            dos.writeInt(count);

            dos.writeInt(ec.length);
            dos.write(ec);

            dos.writeInt(rfd.length);
            dos.write(rfd);

            dos.writeInt(iv.length);
            // dos.size() counts only bytes written through this wrapper. Offsets are therefore
            // relative to where this call began writing, not to the start of target.
            offsets[size] = dos.size();
            dos.write(iv);

            dos.writeInt(name.length());

            for(int i1 = 0; i1 < name.length(); ++i1) {
                dos.writeChar(name.charAt(i1));
                if (e != 0) {
                    break;
                }
            }

            dos.writeLong(ts);
            dos.writeInt(v.length);
            dos.write(v);
            ++size;
            if (e != 0) {
                break;
            }
        }

        // Flushing pushes the data to target without closing it, leaving the stream to the caller.
        dos.flush();
        return offsets;
    }

    /**
     * Suffixes for the non-positive count errors: index 2 for the record count, 0 for the
     * certificate length and 1 for the key length.
     */
    private static final String[] messages = new String[3];

    static {
        messages[0] = decode("");
        messages[1] = decode("");
        messages[2] = decode("");
    }

    // XOR with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles every five characters, so index 5 reuses the key for index 0.
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
