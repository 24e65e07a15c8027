/*
 * Provides a signature container type on top of AbstractSignature. It refuses signature requests
 * that already carry data objects, and after each accepted request it appends a freshly built XML
 * root element as a signed object. addSignature and addSignatureWithFlag follow the same order:
 * null check, checkEmpty, the superclass add, then createRootElement, so the element is only added
 * once the superclass has accepted the request. rejectVector always throws. The static initializer
 * creates the logger and registers a prefix for the namespace in messages[7] when XmlProvider has
 * none, logging any failure instead of letting class loading fail.
 */
package hu.telvilia.cryptosigno.app.common.asic;

import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.api.a2.A2ApiControl;
import hu.telvilia.cryptosigno.api.a2.xml.XmlProvider;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XmlSignatureRequest;
import hu.telvilia.cryptosigno.api.a2.xml.objects.XmlSignedObject;
import hu.telvilia.cryptosigno.api.a2.xml.xades.XMLType;
import hu.telvilia.cryptosigno.app.common.signature.AbstractSignature;

import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AsicContainer extends AbstractSignature implements ASiCConstants {

    /**
     * Message table shared by the whole class: 0 format name, 1 null request, 2 vector rejection,
     * 3 and 4 joined for a non-empty object list, 5 root element name, 6 root build failure, 7
     * namespace. It is declared before the static block, and static initializers run in textual
     * order, so messages[7] is already set when that block reads it.
     */
    private static final String[] messages = {
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars(""))};

    public AsicContainer(SignatureSettings settings, A2ApiControl control) {
        super(settings, control);
    }

    @Override
    public void rejectVector(Vector signatures) throws IllegalArgumentException {
        // Always throws, so no signature reaches this type through a Vector.
        throw new IllegalArgumentException(messages[2]);
    }

    @Override
    public void addSignature(XmlSignatureRequest signatureInfo) throws IllegalArgumentException {
        // Checked before checkEmpty, which would otherwise fail inside getObjects() with no
        // message.
        if (signatureInfo == null) {
            throw new NullPointerException(messages[1]);
        }
        // Runs before the superclass call, so a rejected request is never passed on and no root
        // element is built for it.
        this.checkEmpty(signatureInfo);
        super.addSignature(signatureInfo);
        // If super.addSignature throws, this line is skipped; each successful call adds exactly
        // one more object to the inherited objects list.
        this.createRootElement();
    }

    @Override
    public void addSignatureWithFlag(XmlSignatureRequest signatureInfo, boolean flag) throws IllegalArgumentException {
        if (signatureInfo == null) {
            throw new NullPointerException(messages[1]);
        }
        this.checkEmpty(signatureInfo);
        // The flag is passed to the superclass unchanged; the surrounding steps match
        // addSignature.
        super.addSignatureWithFlag(signatureInfo, flag);
        this.createRootElement();
    }

    @Override
    public String getFormatName() {
        return messages[0];
    }

    protected void checkEmpty(XmlSignatureRequest signatureInfo) throws IllegalArgumentException {
        StringBuffer sb = new StringBuffer();
        // Any request holding one or more objects is rejected; an empty list passes without
        // effect.
        if (signatureInfo.getObjects().size() != 0) {
            sb.append(messages[3]);
            sb.append(messages[4]);
            throw new IllegalArgumentException(sb.toString());
        }
    }

    protected void createRootElement() throws IllegalArgumentException {
        try {
            // Each call builds a separate document, so every appended element is the root of its
            // own document.
            Document document = Util.GetXMLDocumentHandler().newDocument();
            // The prefix comes from the registration the static block attempts when the namespace
            // has none.
            String prefix = XmlProvider.getPrefix(messages[7]);
            Element element = XMLType.createElement(document, messages[7], messages[5], prefix);
            document.appendChild(element);
            this.objects.add(new XmlSignedObject(element));
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Throwable e) {
            IllegalArgumentException e1 = new IllegalArgumentException(messages[6]);
            e1.initCause(e);
            throw e1;
        }
    }

    /**
     * Assigned in the static block, not at declaration.
     */
    protected static Log log;

    // First stage of the string decoding: single-character strings get the first key only.
    private static char[] xorChars(String s) {
        // toCharArray returns a new array, so changing it in place leaves the argument string
        // intact.
        char[] chars = s.toCharArray();
        if (chars.length == 0) {
            return chars;
        }
        // For length 1 the loop runs once, fails the length >= 2 test and exits because the length
        // is not 0, so only a one-character array reaches the XOR below.
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x69;
        return chars;
    }

    // Second stage of the string decoding: XOR with a repeating five-value key.
    private static String decodeString(char[] chars) {
        if (chars.length == 0) {
            return "";
        }
        // The key is picked by index % 5, so the pattern repeats every five characters: index 7
        // uses the same key as index 2, which is 74.
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    static {
        // Created first, because the failure path at the end of this block logs through it.
        log = LogFactory.getLog(decodeString(xorChars("")));

        // Registers the default prefix for the namespace unless one is already known.
        Throwable failure = null;
        // Stays null when a prefix already exists or when the lookup threw, and in both cases the
        // registration is skipped.
        String namespace = null;
        try {
            if (XmlProvider.getPrefix(messages[7]) == null) {
                namespace = messages[7];
            }
        } catch (Throwable e) {
            failure = e;
        }
        if (namespace != null) {
            String prefix = decodeString(xorChars(""));
            try {
                XmlProvider.registerPrefix(namespace, prefix);
            } catch (Throwable e) {
                failure = e;
            }
        }
        // At most one failure can be recorded, since a failed lookup leaves namespace null; it is
        // logged rather than thrown.
        if (failure != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(decodeString(xorChars(""))).append(decodeString(xorChars(""))).append(decodeString(xorChars(""))).append(messages[7]).append("");
            log.error(sb.toString(), failure);
        }
    }
}
