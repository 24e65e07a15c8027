package hu.telvilia.cryptosigno.api.a2.xml.objects;

/**
 * An object of a manifest: its digest algorithm (content type) and its digest value (content).
 */
public class ManifestObject {

    private final String contentType;
    private final byte[] content;

    public ManifestObject(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getContent() {
        return content;
    }

    @Override
    public String toString() {
        return contentType + " " + content.length;
    }

}
