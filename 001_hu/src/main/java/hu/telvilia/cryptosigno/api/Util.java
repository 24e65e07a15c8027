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
        try {
            org.bouncycastle.asn1.DERObject qcStatements = ExtensionObject(certificate, "1.3.6.1.5.5.7.1.3");
            if (qcStatements == null) {
                return false;
            }
            java.util.Enumeration statements = ((org.bouncycastle.asn1.ASN1Sequence) qcStatements).getObjects();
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

    /** The DER object inside the certificate's extension of the OID; null when the certificate has none. */
    private static org.bouncycastle.asn1.DERObject ExtensionObject(java.security.cert.X509Certificate certificate, String oid)
        throws java.io.IOException {
        byte[] extension = certificate.getExtensionValue(oid);
        if (extension == null) {
            return null;
        }
        byte[] octets = ((org.bouncycastle.asn1.ASN1OctetString) new org.bouncycastle.asn1.ASN1InputStream(extension)
            .readObject()).getOctets();
        return new org.bouncycastle.asn1.ASN1InputStream(octets).readObject();
    }

    public static Certificate CertificateFromBytes(byte[] encoded) throws CertificateException {
        return CertificateFromStream(new java.io.ByteArrayInputStream(encoded));
    }

    /** Subject, issuer, serial number and validity of the certificate. */
    public static String CertificateDescription(java.security.cert.X509Certificate certificate) {
        return certificate == null ? "null" : hu.telvilia.cryptosigno.app.common.CertUtil.describeCertificate(certificate);
    }

    /** Issuer and dates of the CRL. */
    public static String CRLDescription(java.security.cert.X509CRL crl) {
        return crl.getIssuerX500Principal().getName() + " (" + FormatDate(crl.getThisUpdate()) + ", "
            + (crl.getNextUpdate() == null ? "-" : FormatDate(crl.getNextUpdate())) + ", "
            + (crl.getRevokedCertificates() == null ? 0 : crl.getRevokedCertificates().size()) + ")";
    }

    /** The certificate decoded again by the provider's certificate factory (the default one when it has none). */
    public static java.security.cert.X509Certificate CloneCertificate(java.security.cert.X509Certificate certificate, boolean keep,
                                               java.security.Provider provider) throws CertificateException {
        CertificateFactory factory;
        try {
            factory = CertificateFactory.getInstance("X.509", provider);
        }
        catch (CertificateException | IllegalArgumentException e) {
            factory = CertificateFactory.getInstance("X.509");
        }
        return (java.security.cert.X509Certificate) factory.generateCertificate(new java.io.ByteArrayInputStream(certificate.getEncoded()));
    }

    /** Whether the certificate has the certificatePolicies extension (2.5.29.32). */
    public static boolean ContainsCertificatePoliciesExtension(java.security.cert.X509Certificate certificate) {
        return certificate.getExtensionValue("2.5.29.32") != null;
    }

    /** A collection cert store of the certificates, each decoded again as CloneCertificate does. */
    public static java.security.cert.CertStore CreateCertStore(java.util.Collection certificates, boolean keep,
                                                             java.security.Provider provider) throws Exception {
        java.util.List<Certificate> list = new java.util.ArrayList<Certificate>();
        for (Object c : certificates) {
            list.add(CloneCertificate((java.security.cert.X509Certificate) c, keep, provider));
        }
        return java.security.cert.CertStore.getInstance("Collection", new java.security.cert.CollectionCertStoreParameters(list));
    }

    /**
     * The caIssuers URI of the certificate's authority information access extension
     * (1.3.6.1.5.5.7.1.1, access method 1.3.6.1.5.5.7.48.2), or null; what went wrong goes to the log.
     */
    public static String GetCAIssuerAccessLocation(java.security.cert.X509Certificate certificate, StringBuffer log) {
        try {
            org.bouncycastle.asn1.DERObject access = ExtensionObject(certificate, "1.3.6.1.5.5.7.1.1");
            if (access == null) {
                return null;
            }
            org.bouncycastle.asn1.x509.AuthorityInformationAccess aia = org.bouncycastle.asn1.x509.AuthorityInformationAccess
                .getInstance(access);
            for (org.bouncycastle.asn1.x509.AccessDescription d : aia.getAccessDescriptions()) {
                if ("1.3.6.1.5.5.7.48.2".equals(d.getAccessMethod().getId())
                    && d.getAccessLocation().getTagNo() == org.bouncycastle.asn1.x509.GeneralName.uniformResourceIdentifier) {
                    return ((org.bouncycastle.asn1.DERString) d.getAccessLocation().getName()).getString();
                }
            }
        }
        catch (Exception e) {
            log.append(e);
        }
        return null;
    }

    /** The JCE provider of the addendum: BouncyCastle's. */
    public static java.security.Provider GetTelviliaProvider() {
        return new org.bouncycastle.jce.provider.BouncyCastleProvider();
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
