/*
 * Drives AsicContainer.addSignature and rejectVector with inputs that fail, and checks what the
 * container's lists hold after each failure.
 */
package hu.telvilia.cryptosigno.app.common.signature;

import static org.junit.Assert.*;

import hu.telvilia.cryptosigno.api.a2.A2ApiControl;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XmlSignatureRequest;
import hu.telvilia.cryptosigno.app.common.asic.AsicContainer;
import hu.telvilia.cryptosigno.app.common.asic.AsicSettings;

import java.util.Vector;

import org.junit.Test;
import org.w3c.dom.DOMException;

/** The ASiC container adds a request through its base class and refuses the rest. */
public class AsicContainerTest {

    @Test
    public void addsARequestThroughItsBaseAndRejectsWhatItIsWrittenToReject() {
        AsicContainer container = new AsicContainer(new AsicSettings(), new A2ApiControl());
        XmlSignatureRequest withObjects = new XmlSignatureRequest();
        // A request that already carries an object is refused before it is stored.
        withObjects.getObjects().add("object");
        try {
            container.addSignature(withObjects);
            fail();
        }
        catch (IllegalArgumentException e) {
            assertEquals(0, container.requests.size());
        }
        XmlSignatureRequest request = new XmlSignatureRequest();
        try {
            // An empty request is stored first and then refused with a wrapped DOMException, and
            // the object list stays empty.
            container.addSignature(request);
            fail();
        }
        catch (IllegalArgumentException e) {
            assertSame(request, container.requests.get(0));
            assertTrue(e.getCause() instanceof DOMException);
            assertEquals(0, container.objects.size());
        }
        try {
            // An empty vector is refused too; the request stored earlier stays, so the count
            // remains 1.
            container.rejectVector(new Vector());
            fail();
        }
        catch (IllegalArgumentException e) {
            assertEquals(1, container.requests.size());
        }
    }
}
