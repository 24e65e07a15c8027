package hu.telvilia.cryptosigno.app.common.asic;

import hu.telvilia.cryptosigno.api.a2.xml.objects.XmlSignedObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed objects that the containers made so far.
 */
class SignatureRegistry {

    static final List<XmlSignedObject> objects = new ArrayList<XmlSignedObject>();

    static synchronized void register(XmlSignedObject object) {
        objects.add(object);
    }

}
