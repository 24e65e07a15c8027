/*
 * Checks the common ASN.1 structures built on the tsa codec. Attribute sets are decoded from fixed
 * DER, searched by type, edited and re-encoded as a SET or a SEQUENCE. OID pairs, single attribute
 * values and relative distinguished names are round-tripped through DerEncoder and ASN_1. The RDN
 * test also checks RFC 2253 text, including escaping and the hex form. ClassInstantiator is
 * checked for making instances of accessible classes and wrapping its failures in
 * InternalErrorException.
 */
package telvilia.tsa.asn.common;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import telvilia.tsa.asn.ASN_1;
import telvilia.tsa.asn.Asn1Object;
import telvilia.tsa.asn.Asn1ObjectIdentifier;
import telvilia.tsa.asn.AsnInteger;
import telvilia.tsa.asn.AsnPrintableString;
import telvilia.tsa.asn.CodingException;
import telvilia.tsa.asn.DerEncoder;
import telvilia.tsa.util.InternalErrorException;

/** Attribute sets, attribute type and value, OID pairs, relative distinguished names. */
public class CommonTest {

    static final java.util.HexFormat HEX = java.util.HexFormat.of();
    static final Asn1ObjectIdentifier CN = new Asn1ObjectIdentifier("2.5.4.3");
    static final Asn1ObjectIdentifier O = new Asn1ObjectIdentifier("2.5.4.10");
    static final Asn1ObjectIdentifier EMAIL = new Asn1ObjectIdentifier("1.2.840.113549.1.9.1");

    /** SET { SEQUENCE { 2.5.4.3, SET { PrintableString "Teszt" } },
     *        SEQUENCE { 1.2.840.113549.1.9.3 (content type), SET { 1.2.840.113549.1.7.1 } } }, in DER order */
    static final String ATTRIBUTES = "312a"
        + "300e" + "0603550403" + "3107" + "13055465737a74"
        + "3018" + "06092a864886f70d010903" + "310b" + "06092a864886f70d010701";

    @Test
    public void attributeSetDecodesFindsAndEncodes() throws Exception {
        // Outer length 0x2a = 42 = 16 (0x0e content plus 2 header bytes) + 26 (0x18 content plus
        // 2).
        AttributeSet set = new AttributeSet(HEX.parseHex(ATTRIBUTES));
        assertEquals(2, set.getAttributes().length);
        Attribute cn = set.getAttributeByType(CN);
        assertEquals(CN, cn.getType());
        assertEquals(1, set.getAttributesByType(new Asn1ObjectIdentifier("1.2.840.113549.1.9.3")).length);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        set.encodeAsSet(out);
        assertEquals(ATTRIBUTES, HEX.formatHex(out.toByteArray()));
        out.reset();
        set.encodeAsSequence(out);
        // Only the outer tag changes, from 31 (SET) to 30 (SEQUENCE); the content bytes are
        // identical.
        assertEquals("302a" + ATTRIBUTES.substring(4), HEX.formatHex(out.toByteArray()));

        AttributeSet again = new AttributeSet(new ByteArrayInputStream(HEX.parseHex(ATTRIBUTES)));
        assertEquals(cn, again.getAttributeByType(CN));
        // Removal hands back the very instance that was stored.
        assertSame(cn, set.removeAttributeByType(CN));
        assertNull(set.getAttributeByType(CN));
        // Putting CN back appends it, yet the SET encoding below matches the original because 300e
        // sorts before 3018.
        set.putAttribute(cn, true);
        out.reset();
        set.encodeTo(out, false);
        assertEquals(ATTRIBUTES, HEX.formatHex(out.toByteArray()));
        try {
            // An INTEGER is not a SET, so decoding it fails.
            new AttributeSet(new AsnInteger(1));
            fail();
        }
        catch (CodingException e) {
            // not a set
        }
    }

