/*
 * Exercises the Swing XML tree panel and the tabbed text-and-tree viewer against one small order
 * document. Each test parses its DOM with the namespace-aware helper, loads it, and then drives
 * the panel's package-visible tree, details area and option check box directly, checking row
 * counts, selection and node labels. The key-model test checks that a repeated key value is
 * refused with an exception that quotes it. The viewer test checks that the text is shown even
 * when the XML fails to parse.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import static org.junit.Assert.*;

import hu.telvilia.cryptosigno.api.ApiXMLException;
import hu.telvilia.cryptosigno.api.nr.xml.model.XmlNodeModel;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import telvilia.ext.client.AppAssistant;

/** The XML tree viewer and its tool bar, and the tabbed viewer of a signed XML. */
public class XmlDocumentPanelTest {

    /**
     * The root has one attribute and three children (customer, items, Signature), and items holds
     * two item elements keyed a and b; the row counts and lookups below depend on this shape.
     */
    static final String XML = "<order id=\"1\"><customer>Minta</customer><items><item id=\"a\">Toll</item>"
            + "<item id=\"b\">Tinta</item></items><Signature/></order>";

    static Document parse(String xml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /**
     * Renders a visible row's label the way the tree itself draws it, so the test sees what the
     * option check box changes.
     */
    String label(XmlDocumentPanel panel, int row) {
        Object node = panel.tree.getPathForRow(row).getLastPathComponent();
        return panel.tree.convertValueToText(node, false, false, false, row, false);
    }

    @Test
    public void loadsExpandsRefreshesAndLooksUp() throws Exception {
        XmlDocumentPanel panel = new XmlDocumentPanel(() -> new AppAssistant());
        Document doc = parse(XML);
        panel.loadDocument(doc);
        assertSame(doc.getDocumentElement(), panel.getSelectedElement());
        assertEquals(doc.getDocumentElement(), ((javax.swing.tree.DefaultMutableTreeNode) panel.getTreeModel().getRoot()).getUserObject());
        assertTrue(panel.details.getText().contains("id = 1"));

        // Row counts traced: level 2 shows order plus customer, items and Signature (4 rows), and
        // level 3 adds the two item rows (6).
        panel.expandToLevel(2);
        assertEquals(4, panel.tree.getRowCount());
        panel.expandToLevel(3);
        assertEquals(6, panel.tree.getRowCount());

        // With false the first item (a) is selected, with true the lookup moves on to b, and an
        // unknown name leaves the selection as it was.
        panel.handleCommand("item", false);
        assertEquals("a", panel.getSelectedElement().getAttribute("id"));
        panel.handleCommand("item", true);
        assertEquals("b", panel.getSelectedElement().getAttribute("id"));
        panel.handleCommand("nothing", false);
        assertEquals("b", panel.getSelectedElement().getAttribute("id"));

        // Rebuilding the tree must keep the selected element.
        panel.refreshTree();
        assertEquals("b", panel.getSelectedElement().getAttribute("id"));

        assertEquals("customer", label(panel, 1));
        // After the click the label also carries the element's text content.
        panel.optionCheckBox.doClick();
        assertEquals("customer: Minta", label(panel, 1));
    }

    @Test
    public void aKeyValueMayStandOnlyOnce() throws Exception {
        XmlNodeModel model = new XmlNodeModel(parse(XML).getDocumentElement(), "id");
        assertEquals("Tinta", model.getElementByKey("b").getTextContent());
        try {
            new XmlNodeModel(parse("<a id=\"1\"><b id=\"1\"/></a>").getDocumentElement(), "id");
            fail();
        }
        catch (ApiXMLException e) {
            assertTrue(e.getMessage().contains("id=\"1\""));
        }
    }

    @Test
    public void tabViewerShowsTheXmlAsTextAndTree() throws Exception {
        XMLTabViewerPanel viewer = new XMLTabViewerPanel(null);
        viewer.setContent(XML);
        assertEquals(XML, viewer.text.getText());
        assertEquals("order", viewer.tree.getSelectedElement().getTagName());
        assertEquals(4, viewer.tree.tree.getRowCount());
        try {
            viewer.setContent("<broken");
            fail();
        }
        catch (org.xml.sax.SAXException e) {
            assertEquals("<broken", viewer.text.getText());
        }
    }
}
