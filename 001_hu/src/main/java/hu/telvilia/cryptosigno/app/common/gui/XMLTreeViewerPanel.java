package hu.telvilia.cryptosigno.app.common.gui;

import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.app.common.CertUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.HexFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import telvilia.ext.client.App;
import telvilia.gui.ButtonPanel;

/**
 * XML tree viewer: the element tree of a document on the left, the attributes and text of the
 * selected element on the right, and a tool bar (expand, refresh, text option, lookup).
 * Subclasses supply the document's tree model.
 */
public abstract class XMLTreeViewerPanel extends JPanel {

    protected final App app;
    protected final JTree tree;
    protected final JTextArea details = new JTextArea();
    protected final JCheckBox optionCheckBox;

    /** Whether the tree labels show the text of the elements. */
    protected boolean showText;

    public XMLTreeViewerPanel(App app) {
        this(app, 250);
    }

    public XMLTreeViewerPanel(App app, int leftWidth) {
        this(app, leftWidth, false);
    }

    /**
     * @param leftWidth   the width of the tree
     * @param middleWidth when true, the tree and the details share the width half and half
     */
    public XMLTreeViewerPanel(App app, int leftWidth, boolean middleWidth) {
        super(new BorderLayout());
        this.app = app;
        tree = new JTree((TreeModel) null) {
            public String convertValueToText(Object value, boolean selected, boolean expanded,
                                             boolean leaf, int row, boolean hasFocus) {
                return label(((DefaultMutableTreeNode) value).getUserObject());
            }
        };
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                showDetails(getSelectedElement());
            }
        });
        details.setEditable(false);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                new JScrollPane(tree), new JScrollPane(details));
        split.setDividerLocation(leftWidth);
        if (middleWidth) {
            split.setResizeWeight(0.5);
        }
        add(split, BorderLayout.CENTER);

        ButtonPanel bar = new ButtonPanel();
        JButton expand = new JButton(translate("kibontás"));
        expand.addActionListener(new ExpandLevelListener(this));
        bar.add(expand);
        JButton refresh = new JButton(translate("frissítés"));
        refresh.addActionListener(new RefreshActionListener(this));
        bar.add(refresh);
        optionCheckBox = new JCheckBox(translate("szöveg"));
        optionCheckBox.addActionListener(new ToggleOptionListener(this));
        bar.add(optionCheckBox);
        JButton lookup = new JButton(translate("keresés"));
        lookup.addActionListener(new ViewerActionListener(this));
        bar.add(lookup);
        add(bar, BorderLayout.NORTH);
    }

    /** Loads a document into the tree. */
    public abstract void loadDocument(Document document);

    /** The tree model of the loaded document, null before one is loaded. */
    public abstract TreeModel getTreeModel();

    /** Shows the tree of the loaded document with the element selected. */
    public void showElement(Element element) {
        if (tree.getModel() != getTreeModel()) {
            tree.setModel(getTreeModel());
        }
        DefaultMutableTreeNode node = find(element, null);
        if (node != null) {
            TreePath path = new TreePath(node.getPath());
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
        }
    }

    /** Expands every element above the level (the root is level 1), collapses the rest. */
    public void expandToLevel(int level) {
        for (int row = tree.getRowCount() - 1; row >= 0; row--) {
            tree.collapseRow(row);
        }
        for (int row = 0; row < tree.getRowCount(); row++) {
            if (tree.getPathForRow(row).getPathCount() < level) {
                tree.expandRow(row);
            }
        }
    }

    /** Builds the tree again from the model, keeping the selected element. */
    public void refreshTree() {
        Element selected = getSelectedElement();
        tree.setModel(null);
        tree.setModel(getTreeModel());
        if (selected != null) {
            showElement(selected);
        }
    }

    /** The option: the tree labels show the text of the elements or not. */
    public void applyOption(boolean option) {
        showText = option;
        refreshTree();
    }

    /**
     * Selects the next element of the given name: after the selected one when fromSelection is
     * true, from the root otherwise. Nothing changes when there is none.
     */
    public void handleCommand(String name, boolean fromSelection) {
        DefaultMutableTreeNode node = find(null, name);
        if (fromSelection && getSelectedElement() != null) {
            DefaultMutableTreeNode current = find(getSelectedElement(), null);
            for (node = current.getNextNode(); node != null; node = node.getNextNode()) {
                if (name.equals(((Element) node.getUserObject()).getLocalName())) {
                    break;
                }
            }
        }
        if (node != null) {
            showElement((Element) node.getUserObject());
        }
    }

    public Element getSelectedElement() {
        TreePath path = tree.getSelectionPath();
        return path == null ? null : (Element) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    }

    /** The node of the element, or the first of the name, in document order. */
    private DefaultMutableTreeNode find(Element element, String name) {
        TreeModel model = tree.getModel();
        if (model == null) {
            return null;
        }
        Enumeration<?> nodes = ((DefaultMutableTreeNode) model.getRoot()).preorderEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            Element e = (Element) node.getUserObject();
            if (e == element || (name != null && name.equals(e.getLocalName()))) {
                return node;
            }
        }
        return null;
    }

    private String label(Object value) {
        if (!(value instanceof Element)) {
            return String.valueOf(value);
        }
        Element element = (Element) value;
        String text = ownText(element);
        return showText && text.length() > 0 ? element.getTagName() + ": " + text : element.getTagName();
    }

    private void showDetails(Element element) {
        StringBuilder sb = new StringBuilder();
        if (element != null) {
            sb.append('<').append(element.getTagName()).append(">\n");
            NamedNodeMap attributes = element.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                sb.append("  ").append(attributes.item(i).getNodeName()).append(" = ")
                  .append(attributes.item(i).getNodeValue()).append('\n');
            }
            sb.append(ownText(element));
        }
        details.setText(sb.toString());
        details.setCaretPosition(0);
    }

    /** The text directly inside the element, trimmed. */
    private static String ownText(Element element) {
        StringBuilder sb = new StringBuilder();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(child.getNodeValue());
            }
        }
        return sb.toString().trim();
    }

    // ------------------------------------------------------------------------------------------
    // Formatters of the values that the viewers and their renderers show

    /** The text of a value in a cell: a certificate by its name, a date formatted, bytes in hex. */
    public static String getDisplayText(Object value, App app) {
        if (value instanceof X509Certificate) {
            return CertUtil.getDisplayName((X509Certificate) value);
        }
        if (value instanceof Date) {
            return Util.FormatDate((Date) value);
        }
        if (value instanceof byte[]) {
            return HexFormat.of().formatHex((byte[]) value);
        }
        if (value instanceof Element) {
            return ((Element) value).getTagName();
        }
        return value == null ? "" : value.toString();
    }

    /** A certificate not valid now is shown in red; with bold, a certificate in bold. */
    public static void decorateLabel(Object value, JLabel label, boolean bold) {
        if (value instanceof X509Certificate) {
            try {
                ((X509Certificate) value).checkValidity();
            }
            catch (CertificateException e) {
                label.setForeground(Color.RED);
            }
            if (bold) {
                label.setFont(label.getFont().deriveFont(Font.BOLD));
            }
        }
    }

    /** The details of a value for its tool tip; null when it has none beyond its text. */
    public static String getDetailText(Object value, App app) {
        if (value instanceof X509Certificate) {
            return CertUtil.describeCertificate((X509Certificate) value);
        }
        return null;
    }

    public static String toolTipFor(String info) {
        return info;
    }

    public static String certificateToolTip(X509Certificate certificate, App app) {
        return "<html>" + certificate.getSubjectX500Principal().getName() + "<br>"
            + certificate.getIssuerX500Principal().getName() + "<br>"
            + Util.FormatDate(certificate.getNotBefore()) + " - " + Util.FormatDate(certificate.getNotAfter()) + "</html>";
    }

    private String translate(String text) {
        return app == null ? text : app.getAssistant().translateIt(text);
    }

}
