/*
 * Tree viewer panel that loads a DOM document by wrapping its root element in an XmlNodeModel and
 * then showing that root. Its three constructors pass their arguments unchanged to
 * XMLTreeViewerPanel. Each load replaces the model kept in treeModel, which getTreeModel returns.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import hu.telvilia.cryptosigno.api.ApiXMLException;
import hu.telvilia.cryptosigno.api.nr.xml.model.XmlNodeModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

import telvilia.ext.client.App;

public class XmlDocumentPanel extends XMLTreeViewerPanel {
    public XmlDocumentPanel(App app) {
        super(app);
    }

    public XmlDocumentPanel(App app, int leftWidth) {
        super(app, leftWidth);
    }

    public XmlDocumentPanel(App app, int leftWidth, boolean middleWidth) {
        super(app, leftWidth, middleWidth);
    }

    @Override
    public void loadDocument(Document document) {
        try {
            // If the model cannot be built, the exception leaves treeModel holding the previous
            // model, and nothing new is shown.
            treeModel = new XmlNodeModel(document.getDocumentElement(), nodeKey);
        } catch (ApiXMLException e) {
            // This override declares no checked exceptions, so ApiXMLException is rethrown as an
            // unchecked IllegalArgumentException, with the original kept as its cause.
            IllegalArgumentException iae = new IllegalArgumentException(e.getMessage());
            iae.initCause(e);
            throw iae;
        }
        // The root is shown only after the model was built without error.
        showElement(document.getDocumentElement());
    }
    
    public XmlNodeModel getTreeModel() {
        return treeModel;
    }
    

    
    /**
     * Null until the first successful load; subclasses may read or replace it.
     */
    protected XmlNodeModel treeModel;

    /**
     * Built once at class load and passed to every model this class creates.
     */
    private static final String nodeKey = decode("");

    /**
     * The logger name also comes from decode; the logger is static and protected, so subclasses
     * share it.
     */
    protected static Log log = LogFactory.getLog(decode(""));

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, which is identical to any equal string literal.
        return new String(chars).intern();
    }
    
}
