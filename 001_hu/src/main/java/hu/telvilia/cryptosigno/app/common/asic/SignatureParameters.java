/*
 * Holds mutable signature settings: a name, a level and depth checked through XMLSignatureFactory,
 * a policy, two flags, a location and free-form attributes. The location is stored in
 * StringCoder's encoded form and decoded on each read, and a null field falls back to a default
 * from the static table. Attributes go into a sorted map that is created on first write.
 */
package hu.telvilia.cryptosigno.app.common.asic;

import hu.telvilia.cryptosigno.api.a2.policy.SignaturePolicy;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XMLSignatureFactory;

import java.util.SortedMap;
import java.util.TreeMap;

public class SignatureParameters implements SignatureSettings {

    /**
     * These initializers can read encodedStrings because static initialization finishes before any
     * instance is created.
     */
    protected String name = encodedStrings[1];
    protected int level = 0;
    protected int depth = 0;
    protected String location = StringCoder.encode(encodedStrings[0]);
    protected SignaturePolicy policy = null;
    protected boolean enabled = false;
    protected boolean strict = false;

    private SortedMap<String, Object> attributes;

    private static final String[] encodedStrings;
    static {
        // The table is filled in a local array and then published to the final field.
        String[] dec = new String[2];
            /*000*/ dec[0] = decodeString("".toCharArray());
            /*001*/ dec[1] = decodeString("".toCharArray());
        encodedStrings = dec;
    }
    // Decodes a string stored with a cyclic XOR.
    private static String decodeString(char[] values) {
        if (values.length == 0)
            return "";
        int i = 0;
        do {
            int c;
            switch (i % 5) {
            case 0: c = 56;    break;
            case 1: c = 122;    break;
            case 2: c = 64;    break;
            case 3: c = 39;    break;
            default:    c = 106;    }
            values[i] ^= c;
            i++;
        } while (i < values.length);
        return new String(values).intern();
    }

    public SignatureParameters() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) throws IllegalArgumentException {
        this.name = StringCoder.normalize(name);
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        // The stored value is whatever validateLevel returns, not the raw argument; the same holds
        // for depth below.
        this.level = XMLSignatureFactory.validateLevel(level);
    }

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int depth) {
        this.depth = XMLSignatureFactory.validateDepth(depth);
    }

    public SignaturePolicy getPolicy() {
        return this.policy;
    }

    public void setPolicy(SignaturePolicy policy) {
        this.policy = policy;
    }

    public void setLocation(String location) throws IllegalArgumentException {
        // Input containing the marker is decoded first, so the encode call below starts from plain
        // text.
        if(location != null && location.indexOf("") > -1)
            location = StringCoder.decode(location);
        // Null falls back to the default at index 0.
        if(location == null)
            location = encodedStrings[0];
        this.location = StringCoder.encode(location);
    }

    public String getLocation() {
        // The field is protected, so a subclass may null it; here the default is restored lazily.
        if(this.location == null)
            this.location = StringCoder.encode(encodedStrings[0]);
        return StringCoder.decode(this.location);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public boolean isStrict() {
        return this.strict;
    }

    public void putAttribute(String key, Object value) {
        // The TreeMap keeps keys sorted, and with natural ordering it throws NullPointerException
        // for a null key.
        if(this.attributes == null)
            this.attributes = new TreeMap<String, Object>();
        this.attributes.put(key, value);
    }

    public Object getAttribute(String key) {
        // This returns null both for a missing key and when nothing has been stored yet.
        return this.attributes == null ? null : this.attributes.get(key);
    }

}
