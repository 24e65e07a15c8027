/*
 * Holds signature settings much like AsicOptions, but without the extra field. The container name
 * starts as defaultValues[1], and setContainerName stores the normalized input with no null or
 * mode check. The description is stored encoded, falls back to defaultValues[0] and is decoded on
 * read. Both counts go through the XMLSignatureFactory validators, and the attribute map is
 * created on first use.
 */
package hu.telvilia.cryptosigno.app.common.asic;

import hu.telvilia.cryptosigno.api.a2.policy.SignaturePolicy;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XMLSignatureFactory;

import java.util.SortedMap;
import java.util.TreeMap;

public class AsicSettings implements SignatureSettings {
    protected String containerName;
    protected int dataObjectCount;
    protected int signatureCount;
    protected String description;
    protected SignaturePolicy policy;
    protected boolean validated;
    protected boolean archived;
    private SortedMap<String, Object> attributes;
    /**
     * Two entries filled by the static block: 0 is the default description and 1 the initial
     * container name.
     */
    private static final String[] defaultValues;

    public AsicSettings() {
        // A new instance starts with a preset name rather than null.
        this.containerName = defaultValues[1];
        this.dataObjectCount = 0;
        this.signatureCount = 0;
        this.description = StringCoder.encode(defaultValues[0]);
        this.policy = null;
        this.validated = false;
        this.archived = false;
    }

    public String getContainerName() {
        return this.containerName;
    }

    public void setContainerName(String name) throws IllegalArgumentException {
        // A null name goes straight to StringCoder.normalize, so what it yields depends on that
        // method.
        this.containerName = StringCoder.normalize(name);
    }

    public int getDataObjectCount() {
        return this.dataObjectCount;
    }

    public void setDataObjectCount(int count) {
        // Stores whatever validateLevel returns for count.
        this.dataObjectCount = XMLSignatureFactory.validateLevel(count);
    }

    public int getSignatureCount() {
        return this.signatureCount;
    }

    public void setSignatureCount(int count) {
        // Stores whatever validateDepth returns for count.
        this.signatureCount = XMLSignatureFactory.validateDepth(count);
    }

    public SignaturePolicy getPolicy() {
        return this.policy;
    }

    public void setPolicy(SignaturePolicy policy) {
        this.policy = policy;
    }

    public void setDescription(String description) throws IllegalArgumentException {
        String value = description;
        if (description != null && description.indexOf("") > -1) {
            // The decoded input is encoded again below, so the field is never stored decoded.
            value = StringCoder.decode(description);
        }

        if (description == null) {
            // Null falls back to the default description instead of clearing the field.
            value = defaultValues[0];
        }

        this.description = StringCoder.encode(value);
    }

    public String getDescription() {
        if (this.description == null) {
            // Replaces a null field with the encoded default before decoding.
            this.description = StringCoder.encode(defaultValues[0]);
        }

        return StringCoder.decode(this.description);
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    public boolean isValidated() {
        return this.validated;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public boolean isArchived() {
        return this.archived;
    }

    public void setAttribute(String key, Object value) {
        if (this.attributes == null) {
            // Created on demand; TreeMap keeps keys sorted and rejects a null key.
            this.attributes = new TreeMap<>();
        }

        this.attributes.put(key, value);
    }

    public Object getAttribute(String key) {
        // Returns null both for a missing key and when the map was never created.
        return this.attributes == null ? null : this.attributes.get(key);
    }

    // Decodes an obfuscated string constant by XOR with a repeating five-value key.
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 0) {
            return "";
        }
        // index % 5 picks the key, so index 8 uses the same key as index 3, which is 119.
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        // The array order fixes which index the constructor and the description methods read.
        defaultValues = new String[]{decodeString(""), decodeString("")};
    }
}
