package hu.telvilia.cryptosigno.app.common.asic;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * The text codings of the ASiC classes: digest algorithms and their XML signature URIs, encoded
 * settings values, document output.
 */
public class StringCoder {

    /** Digest algorithm names and the URIs of XML signatures (RFC 6931). */
    private static final Map<String, String> uris = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    static {
        uris.put("SHA-1", "http://www.w3.org/2000/09/xmldsig#sha1");
        uris.put("SHA-224", "http://www.w3.org/2001/04/xmldsig-more#sha224");
        uris.put("SHA-256", "http://www.w3.org/2001/04/xmlenc#sha256");
        uris.put("SHA-384", "http://www.w3.org/2001/04/xmldsig-more#sha384");
        uris.put("SHA-512", "http://www.w3.org/2001/04/xmlenc#sha512");
    }

    /** The manifest type as it is written. */
    public static String encodeType(String type) {
        return type;
    }

    /** The URI of a digest algorithm, e.g. SHA-256; null for an unknown one. */
    public static String contentTypeName(String algorithm) {
        return uris.get(algorithm);
    }

    /** The digest algorithm of a URI; null for an unknown one. */
    public static String parseContentType(String uri) {
        for (Map.Entry<String, String> e : uris.entrySet()) {
            if (e.getValue().equals(uri)) {
                return e.getKey();
            }
        }
        return null;
    }

    public static void writeDocument(Document doc, OutputStream out, boolean indent, String encoding) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
        transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
        transformer.transform(new DOMSource(doc), new StreamResult(out));
    }

    /** URL-encodes a value (UTF-8). */
    public static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** Decodes a URL-encoded value; a malformed one is an IllegalArgumentException. */
    public static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    /** A name trimmed, its white space runs made one space, in Unicode NFC; an empty name is refused. */
    public static String normalize(String name) throws IllegalArgumentException {
        String s = Normalizer.normalize(name, Normalizer.Form.NFC).trim().replaceAll("\\s+", " ");
        if (s.length() == 0) {
            throw new IllegalArgumentException("empty name");
        }
        return s;
    }

}
