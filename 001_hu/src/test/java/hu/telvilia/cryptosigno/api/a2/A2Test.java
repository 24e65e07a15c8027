/*
 * Tests three pieces of the a2 package: CsvTokenizer splitting, a RecordList written and read back
 * (including from a truncated stream), and TransferStatistics counters with its copy constructor.
 */
package hu.telvilia.cryptosigno.api.a2;

import static org.junit.Assert.*;

import hu.telvilia.cryptosigno.TestPki;
import hu.telvilia.cryptosigno.api.AsymmetricCryptoSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** CSV tokens, record lists, transfer statistics. */
public class A2Test {

    /**
     * Drains the tokenizer into a list in the order the tokens come.
     */
    static List<String> tokens(String text) {
        CsvTokenizer t = new CsvTokenizer(text);
        List<String> list = new ArrayList<String>();
        while (t.hasMore()) {
            list.add(t.nextToken());
        }
        return list;
    }

    @Test
    public void csvSplitsQuotedAndEscapedFields() {
        // Quotes keep a comma inside a field, a backslash escapes a comma, and spaces around a
        // field are dropped.
        assertEquals(List.of("a", "b,c", "d,e", "f"), tokens("a, \"b,c\" ,d\\,e,f"));
        // The Java literal is the text say \"hi\", so the escaped quotes come out as plain quotes.
        assertEquals(List.of("say \"hi\""), tokens("say \\\"hi\\\""));
        // A lone comma gives two empty fields, and empty input gives one empty field rather than
        // none.
        assertEquals(List.of("", ""), tokens(","));
        assertEquals(List.of(""), tokens(""));
    }

    /**
     * The fill number makes each record differ in key data, timestamp (1000 times fill) and extra
     * data; the IV is 16 zero bytes.
     */
    CertificateRecord record(java.security.cert.X509Certificate cert, String name, int fill) throws Exception {
        CertificateRecord r = new CertificateRecord();
        r.setCertificateData(cert.getEncoded());
        r.setKeyData(new byte[] {(byte) fill, 2, 3});
        r.setIv(new byte[16]);
        r.setName(name);
        r.setTimestamp(1000L * fill);
        r.setExtraData(new byte[] {(byte) fill});
        return r;
    }

    @Test
    public void aRecordListOfTwoRecordsIsReadBackAsWritten() throws Exception {
        TestPki pki = new TestPki();
        RecordList list = new RecordList();
        list.addRecord(record(pki.end, "Teszt Elek", 1));
        list.addRecord(record(pki.root, "Gyökér", 2));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeRecords returns one start offset per record, and the byte at the first offset is
        // expected to be 0.
        int[] offsets = list.writeRecords(out);
        byte[] written = out.toByteArray();
        assertEquals(2, offsets.length);
        assertEquals(0, written[offsets[0]]);
        RecordList read = new RecordList(new ByteArrayInputStream(written));
        assertEquals(2, read.getRecordCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(list.getRecord(i).getCertificate(), read.getRecord(i).getCertificate());
            assertEquals(list.getRecord(i).getName(), read.getRecord(i).getName());
            assertEquals(list.getRecord(i).getTimestamp(), read.getRecord(i).getTimestamp());
            assertArrayEquals(list.getRecord(i).getKeyData(), read.getRecord(i).getKeyData());
            assertArrayEquals(list.getRecord(i).getIv(), read.getRecord(i).getIv());
            assertArrayEquals(list.getRecord(i).getExtraData(), read.getRecord(i).getExtraData());
        }
        // describeCertificate is expected to give the subject followed by the matching record's
        // name in parentheses.
        assertEquals("CN=Teszt Root (Gyökér)", read.describeCertificate(pki.root));
        try {
            // Dropping the last 3 bytes cuts the second record short, so reading must fail.
            new RecordList(new ByteArrayInputStream(Arrays.copyOf(written, written.length - 3)));
            fail();
        }
        catch (AsymmetricCryptoSupport.InvalidEncryptedContentException e) {
            // the name of the record being read, and what went wrong as the cause
            assertEquals("Gyökér", e.getMessage());
            assertNotNull(e.getCause());
        }
    }

    @Test
    public void transferStatisticsCount() {
        TransferStatistics s = new TransferStatistics("t", "s", "src", 10);
        s.addBytesRead(5);
        s.addBytesRead(7);
        s.addReadCount(2);
        s.addErrorCount(1);
        s.setSizeFromInt(20);
        s.markEnd();
        assertEquals(12, s.getBytesRead());
        assertEquals(2, s.getReadCount());
        assertEquals(1, s.getErrorCount());
        assertEquals(20, s.getSize());
        assertTrue(s.getElapsed() >= 0);
        // The copy keeps both the counters and the start time of the original.
        TransferStatistics copy = new TransferStatistics(s);
        assertEquals(12, copy.getBytesRead());
        assertEquals(s.getStartTime(), copy.getStartTime());
    }
}
