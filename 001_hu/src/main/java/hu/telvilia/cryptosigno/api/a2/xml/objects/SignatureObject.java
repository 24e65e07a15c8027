package hu.telvilia.cryptosigno.api.a2.xml.objects;

/**
 * A ds:Object of a signature: its Id and MimeType.
 */
public class SignatureObject {

    private final String id;
    private final String mimeType;

    public SignatureObject(String id, String mimeType) {
        this.id = id;
        this.mimeType = mimeType;
    }

    @Override
    public String toString() {
        return id + " " + mimeType;
    }

}
