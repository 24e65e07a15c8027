/*
 * Turns a pointer list element into a TslEntryList with one entry per child element that has both
 * a SchemeTerritory and a Name below it. Both are matched in any namespace, and their texts are
 * trimmed.
 */
package hu.telvilia.tsl.api.parser;

import hu.telvilia.tsl.api.data.TslEntry;
import hu.telvilia.tsl.api.data.TslEntryList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the pointers of a TSL (ETSI TS 119 612 OtherTSLPointer elements): the SchemeTerritory
 * of each and its Name in the language asked for, or its first Name.
 */
public class TslEntryListParser {

    private final Element pointers;
    private final String language;

    public TslEntryListParser(Element pointers, String language) {
        this.pointers = pointers;
        this.language = language;
    }

    public TslEntryList parse() {
        TslEntryList list = new TslEntryList();
        for (Node n = pointers.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Text and comment nodes between the pointers are skipped.
            if (!(n instanceof Element)) {
                continue;
            }
            Element pointer = (Element) n;
            // These lists cover all descendants of the pointer, not only its direct children.
            NodeList territories = pointer.getElementsByTagNameNS("*", "SchemeTerritory");
            NodeList names = pointer.getElementsByTagNameNS("*", "Name");
            if (territories.getLength() == 0 || names.getLength() == 0) {
                continue;
            }
            Node name = names.item(0);
            // The last Name whose xml:lang equals the language wins; with a null language or no
            // match, the first Name stays. Example: with Names en then hu and language hu, the hu
            // text is used.
            for (int i = 0; i < names.getLength(); i++) {
                if (language != null && language.equals(((Element) names.item(i)).getAttribute("xml:lang"))) {
                    name = names.item(i);
                }
            }
            // Only the first territory is used.
            list.add(new TslEntry(territories.item(0).getTextContent().trim(), name.getTextContent().trim()));
        }
        return list;
    }

}
