/*
 * Round-trips each Asn* value through DerEncoder and the ASN_1 reader and compares hex DER with
 * fixed strings, so each expected string pins the exact encoding. roundTrip checks the encoding,
 * the class and value read back, the re-encoding, and the reader's own getEncoded. The relaxed
 * flag of AsnPrintableString is static, so the @After method turns it off again after the
 * comparison test. Other tests cover nesting, long-form lengths, SET ordering, unknown tags,
 * malformed input and the printable character check.
 */
package telvilia.tsa.asn;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.util.HexFormat;

import org.junit.After;
import org.junit.Test;

/** DER content of the Asn* types, through DerEncoder and ASN_1. */
public class AsnTypesTest {

    static final HexFormat HEX = HexFormat.of();

    /** Encodes, checks the DER, reads it back, checks the value and the same DER again. */
    static Asn1Object roundTrip(Asn1Object value, String der) throws Exception {
        assertEquals(der, HEX.formatHex(DerEncoder.getEncoded(value)));
        ASN_1 in = new ASN_1(HEX.parseHex(der));
        Asn1Object read = in.readObject();
        assertEquals(value.getClass(), read.getClass());
        assertEquals(value.getValue(), read.getValue());
        assertEquals(der, HEX.formatHex(DerEncoder.getEncoded(read)));
        // The reader's getEncoded must also give back exactly the input bytes.
        assertEquals(der, HEX.formatHex(in.getEncoded()));
        return read;
    }

    @After
    public void strict() {
        AsnPrintableString.setRelaxed(false);
    }

    @Test
    public void eachTypeRoundTripsToStandardDer() throws Exception {
        roundTrip(new AsnInteger(0), "020100");
        // 128 needs a leading 00 so the sign bit stays clear (02 02 00 80); -129 is ff7f in two's
        // complement.
        roundTrip(new AsnInteger(128), "02020080");
        roundTrip(new AsnInteger(-129), "0202ff7f");
        // 2^64 takes nine content bytes: 01 followed by eight zero bytes.
        roundTrip(new AsnInteger(BigInteger.ONE.shiftLeft(64)), "0209010000000000000000");
        roundTrip(new AsnEnumerated(1), "0a0101");
        roundTrip(new AsnEnumerated(256), "0a020100");
        roundTrip(new AsnEnumerated(200), "0a0200c8");
        roundTrip(new AsnNull(), "0500");
        roundTrip(new AsnGeneralizedTime("20261217103000Z"), "180f32303236313231373130333030305a");
        roundTrip(new AsnPrintableString("Teszt 1"), "13075465737a742031");
        roundTrip(new AsnIa5String("a@b.hu"), "16066140622e6875");
        roundTrip(new AsnNumericString("123"), "1203313233");
        roundTrip(new AsnVisibleString("V"), "1a0156");
        roundTrip(new AsnT61String("T"), "140154");
        roundTrip(new AsnGeneralString("G"), "1b0147");
        // BMPString stores two big-endian bytes per character: Á is 00c1 and r is 0072.
        roundTrip(new AsnBmpString("Ár"), "1e0400c10072");
        // UniversalString stores four bytes per character, so two characters give length 08.
        roundTrip(new AsnUniversalString("ab"), "1c080000006100000062");
        // The first two arcs combine as 40*1+2 = 42 = 0x2a; 840 and 113549 are written in base-128
        // groups with the high bit set on every byte but the last.
        roundTrip(new Asn1ObjectIdentifier("1.2.840.113549"), "06062a864886f70d");
        assertFalse(new AsnPrintableString("p").isConstructed());
    }

    @Test
    public void typeNamesAreTheClassNames() {
        assertEquals(AsnBmpString.class.getName(), AsnBmpString.typeName());
        assertEquals(AsnEnumerated.class.getName(), AsnEnumerated.typeName());
        assertEquals(AsnNull.class.getName(), AsnNull.typeName());
        assertEquals(AsnPrintableString.class.getName(), AsnPrintableString.typeName());
    }

    @Test
    public void constructedValuesNestAndLongLengthsUseTheLongForm() throws Exception {
        Asn1Sequence seq = new Asn1Sequence();
        seq.add(new AsnInteger(1));
        seq.add(new AsnPrintableString("x".repeat(200)));
        byte[] der = DerEncoder.getEncoded(seq);
        // Both lengths exceed 127, so each uses 0x81 plus one length byte; the sequence content is
        // 3 (integer) + 3 (string header) + 200 = 206 = 0xce.
        assertEquals("3081ce020101" + "1381c8", HEX.formatHex(der, 0, 9));
        Asn1Object read = new ASN_1(der).readObject();
        assertTrue(read instanceof Asn1Sequence);
        assertTrue(read.isConstructed());
        assertEquals(2, read.getComponentCount());
        assertEquals(seq, read);
        // a SET is written in the order of its encodings
        Asn1Set set = new Asn1Set();
        set.add(new AsnPrintableString("b"));
        set.add(new AsnInteger(5));
        // DER sorts SET members by their encodings, so 020105 comes before 130162 (02 < 13)
        // whatever the order they were added in.
        assertEquals("3106020105130162", HEX.formatHex(DerEncoder.getEncoded(set)));
        // an unknown tag comes back the same
        assertEquals("a003020101", HEX.formatHex(DerEncoder.getEncoded(new ASN_1(HEX.parseHex("a003020101")).readObject())));
    }

    @Test
    public void truncatedOrUnsupportedInputIsACodingException() {
        // Cases: empty input; a length of 3 with only one content byte; a high tag number form; a
        // four-byte length far beyond the data; and an OID whose last byte still has the
        // continuation bit set.
        for (String bad : new String[] {"", "0203ff", "1f8101", "3084ffffffff00", "0603550483"}) {
            try {
                new ASN_1(HEX.parseHex(bad)).readObject();
                fail(bad);
            }
            catch (CodingException e) {
                // refused
            }
        }
    }

    @Test
    public void printableStringsCompareRelaxedAndCheckTheirCharacters() {
        assertTrue(AsnPrintableString.isPrintable("Teszt Elek (1)"));
        assertFalse(AsnPrintableString.isPrintable("a@b"));
        assertFalse(AsnPrintableString.isPrintable("árvíz"));
        // Relaxed comparison ignores case and collapses runs of spaces, and hashCode follows it so
        // that equal values hash alike; a different letter still differs.
        AsnPrintableString a = new AsnPrintableString("  Teszt   Elek "), b = new AsnPrintableString("teszt elek");
        assertNotEquals(a, b);
        AsnPrintableString.setRelaxed(true);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new AsnPrintableString("teszt elem"));
    }
}
