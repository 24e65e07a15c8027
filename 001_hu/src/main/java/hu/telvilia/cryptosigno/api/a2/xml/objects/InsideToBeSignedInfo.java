package hu.telvilia.cryptosigno.api.a2.xml.objects;

/**
 * A reference of a signature's SignedInfo: its URI, digest method and whether its digest matched.
 */
public class InsideToBeSignedInfo {

    private final String uri;
    private final String digestMethod;
    private final boolean valid;

    public InsideToBeSignedInfo(String uri, String digestMethod, boolean valid) {
        this.uri = uri;
        this.digestMethod = digestMethod;
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public String toString() {
        return "\"" + uri + "\" " + digestMethod + (valid ? " OK" : " FAILED");
    }

}
