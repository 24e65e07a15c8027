package hu.telvilia.cryptosigno.api.a2.xml.objects;

import org.w3c.dom.Element;

/**
 * An XML element that a signature covers.
 */
public class XmlSignedObject {

    final Element element;

    public XmlSignedObject(Element element) {
        this.element = element;
    }

}
