/*
 * Drives one AsicXmlSignature through each way of adding a request and checks its requests list
 * after each refusal. A null request throws, and a request with objects is refused before anything
 * is stored. A plain request is stored by the base class and then refused with a DOMException
 * cause, while the flagged and Vector variants are refused without adding more. The steps share
 * the one list, so the size checks hold only in this order.
 */
package hu.telvilia.cryptosigno.app.common.signature;

import static org.junit.Assert.*;

import hu.telvilia.cryptosigno.api.a2.A2ApiControl;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XmlSignatureRequest;
import hu.telvilia.cryptosigno.app.common.asic.AsicXmlSignature;

import java.util.Vector;

import org.junit.Test;
import org.w3c.dom.DOMException;

/** The ASiC XML signature adds a request through its base class and refuses the rest. */
public class AsicXmlSignatureTest {

    @Test
    public void addsARequestThroughItsBaseAndRejectsWhatItIsWrittenToReject() {
        // The first constructor argument is null here.
        AsicXmlSignature signature = new AsicXmlSignature(null, new A2ApiControl());
        try {
            signature.addSignature(null);
            fail();
        }
        catch (NullPointerException e) {
            // no request
        }
        XmlSignatureRequest withObjects = new XmlSignatureRequest();
        withObjects.getObjects().add("object");
        try {
            signature.addSignature(withObjects);
            fail();
        }
        catch (IllegalArgumentException e) {
            // Zero entries shows that this refusal comes before the base class stores anything.
            assertEquals(0, signature.requests.size());
        }
        XmlSignatureRequest request = new XmlSignatureRequest();
        try {
            signature.addSignature(request);
            fail();
        }
        catch (IllegalArgumentException e) {
            // added by the base class, then the root element, whose name is hidden, is refused
            assertSame(request, signature.requests.get(0));
            assertTrue(e.getCause() instanceof DOMException);
        }
        try {
            signature.addSignatureWithFlag(new XmlSignatureRequest(), true);
            fail();
        }
        catch (IllegalArgumentException e) {
            // Still one entry: the flagged call adds nothing beyond the earlier stored request.
            assertEquals(1, signature.requests.size());
        }
        try {
            signature.rejectVector(new Vector());
            fail();
        }
        catch (IllegalArgumentException e) {
            assertEquals(1, signature.requests.size());
        }
    }
}
