package hu.telvilia.cryptosigno.api.a2.xml;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM helpers of the XML signature classes, and the prefixes registered for namespaces.
 */
public class XmlProvider {

    private static final Map<String, String> prefixes = new HashMap<String, String>();

    /** The prefix registered for the namespace, or null. */
    public static synchronized String getPrefix(String ns) {
        return prefixes.get(ns);
    }

    public static synchronized void registerPrefix(String ns, String prefix) {
        prefixes.put(ns, prefix);
    }

    /** The same registry as getPrefix. */
    public static String getNamespace(String ns) {
        return getPrefix(ns);
    }

    /** The same registry as registerPrefix. */
    public static void registerNamespace(String ns, String prefix) {
        registerPrefix(ns, prefix);
    }

    /** The text of the node, trimmed. */
    public static String getText(Node node) {
        return node.getTextContent().trim();
    }

    /** The index-th child element of the namespace and local name, or null. */
    public static Element getChildElement(Element parent, String ns, String localName, int index) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (matches(n, ns, localName) && index-- == 0) {
                return (Element) n;
            }
        }
        return null;
    }

    public static int countChildElements(Node parent, String ns, String localName) {
        int count = 0;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (matches(n, ns, localName)) {
                count++;
            }
        }
        return count;
    }

    private static boolean matches(Node n, String ns, String localName) {
        return n instanceof Element && localName.equals(n.getLocalName())
            && (ns == null ? n.getNamespaceURI() == null : ns.equals(n.getNamespaceURI()));
    }

}
