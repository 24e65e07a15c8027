package hu.telvilia.cryptosigno.api.a2.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM helpers of the XML signature classes.
 */
public class XmlProvider {

    /** The index-th child element of the namespace and local name, or null. */
    public static Element getChildElement(Element parent, String ns, String localName, int index) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())
                && (ns == null ? n.getNamespaceURI() == null : ns.equals(n.getNamespaceURI())) && index-- == 0) {
                return (Element) n;
            }
        }
        return null;
    }

}
