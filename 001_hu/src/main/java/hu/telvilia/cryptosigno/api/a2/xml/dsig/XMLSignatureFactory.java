package hu.telvilia.cryptosigno.api.a2.xml.dsig;

import hu.telvilia.cryptosigno.api.Util;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.X509Certificate;

/**
 * Facts and checks of XML signatures: the content type of a kind of file, the counts a signature
 * setting may take.
 */
public class XMLSignatureFactory {

    /** The content type of files of the extension (e.g. "xml"), as the JDK knows them; null for an unknown one. */
    public static SignatureInfo lookup(String extension) {
        String type = URLConnection.getFileNameMap().getContentTypeFor("file." + extension);
        return type == null ? null : new SignatureInfo(type);
    }

    /** A level (number of data objects) is not negative. */
    public static int validateLevel(int level) {
        if (level < 0) {
            throw new IllegalArgumentException("level < 0: " + level);
        }
        return level;
    }

    /** A depth (number of signatures) is not negative. */
    public static int validateDepth(int depth) {
        if (depth < 0) {
            throw new IllegalArgumentException("depth < 0: " + depth);
        }
        return depth;
    }

    /** Loads a certificate (DER or PEM) from the URL, e.g. a CA issuer's address or a bundled resource. */
    public static X509Certificate loadCertificate(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            return (X509Certificate) Util.CertificateFromStream(in);
        } finally {
            in.close();
        }
    }

}
