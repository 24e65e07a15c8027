package hu.telvilia.cryptosigno.api.a2.xml.dsig;

/**
 * What the signature factory knows of a kind of file: its content type.
 */
public class SignatureInfo {

    private final String value;

    public SignatureInfo(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