    @Test
    public void attributeTypeAndValueKeepsItsValue() {
        AttributeTypeAndValue atv = new AttributeTypeAndValue(EMAIL);
        atv.decode(new AsnPrintableString("x"));
        assertEquals("1.2.840.113549.1.9.1", atv.getName());
        assertEquals(EMAIL, atv.getAttributeType());
        assertEquals(new AsnPrintableString("x"), atv.toAsn1Object());
    }

    @Test
    public void objectIdentifierPairEncodesAndDecodes() throws Exception {
        ObjectIdentifierPair pair = new ObjectIdentifierPair(CN, O);
        byte[] der = DerEncoder.getEncoded(pair.toAsn1Object());
        // A SEQUENCE of two five-byte OIDs has content length 10 = 0x0a.
        assertEquals("300a0603550403060355040a", HEX.formatHex(der));
        ObjectIdentifierPair read = new ObjectIdentifierPair(new ASN_1(der).readObject());
        assertEquals(CN, read.getType());
        assertEquals(O, read.getValue());
        // toString uses the short names CN and O, not the dotted OIDs.
        assertTrue(read.toString().startsWith("CN"));
        assertTrue(read.toString().endsWith("O"));
    }

    @Test
    public void relativeDistinguishedNameBuildsDecodesAndWritesRfc2253() throws Exception {
        RelativeDistinguishedName rdn = new RelativeDistinguishedName(CN, "Teszt, Elek");
        rdn.addAttribute(O, "Kft+");
        // RFC 2253 escapes the comma and the plus with a backslash and joins the attributes of one
        // RDN with +.
        assertEquals("CN=Teszt\\, Elek+O=Kft\\+", rdn.toRfc2253());
        // format(true) writes dotted OIDs and leaves the values unescaped.
        assertEquals("2.5.4.3=Teszt, Elek+2.5.4.10=Kft+", rdn.format(true));
        Asn1Object der = new ASN_1(DerEncoder.getEncoded(rdn.toAsn1Object())).readObject();
        RelativeDistinguishedName read = new RelativeDistinguishedName(der);
        assertEquals(rdn.getAttribute(O), read.getAttribute(O));
        assertEquals(rdn.getAttribute(CN), read.getAttribute(CN));
        // A value with non-printable characters such as Á must survive encoding and decoding.
        assertEquals(new RelativeDistinguishedName(CN, "Árvíz").getFirst(),
                     new RelativeDistinguishedName(new ASN_1(DerEncoder.getEncoded(
                         new RelativeDistinguishedName(CN, "Árvíz").toAsn1Object())).readObject()).getFirst());
        // A value that is not a string is written as # plus the hex DER of the value: INTEGER 5 is
        // 020105.
        assertEquals("CN=#020105", new RelativeDistinguishedName(CN, new AsnInteger(5)).toRfc2253());
        RelativeDistinguishedName one = new RelativeDistinguishedName(CN, "Teszt");
        RelativeDistinguishedName oneRead = new RelativeDistinguishedName(new ASN_1(DerEncoder.getEncoded(one.toAsn1Object())).readObject());
        assertEquals(one, oneRead);
        assertEquals(one.hashCode(), oneRead.hashCode());
        // Adding CN again replaces the existing CN value rather than adding a second one.
        rdn.addAttribute(CN, "Other");
        assertEquals("CN=Other+O=Kft\\+", rdn.toRfc2253());
    }

    @Test
    public void classInstantiatorMakesPublicClassesAndRefusesOthers() throws Exception {
        ClassInstantiator ci = new ClassInstantiator();
        assertEquals("", ci.newInstance(String.class));
        assertEquals("abc", ci.newInstance(StringBuilder.class, "abc", false).toString());
        try {
            // Creating an AsnInteger this way fails with an IllegalAccessException as the cause.
            ci.newInstance(AsnInteger.class);
            fail();
        }
        catch (InternalErrorException e) {
            assertTrue(e.getCause() instanceof IllegalAccessException);
        }
        try {
            // String is not a Number, so the type check throws.
            ci.checkType(String.class, "test", Number.class);
            fail();
        }
        catch (InternalErrorException e) {
            // not a Number
        }
    }
}
