/*
 * Static helpers shared by the applications: certificate descriptions, text summaries of
 * verification results, X.509 issuer tests, sorting of certificate collections, XML parsing and
 * serialising, and a usage-right check. The issuer tests rest on isSignedBy, which checks the
 * signature with the issuer's key and then checks that the names match; isSelfSigned,
 * isIntermediate and the split and sort methods are built on it. Many of the methods only forward
 * to another one unchanged. The class keeps two public static flags and one eagerly created
 * instance.
 */
package hu.telvilia.cryptosigno.app.common;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.api.a2.A2ApiControl;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XMLSignatureVerificationResult;
import hu.telvilia.cryptosigno.app.common.verification.CertificateSource;
import telvilia.cert.CERT_;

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
        // The serial number is printed in hex, so a serial of 255 shows as ff.
        return certificate.getSubjectX500Principal().getName() + " (" + certificate.getIssuerX500Principal().getName()
            + ", " + certificate.getSerialNumber().toString(16) + ", " + Util.FormatDate(certificate.getNotBefore())
            + " - " + Util.FormatDate(certificate.getNotAfter()) + ")";
    }

    /** The common name of the subject, or the whole subject when it has none. */
    public static String getDisplayName(X509Certificate certificate) {
        String subject = certificate.getSubjectX500Principal().getName();
        String commonName = CERT_.ParseDN(subject, "CN");
        // Only a null from ParseDN makes the whole subject the result; any other value is returned
        // as it is.
        return commonName == null ? subject : commonName;
    }

    /** The path cut in the middle to at most max characters. */
    public static String shortenPath(String path, int max) {
        if (path.length() <= max) {
            return path;
        }
        // The head gets the smaller half of the room left after the three dots, and the tail gets
        // the rest. For max 10, the head is 3 and the tail is 4, giving 10 characters. max must be
        // at least 3, because smaller values make substring throw.
        int head = (max - 3) / 2;
        return path.substring(0, head) + "..." + path.substring(path.length() - (max - 3 - head));
    }

    /** The result of an XML signature verification in lines: name and result, signer, signing time. */
    public static String printVerificationResult(XMLSignatureVerificationResult result, String name) {
        return print(name, result.getResult(), result.getSignerCertificate(), result.getSigningTime());
    }

    /** The signature of a certificate source in lines: name, signer, signing time. */
    public static String printVerificationResult(CertificateSource source, String name) {
        // A certificate source has no result text, so the first line ends right after the colon.
        return print(name, "", source.getSignerCertificate(), source.getSigningTime());
    }

    /**
     * The layout is "name: result", then the subject name and then the formatted time, each on its
     * own line and only when it is not null.
     */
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
        // This returns null instead of throwing when the source has no signer certificate.
        return source.getSignerCertificate() == null ? null : source.getSignerCertificate().getSigAlgName();
    }

    /** The extension of the file's name, without the dot; null when it has none. */
    public static String getFileType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // lastIndexOf keeps only the last extension: "a.tar.gz" gives "gz", ".profile" gives
        // "profile", and a name with no dot gives null.
        return dot < 0 ? null : name.substring(dot + 1);
    }

    public static String toXmlString(Document document) throws Exception {
        StringWriter sw = new StringWriter();
        // This uses the default identity transformer from TransformerFactory, so output options
        // such as indentation are the platform defaults.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(sw));
        return sw.toString();
    }

    public static Document parseXml(String xml) throws Exception {
        return Util.GetXMLDocumentHandler().parse(new InputSource(new StringReader(xml)));
    }

    /** Stops every certificate loop of the path builders (both parts) after one item when set; stays false. */
    public static boolean singlePass = false;

    /**
     * The instance is created when the class loads; getInstance and classLoaderOwner both return
     * this same object.
     */
    private static final CertUtil INSTANCE = new CertUtil();

    public static CertUtil getInstance() {
        return INSTANCE;
    }

    public static CertUtil classLoaderOwner() {
        return getInstance();
    }

    public static boolean isReady() {
        return true;
    }

    /** A right is allowed unless the control's model sets its property to false. */
    public static boolean isUsageAllowed(A2ApiControl control, String right, String action) {
        // The property key is the right followed by the action, so "sign" and "Xml" give
        // "signXml". Only a value equal to "false", ignoring case, denies; a null value allows,
        // and a null control denies.
        return control != null && !"false".equalsIgnoreCase(control.getA2ApiModel().getProperty(right + action));
    }

    public static boolean hasRight(A2ApiControl control, String right, String action) {
        return isUsageAllowed(control, right, action);
    }

    public static String shortClassName(String className) {
        // A name with no dot comes back whole, because lastIndexOf gives -1 and the substring then
        // starts at 0; "a.b.C" gives "C".
        return className.substring(className.lastIndexOf('.') + 1);
    }

    public static boolean isSelfSigned(X509Certificate certificate) {
        // The name comparison runs first and short-circuits, so the signature is verified only
        // when the subject and issuer names are equal.
        return certificate.getSubjectX500Principal().equals(certificate.getIssuerX500Principal())
            && isSignedBy(certificate, certificate);
    }

    /** A CA certificate that is not its own issuer. */
    public static boolean isIntermediate(X509Certificate certificate) {
        // getBasicConstraints returns -1 for a certificate that is not a CA, so >= 0 selects CA
        // certificates; self-signed ones are left out.
        return certificate.getBasicConstraints() >= 0 && !isSelfSigned(certificate);
    }

    public static boolean isCaCertificate(X509Certificate certificate) {
        // This is the same test as isIntermediate, so a self-signed CA certificate gives false
        // here.
        return isIntermediate(certificate);
    }

    public static boolean isSignedBy(X509Certificate certificate, X509Certificate issuer) {
        // Any failure of verify, such as a wrong key or an unsupported algorithm, is caught and
        // turned into false; the name check runs only after the signature verifies.
        try {
            certificate.verify(issuer.getPublicKey());
            return certificate.getIssuerX500Principal().equals(issuer.getSubjectX500Principal());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isIssuedBy(X509Certificate certificate, X509Certificate issuer) {
        return isSignedBy(certificate, issuer);
    }

    public static boolean isCrlSignedBy(X509CRL crl, X509Certificate issuer) {
        try {
            // These are the same two checks as in isSignedBy, applied to a CRL: the signature
            // under the issuer's key, then the CRL issuer name against the certificate's subject.
            crl.verify(issuer.getPublicKey());
            return crl.getIssuerX500Principal().equals(issuer.getSubjectX500Principal());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isCrlIssuedBy(X509CRL crl, X509Certificate issuer) {
        return isCrlSignedBy(crl, issuer);
    }

    public static List<X509Certificate> filterRoots(Collection<X509Certificate> certificates) {
        List<X509Certificate> roots = new ArrayList<X509Certificate>();
        // Only the roots are returned; the other certificates go into a list that is thrown away.
        splitRootsAndIntermediates(certificates, roots, new ArrayList<X509Certificate>());
        return roots;
    }

    public static List<X509Certificate> filterIntermediates(List<X509Certificate> certificates) {
        List<X509Certificate> others = new ArrayList<X509Certificate>();
        splitRootsAndIntermediates(certificates, new ArrayList<X509Certificate>(), others);
        return others;
    }

    /** Self-signed certificates go to the roots, the rest to the others; nothing is added twice. */
    public static void splitRootsAndIntermediates(Collection<X509Certificate> certificates, Collection<X509Certificate> roots,
            Collection<X509Certificate> others) {
        // Duplicates are found with contains, which uses certificate equality; a certificate the
        // caller already placed in a target is not added again, and each contains call scans the
        // whole target.
        for (X509Certificate certificate : certificates) {
            Collection<X509Certificate> target = isSelfSigned(certificate) ? roots : others;
            if (!target.contains(certificate)) {
                target.add(certificate);
            }
        }
    }

    public static void splitByRoot(Collection<X509Certificate> certificates, Collection<X509Certificate> roots,
            Collection<X509Certificate> others) {
        splitRootsAndIntermediates(certificates, roots, others);
    }

    /**
     * Sorts the certificates valid now into self-signed anchors, CA certificates and the
     * other ones; certificates outside their validity go to the unusable ones.
     */
    public static void sortCertificates(Collection<X509Certificate> source, Collection<X509Certificate> anchors,
            Collection<X509Certificate> cas, Collection<X509Certificate> other, Collection<X509Certificate> unusable) {
        for (X509Certificate certificate : source) {
            Collection<X509Certificate> target;
            try {
                // checkValidity tests against the current time, so both expired and not-yet-valid
                // certificates go to unusable, and the result changes over time.
                certificate.checkValidity();
                // The self-signed test comes first, so a valid self-signed CA goes to anchors and
                // never to cas; then a basic-constraints value of 0 or more picks CA certificates,
                // and everything else goes to other.
                target = isSelfSigned(certificate) ? anchors : certificate.getBasicConstraints() >= 0 ? cas : other;
            } catch (java.security.cert.CertificateException e) {
                target = unusable;
            }
            if (!target.contains(certificate)) {
                target.add(certificate);
            }
        }
    }

    public static void classifyCertificates(Collection<X509Certificate> source, Collection<X509Certificate> anchors,
            Collection<X509Certificate> cas, Collection<X509Certificate> other, Collection<X509Certificate> unusable) {
        sortCertificates(source, anchors, cas, other, unusable);
    }

    public static String describeThrowable(Throwable t) {
        StringWriter writer = new StringWriter();
        // The whole printed stack trace, including any cause chain, is captured as one string.
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String stackTraceOf(Throwable t) {
        return describeThrowable(t);
    }

    /** The title, then one line for each certificate. */
    public static String describeCertificates(Collection<X509Certificate> certificates, String title) {
        StringBuilder sb = new StringBuilder(title);
        for (X509Certificate certificate : certificates) {
            // Each line comes from Util.CertificateDescription, not from describeCertificate; an
            // empty collection gives the title alone.
            sb.append("\n").append(Util.CertificateDescription(certificate));
        }
        return sb.toString();
    }

    public static String describeList(Collection<X509Certificate> certificates, String title) {
        return describeCertificates(certificates, title);
    }

    public static String certificateSummary(X509Certificate certificate) {
        return describeCertificate(certificate);
    }

}
