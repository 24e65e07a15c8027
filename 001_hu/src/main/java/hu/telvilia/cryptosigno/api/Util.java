package hu.telvilia.cryptosigno.api;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

/**
 * Helpers of the API: text, certificates, dates, XML documents.
 */
public class Util {

    public static boolean Empty(String s) {
        return UTIL_.Empty(s);
    }

    public static String Replace(String s, String from, String to) {
        return UTIL_Text.Replace(s, from, to);
    }

    /** An X.509 certificate, DER or PEM, from the stream. */
    public static Certificate CertificateFromStream(InputStream in) throws CertificateException {
        return CertificateFactory.getInstance("X.509").generateCertificate(in);
    }

    /** The certificate in text, as the JDK writes it. */
    public static String CertificateToString(java.security.cert.X509Certificate certificate) {
        return certificate.toString();
    }

    /**
     * Whether the certificate's QCStatements extension (1.3.6.1.5.5.7.1.3) holds the statement of
     * EU qualified certificates, QcCompliance (0.4.0.1862.1.1).
     */
    public static boolean ContainsQcCompliance(java.security.cert.X509Certificate certificate) {
        byte[] extension = certificate.getExtensionValue("1.3.6.1.5.5.7.1.3");
        if (extension == null) {
            return false;
        }
        try {
            byte[] octets = ((org.bouncycastle.asn1.ASN1OctetString) new org.bouncycastle.asn1.ASN1InputStream(extension)
                .readObject()).getOctets();
            java.util.Enumeration statements = ((org.bouncycastle.asn1.ASN1Sequence)
                new org.bouncycastle.asn1.ASN1InputStream(octets).readObject()).getObjects();
            while (statements.hasMoreElements()) {
                org.bouncycastle.asn1.ASN1Sequence statement = (org.bouncycastle.asn1.ASN1Sequence) statements.nextElement();
                if ("0.4.0.1862.1.1".equals(((org.bouncycastle.asn1.DERObjectIdentifier) statement.getObjectAt(0)).getId())) {
                    return true;
                }
            }
        }
        catch (Exception e) {
            // not a QCStatements extension
        }
        return false;
    }

    public static Certificate CertificateFromBytes(byte[] encoded) throws CertificateException {
        return CertificateFromStream(new java.io.ByteArrayInputStream(encoded));
    }

    /** yyyy.MM.dd HH:mm:ss */
    public static String FormatDate(Date date) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(date);
    }

    /** A namespace-aware DOM document from the stream. */
    public static Document ReadDocumentFrom(InputStream in) throws Exception {
        return GetXMLDocumentHandler().parse(in);
    }

    /** A namespace-aware document builder: newDocument() makes an empty document. */
    public static DocumentBuilder GetXMLDocumentHandler() throws ParserConfigurationException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder();
    }

}
