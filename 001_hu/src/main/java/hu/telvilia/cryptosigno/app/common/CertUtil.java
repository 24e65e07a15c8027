package hu.telvilia.cryptosigno.app.common;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.cert.X509Certificate;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XMLSignatureVerificationResult;
import hu.telvilia.cryptosigno.app.common.verification.CertificateSource;

/**
 * Certificate and document helpers of the applications.
 */
public class CertUtil {

    /** Whether the applications may fetch certificates from the network; off unless set. */
    public static boolean networkAccessEnabled = false;

    public static boolean isNetworkAccessEnabled() {
        return networkAccessEnabled;
    }

    /** Subject, issuer, serial number and validity in one line. */
    public static String describeCertificate(X509Certificate certificate) {
        return certificate.getSubjectX500Principal().getName() + " (" + certificate.getIssuerX500Principal().getName()
            + ", " + certificate.getSerialNumber().toString(16) + ", " + Util.FormatDate(certificate.getNotBefore())
            + " - " + Util.FormatDate(certificate.getNotAfter()) + ")";
    }

    /** The common name of the subject, or the whole subject when it has none. */
    public static String getDisplayName(X509Certificate certificate) {
        String subject = certificate.getSubjectX500Principal().getName();
        for (String rdn : subject.split("(?<!\\\\),")) {
            if (rdn.startsWith("CN=")) {
                return rdn.substring(3).replace("\\,", ",");
            }
        }
        return subject;
    }

    /** The path cut in the middle to at most max characters. */
    public static String shortenPath(String path, int max) {
        if (path.length() <= max) {
            return path;
        }
        int head = (max - 3) / 2;
        return path.substring(0, head) + "..." + path.substring(path.length() - (max - 3 - head));
    }

    /** The result of an XML signature verification in lines: name and result, signer, signing time. */
    public static String printVerificationResult(XMLSignatureVerificationResult result, String name) {
        return print(name, result.getResult(), result.getSignerCertificate(), result.getSigningTime());
    }

    /** The signature of a certificate source in lines: name, signer, signing time. */
    public static String printVerificationResult(CertificateSource source, String name) {
        return print(name, "", source.getSignerCertificate(), source.getSigningTime());
    }

    private static String print(String name, String result, X509Certificate signer, java.util.Date time) {
        StringBuilder sb = new StringBuilder(name).append(": ").append(result);
        if (signer != null) {
            sb.append("\n").append(signer.getSubjectX500Principal().getName());
        }
        if (time != null) {
            sb.append("\n").append(Util.FormatDate(time));
        }
        return sb.toString();
    }

    public static String getSignatureAlgorithm(XMLSignatureVerificationResult result) {
        return result.getSignedInfoMap().get("SignatureMethod");
    }

    /** The signer certificate's signature algorithm. */
    public static String getSignatureAlgorithm(CertificateSource source) {
        return source.getSignerCertificate() == null ? null : source.getSignerCertificate().getSigAlgName();
    }

    /** The extension of the file's name, without the dot; null when it has none. */
    public static String getFileType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1);
    }

    public static String toXmlString(Document document) throws Exception {
        StringWriter sw = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(sw));
        return sw.toString();
    }

    public static Document parseXml(String xml) throws Exception {
        return Util.GetXMLDocumentHandler().parse(new InputSource(new StringReader(xml)));
    }

}
