/*
 * Exercises ASiCManifest's object bookkeeping with SHA-256 digests of short strings and pins how
 * building and parsing its XML document fail. It also checks that SignatureParameters normalises
 * its name, validates its numbers, URL-encodes its location and keeps an attribute map.
 */
package hu.telvilia.cryptosigno.app.common.asic;

import static org.junit.Assert.*;

import hu.telvilia.cryptosigno.api.ApiXMLException;
import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.api.a2.xml.objects.ManifestObject;
import hu.telvilia.cryptosigno.api.a2.xml.objects.ObjectDigest;

import java.security.MessageDigest;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;

/** The manifest and the signature settings. */
public class ASiCManifestTest {

    /**
     * SHA-256 always yields 32 bytes, which the content-length and describe checks below rely on;
     * the text is encoded with the platform default charset.
     */
    static ManifestObject sha256(String text) throws Exception {
        return new ManifestObject("SHA-256", MessageDigest.getInstance("SHA-256").digest(text.getBytes()));
    }

    @Test
    public void aManifestTakesObjectsWithDigestsAndAnswersQueries() throws Exception {
        ASiCManifest m = new ASiCManifest("META-INF/signature.xml");
        assertEquals("META-INF/signature.xml", m.getFileName());
        // An explicit ObjectDigest sets the content type directly, while addObject must derive it
        // from the file name's extension.
        m.addObjectWithDigest("a.txt", sha256("a"), new ObjectDigest("text/plain", null));
        m.addObject("b.xml", sha256("b"));
        assertEquals(2, m.getObjectCount());
        // The names come back in insertion order.
        assertEquals(List.of("a.txt", "b.xml"), m.getObjectNames());
        assertEquals("text/plain", m.getDigest("a.txt").getValue());
        // The content type of b.xml comes from its .xml extension.
        assertEquals("application/xml", m.getDigest("b.xml").getValue());
        assertEquals(32, m.getObject("b.xml").getContent().length);
        assertTrue(m.describe(true).contains("a.txt"));
        // describe(true) lists each object's name along with its digest algorithm and digest
        // length.
        assertTrue(m.describe(true).contains("SHA-256 32"));
        try {
            // getSingleObject accepts exactly one object and refuses the two added here.
            m.getSingleObject();
            fail();
        }
        catch (IllegalArgumentException e) {
            // two objects
        }
        try {
            new ASiCManifest("x").addObject("unknown.type-without-mime", sha256("c"));
            fail();
        }
        catch (IllegalArgumentException e) {
            // no content type for the name
        }
    }

    @Test
    public void buildingAndParsingStopWhereTheHiddenNamesAreNeeded() throws Exception {
        ASiCManifest m = new ASiCManifest("META-INF/signature.xml");
        m.addObject("b.xml", sha256("b"));
        try {
            // The DOM error is wrapped in ApiXMLException and kept as its cause.
            m.toDocument();
            fail();
        }
        catch (ApiXMLException e) {
            // the root element's name is hidden, so it is empty, and the DOM refuses it
            assertTrue(e.getCause() instanceof DOMException);
        }
        Document doc = Util.GetXMLDocumentHandler().newDocument();
        // The root element is placed in the ETSI ASiC namespace with local name ASiCManifest.
        doc.appendChild(doc.createElementNS("http://uri.etsi.org/02918/v1.2.1#", "ASiCManifest"));
        try {
            // The rejection message ends with the namespace URI that was refused.
            new ASiCManifest(doc, "id", null);
            fail();
        }
        catch (ApiXMLException e) {
            // the namespaces it accepts are hidden, so it refuses every one
            assertTrue(e.getMessage().endsWith("http://uri.etsi.org/02918/v1.2.1#"));
        }
    }

    @Test
    public void signatureParametersHoldAndCheckTheirValues() {
        SignatureParameters p = new SignatureParameters();
        // setName trims the ends and collapses each inner run of spaces and tabs into a single
        // space.
        p.setName("  Teszt \t  Elek ");
        assertEquals("Teszt Elek", p.getName());
        try {
            // A name made only of whitespace is empty after trimming and is rejected.
            p.setName("   ");
            fail();
        }
        catch (IllegalArgumentException e) {
            // empty name
        }
        p.setLevel(2);
        p.setDepth(3);
        assertEquals(2, p.getLevel());
        assertEquals(3, p.getDepth());
        try {
            // A negative level is rejected and leaves the previous value of 2 in place.
            p.setLevel(-1);
            fail();
        }
        catch (IllegalArgumentException e) {
            assertEquals(2, p.getLevel());
        }
        p.setLocation("Budapest, Fő utca 1");
        assertEquals("Budapest, Fő utca 1", p.getLocation());
        // The field stores the URL-encoded form (UTF-8 bytes as %XX, comma as %2C, space as +),
        // and getLocation decodes it back.
        assertEquals("Budapest%2C+F%C5%91+utca+1", p.location);
        p.putAttribute("k", 1);
        assertEquals(1, p.getAttribute("k"));
        // A key that was never put returns null.
        assertNull(p.getAttribute("other"));
    }
}
