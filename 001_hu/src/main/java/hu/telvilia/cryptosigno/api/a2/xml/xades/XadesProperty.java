package hu.telvilia.cryptosigno.api.a2.xml.xades;

/**
 * A XAdES property of a signature: its element name and its text.
 */
public class XadesProperty {

    private final String name;
    private final String value;

    public XadesProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }

}
