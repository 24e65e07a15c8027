package hu.telvilia.cryptosigno.api.nr.xml.model;

import hu.telvilia.cryptosigno.api.ApiXMLException;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Tree model of the elements under a root element; each tree node holds its Element. The
 * elements that carry the key attribute are indexed by its value, which must be unique.
 */
public class XmlNodeModel extends DefaultTreeModel {

    private final Map<String, Element> byKey = new HashMap<String, Element>();

    public XmlNodeModel(Element root, String key) throws ApiXMLException {
        super(null);
        setRoot(build(root, key));
    }

    private DefaultMutableTreeNode build(Element element, String key) throws ApiXMLException {
        if (element.hasAttribute(key)) {
            String value = element.getAttribute(key);
            if (byKey.put(value, element) != null) {
                throw new ApiXMLException(key + "=\"" + value + "\" is not unique");
            }
        }
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(element);
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                node.add(build((Element) child, key));
            }
        }
        return node;
    }

    /** The element whose key attribute has this value, or null. */
    public Element getElementByKey(String value) {
        return byKey.get(value);
    }

}
