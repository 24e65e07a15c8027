package hu.telvilia.cryptosigno.api.a2.xml.objects;

/**
 * The type a manifest declares for an object.
 */
public class ObjectDigest {

    private final String value;

    /** The algorithm is not kept. */
    public ObjectDigest(String value, String algorithm) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
