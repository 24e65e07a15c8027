/*
 * Implements a signature type on top of AbstractSignature that accepts only XML signature requests
 * without objects, and turns down vectors outright. Each accepted request is first checked, then
 * passed to the superclass. After that, a new DOM document with a single namespaced root element
 * is wrapped in an XmlSignedObject and registered with SignatureRegistry. The static initializer
 * builds the message table and then registers the namespace, in that order, because the
 * registration reads from the table. A failure during registration is logged, not thrown, so the
 * class still loads.
 */
package hu.telvilia.cryptosigno.app.common.asic;

import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.api.a2.A2ApiControl;
import hu.telvilia.cryptosigno.api.a2.xml.XmlProvider;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XmlSignatureRequest;
import hu.telvilia.cryptosigno.api.a2.xml.objects.XmlSignedObject;
import hu.telvilia.cryptosigno.api.a2.xml.xades.XMLType;
import hu.telvilia.cryptosigno.app.common.OperationCallback;
import hu.telvilia.cryptosigno.app.common.signature.AbstractSignature;

import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AsicXmlSignature extends AbstractSignature implements ASiCConstants {

    /**
     * This is set before the static block, because static initializers run in textual order and
     * the block's error path logs through this field.
     */
    protected static Log log = LogFactory.getLog(decodeString(decodeChars("")));

    /**
     * Entries are looked up by index: 0 is the null-request message, 1 the namespace prefix, 3 the
     * root element name, 7 the format name, and the rest are error message parts.
     */
    private static final String[] encodedStrings;
    // First decoding step: single-character strings get their only char flipped.
    private static char[] decodeChars(String s) {
        char[] ochars = s.toCharArray();
        if (ochars.length == 0)
            return ochars;
        // Only one-character arrays are changed here, in place; longer arrays pass through
        // unchanged to decodeString.
        if (ochars.length < 2)
            ochars[0] ^= 0x24;
        return ochars;
    }
    // Second decoding step: cyclic XOR over all chars.
    private static String decodeString(char[] values) {
        if (values.length == 0)
            return "";
        int i = 0;
        do {
            int c;
            // The key repeats every five characters; for example, index 7 gives 7 % 5 = 2, so the
            // key is 19.
            switch (i % 5) {
            case 0: c = 19;    break;
            case 1: c = 36;    break;
            case 2: c = 19;    break;
            case 3: c = 96;    break;
            default:    c = 36;    }
            values[i] ^= c;
            i++;
        } while (i < values.length);
        // Interning makes equal decoded strings share one instance.
        return new String(values).intern();
    }
    static {
        encodedStrings = new String[] {
            /*000*/ decodeString(decodeChars("")),
            /*001*/ decodeString(decodeChars("")),
            /*002*/ decodeString(decodeChars("")),
            /*003*/ decodeString(decodeChars("")),
            /*004*/ decodeString(decodeChars("")),
            /*005*/ decodeString(decodeChars("")),
            /*006*/ decodeString(decodeChars("")),
            /*007*/ decodeString(decodeChars("")) };
        // The throwable is kept instead of rethrown, because an exception escaping a static
        // initializer would make loading this class fail.
        Throwable thr = null;
        try {
            // The namespace is registered only when none is mapped yet, so an existing mapping is
            // never overwritten.
            if(XmlProvider.getNamespace(encodedStrings[1]) == null) {
                XmlProvider.registerNamespace(encodedStrings[1], decodeString(decodeChars("")));
            }
        } catch (Throwable t) {
            thr = t;
        }
        if(thr != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(decodeString(decodeChars(""))).append(
                    decodeString(decodeChars(""))).append(
                            decodeString(decodeChars(""))).append(
                                    encodedStrings[1]).append("");
            log.error(sb.toString(), thr);
        }
    }

    public AsicXmlSignature(OperationCallback callback, A2ApiControl a2) {
        super(callback, a2);
    }

    @Override
    public void rejectVector(Vector vector) throws IllegalArgumentException {
        // This always throws: this format accepts no vector input.
        throw new IllegalArgumentException(encodedStrings[6]);
    }

    @Override
    public void addSignature(XmlSignatureRequest request) throws IllegalArgumentException {
        // This null check comes before checkNoObjects, which calls getObjects on the request.
        if(request == null)
            throw new NullPointerException(encodedStrings[0]);
        // Validation runs before delegation, so a rejected request never reaches the superclass,
        // and the root is appended only if super returns normally.
        checkNoObjects(request);
        super.addSignature(request);
        appendXmlRoot();
    }

    @Override
    public void addSignatureWithFlag(XmlSignatureRequest request, boolean recreate) throws IllegalArgumentException {
        if(request == null)
            throw new NullPointerException(encodedStrings[0]);
        checkNoObjects(request);
        super.addSignatureWithFlag(request, recreate);
        appendXmlRoot();
    }

    @Override
    public String getFormatName() {
        return encodedStrings[7];
    }

    /**
     * Any request with one or more objects is rejected; the message joins two table entries.
     */
    protected void checkNoObjects(XmlSignatureRequest request) throws IllegalArgumentException {
        StringBuffer sb;
        if(request.getObjects().size() != 0) {
            sb = new StringBuffer();
            sb.append(encodedStrings[4]);
            sb.append(encodedStrings[5]);
            throw new IllegalArgumentException(sb.toString());
        }
    }
    
    /**
     * Each call builds a separate document whose root uses the prefix at index 1 and the element
     * name at index 3.
     */
    protected void appendXmlRoot() throws IllegalArgumentException {
        try {
            Document document = Util.GetXMLDocumentHandler().newDocument();
            String namespace = XmlProvider.getNamespace(encodedStrings[1]);
            Element root = XMLType.createElement(document, encodedStrings[1], encodedStrings[3], namespace);
            document.appendChild(root);
            XmlSignedObject signedObject = new XmlSignedObject(root);
            SignatureRegistry.register(signedObject);
        } catch(IllegalArgumentException iae) {
            throw iae;
        } catch(Throwable t) {
            IllegalArgumentException iae = new IllegalArgumentException(encodedStrings[2]);
            iae.initCause(t);
            throw iae;
        }
    }
        
}
