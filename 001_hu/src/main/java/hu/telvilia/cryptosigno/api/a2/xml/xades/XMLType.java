package hu.telvilia.cryptosigno.api.a2.xml.xades;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Creates the elements of the XML signature documents.
 */
public class XMLType {

    /** An element of the namespace, with the prefix when one is given. */
    public static Element createElement(Document doc, String ns, String name, String prefix) {
        return doc.createElementNS(ns, prefix == null || prefix.length() == 0 ? name : prefix + ":" + name);
    }

    public static Element createUnprefixedElement(Document doc, String ns, String name) {
        return doc.createElementNS(ns, name);
    }

}
