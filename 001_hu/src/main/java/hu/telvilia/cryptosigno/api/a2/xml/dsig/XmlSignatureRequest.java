package hu.telvilia.cryptosigno.api.a2.xml.dsig;

import java.util.ArrayList;
import java.util.List;

/**
 * A request for an XML signature: the objects to sign.
 */
public class XmlSignatureRequest {

    private final List<Object> objects = new ArrayList<Object>();

    public List<Object> getObjects() {
        return objects;
    }

}
