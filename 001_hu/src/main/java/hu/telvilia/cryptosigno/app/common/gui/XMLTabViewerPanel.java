package hu.telvilia.cryptosigno.app.common.gui;

import java.io.StringReader;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

import telvilia.ext.client.App;

/**
 * An XML document in two tabs: as text, and as a tree.
 */
public class XMLTabViewerPanel extends JTabbedPane {

    protected final JTextArea text = new JTextArea();
    protected final XmlDocumentPanel tree;

    public XMLTabViewerPanel(App app) {
        tree = new XmlDocumentPanel(app);
        text.setEditable(false);
        addTab("XML", new JScrollPane(text));
        addTab("fa", tree);
    }

    /** Shows the XML; an XML that does not parse is shown as text and throws. */
    public void setContent(String xml) throws Exception {
        text.setText(xml);
        text.setCaretPosition(0);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        tree.loadDocument(dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml))));
        tree.expandToLevel(2);
    }

}
