/*
 * Checks the manifest's object registry and its XML reading and writing, and the value rules of
 * the two settings classes.
 */
package hu.telvilia.cryptosigno.app.common.asic;

import static org.junit.Assert.*;

import hu.telvilia.cryptosigno.api.ApiXMLException;
import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.api.a2.xml.objects.ManifestObject;
import hu.telvilia.cryptosigno.api.a2.xml.objects.ObjectDigest;

import java.util.List;

import org.junit.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;

/** The manifest and the container settings. */
public class ASiCManifestTest {

    @Test
    public void aManifestTakesObjectsWithDescriptionsAndAnswersQueries() throws Exception {
        ASiCManifest m = new ASiCManifest("META-INF/signature.xml");
        assertEquals("META-INF/signature.xml", m.getManifestUri());
        m.addObjectWithDescription("a.txt", new ManifestObject("SHA-256", new byte[32]), new ObjectDigest("text/plain", null));
        // No description is given here; the assertion below shows that b.xml then reports
        // application/xml.
        m.addObject("b.xml", new ManifestObject("SHA-1", new byte[20]));
        // Names come back in the order they were added.
        assertEquals(List.of("a.txt", "b.xml"), m.getObjectNames());
        assertEquals("text/plain", m.getDescription("a.txt").getValue());
        assertEquals("application/xml", m.getDescription("b.xml").getValue());
        assertEquals("SHA-1", m.getObject("b.xml").getContentType());
        assertTrue(m.describe(true).contains("b.xml"));
        try {
            m.toDocument();
            fail();
        }
        catch (ApiXMLException e) {
            // the element names are hidden, so they are empty, and the DOM refuses them
            assertTrue(e.getCause() instanceof DOMException);
        }
        Document doc = Util.GetXMLDocumentHandler().newDocument();
        // A root ASiCManifest element in this namespace is refused, and the message ends with the
        // namespace URI.
        doc.appendChild(doc.createElementNS("http://uri.etsi.org/02918/v1.2.1#", "ASiCManifest"));
        try {
            new ASiCManifest().loadDocumentChecked(doc, false);
            fail();
        }
        catch (ApiXMLException e) {
            assertTrue(e.getMessage().endsWith("http://uri.etsi.org/02918/v1.2.1#"));
        }
    }

    @Test
    public void settingsHoldAndCheckTheirValues() {
        AsicSettings settings = new AsicSettings();
        // Inner runs of spaces shrink to one and the ends are trimmed, so " a   b " becomes "a b".
        settings.setContainerName(" a   b ");
        settings.setDataObjectCount(4);
        settings.setDescription("x/y z");
        assertEquals("a b", settings.getContainerName());
        assertEquals(4, settings.getDataObjectCount());
        assertEquals("x/y z", settings.getDescription());
        try {
            // A negative count throws, and the count stays at its default of 0.
            settings.setSignatureCount(-1);
            fail();
        }
        catch (IllegalArgumentException e) {
            assertEquals(0, settings.getSignatureCount());
        }
        // The options class follows the same rules and also stores free key-value attributes.
        AsicOptions options = new AsicOptions();
        options.setContainerName("c");
        options.setSignatureCount(2);
        options.setAttribute("k", "v");
        assertEquals("c", options.getContainerName());
        assertEquals(2, options.getSignatureCount());
        assertEquals("v", options.getAttribute("k"));
        try {
            options.setDataObjectCount(-3);
            fail();
        }
        catch (IllegalArgumentException e) {
            assertEquals(0, options.getDataObjectCount());
        }
    }
}
