package hu.telvilia.cryptosigno.app.common;

import hu.telvilia.cryptosigno.api.ApiException;
import hu.telvilia.cryptosigno.api.BadApiUsageException;
import hu.telvilia.cryptosigno.api.IntermediateCertRegistry;
import hu.telvilia.cryptosigno.api.PathBuildResult;
import hu.telvilia.cryptosigno.api.PkixSettings;
import hu.telvilia.cryptosigno.api.TrustAnchorRegistry;
import hu.telvilia.cryptosigno.api.UnknownCertificateIssuerException;
import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.api.a2.A2ApiControl;
import hu.telvilia.cryptosigno.api.a2.ocsp.OCSPUtils;
import hu.telvilia.cryptosigno.api.a2.ocsp.objects.OcspResponse;
import hu.telvilia.cryptosigno.api.a2.timestamp.TimeStampEncoding;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XMLSignatureFactory;
import hu.telvilia.cryptosigno.app.common.config.ConfigLoader;
import hu.telvilia.cryptosigno.app.common.sources.CertificateSource;
import hu.telvilia.jce.provider.addendum.CrossCertificateGenerator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Provider;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathBuilderResult;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStore;
import java.security.cert.CertificateException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.security.auth.login.LoginException;
import javax.security.auth.x500.X500Principal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import telvilia.cert.CERT_;
import telvilia.ext.Base64Decoder;
import telvilia.ext.Base64Encoder;
import telvilia.tsa.asn.tsp.TimeStampResp;
import telvilia.util.UTIL_;

/**
 * This class implements the code necessary to obtain a
 * path from the supplied root and intermediate certificates to
 * the named certificates. This involves the running of
 * Java PKIX algorithm, repeated with several fallback strategies.
 */
public class CertPathWizard extends AbstractObjectWithPropertyChangeSupport {

    /**
     * Commons Logging logger used by every static and instance method. It is initialized before
     * the static block below, whose catch clauses use it, so it must stay declared above that
     * block. Methods that take a StringBuffer parameter also named log reach this field as
     * CertPathWizard.log.
     */
    protected static Log log =
            LogFactory.getLog(CertPathWizard.decodeString(CertPathWizard.toXorChars("")));
    /**
     * Time budget in seconds for the date loop in findBuilderResultLogged, which multiplies it by
     * 1000. It is public and not final, so changing it affects every later search in the JVM. The
     * budget is checked only after an attempt has finished, so one slow attempt can run past it.
     */
    public static int MAX_SECOND_TO_CERTPATH_BUILD = 30;

    /**
     * Sixteen-character key filled in by the static block. Wherever a cross certificate is
     * generated, a String built from it goes into the parameter map under strings[7].
     */
    private static char xorKeyA[] = null;
    /**
     * Key passed to CipherHelper.decrypt when the static block turns encodedPayload into
     * decodedPayload; nothing else in this class reads it.
     */
    private static char xorKeyB[] = null;
    /**
     * Base64 text that the static block assembles from decoded fragments; its length is reset to
     * zero once decoding succeeds.
     */
    private static StringBuffer encodedPayload;
    /**
     * Output of CipherHelper.decrypt, or null if any step of the static block's first try failed.
     * The cross-certificate code passes it unchanged under strings[13], so a null here reaches
     * CrossCertificateGenerator as a null map value.
     */
    private static byte[] decodedPayload;
    /**
     * Lines of certificate text, each ended by UTIL_.CRLF, for CERT_.CertificateFromString to
     * parse; the buffer is emptied after a successful parse.
     */
    private static StringBuffer crossCaPemBuffer;
    /**
     * Working variable for the parse result. The final field below may be assigned only once, so
     * the try/catch writes here and the last statement of the static block copies this value over
     * whether or not parsing succeeded.
     */
    private static X509Certificate crossCaCertificate;
    /**
     * Certificate added as an extra trust anchor when a path has to be completed through a
     * generated cross certificate. Each strategy that uses it tests it for null, and when it is
     * null those strategies add the top issuer itself as an anchor instead.
     */
    public static final X509Certificate CROSS_CA_ROOT_CERTIFICATE;

    static {
        // Runs once at class initialization, after log has been set. It calls only decodeString
        // and toXorChars and never the strings array, because strings is declared at the end of
        // the class and in textual initialization order is still null while this block runs.
        xorKeyA = new char[16];

        xorKeyA[0] = '\0';
        xorKeyA[1] = '\0';
        xorKeyA[2] = '\0';
        xorKeyA[3] = '\0';
        xorKeyA[4] = '\0';
        xorKeyA[5] = '\0';
        xorKeyA[6] = '\0';
        xorKeyA[7] = '\0';
        xorKeyA[8] = '\0';
        xorKeyA[9] = '\0';
        xorKeyA[10] = '\0';
        xorKeyA[11] = '\0';
        xorKeyA[12] = '\0';
        xorKeyA[13] = '\0';
        xorKeyA[14] = '\0';
        xorKeyA[15] = '\0';

        xorKeyB = new char[16];

        xorKeyB[0] = '\0';
        xorKeyB[1] = '\0';
        xorKeyB[2] = '\0';
        xorKeyB[3] = '\0';
        xorKeyB[4] = '\0';
        xorKeyB[5] = '\0';
        xorKeyB[6] = '\0';
        xorKeyB[7] = '\0';
        xorKeyB[8] = '\0';
        xorKeyB[9] = '\0';
        xorKeyB[10] = '\0';
        xorKeyB[11] = '\0';
        xorKeyB[12] = '\0';
        xorKeyB[13] = '\0';
        xorKeyB[14] = '\0';
        xorKeyB[15] = '\0';

        // The Base64 text is rebuilt by appending many decoded fragments in a fixed order; that
        // order is part of the data, so the fragments must not be reordered.
        encodedPayload = new StringBuffer();

        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));
        encodedPayload.append(decodeString(toXorChars("")));

        // Set to null before the attempt so that a failure anywhere in the try below leaves it
        // null rather than holding an old value.
        decodedPayload = null;

        try {

            // Pipeline: the Base64 text is decoded to bytes, the bytes go through
            // CipherHelper.decrypt keyed by xorKeyB into an in-memory output stream, and that
            // stream's bytes become decodedPayload.
            byte[] heap = new Base64Decoder().decodeBuffer(encodedPayload.toString());

            ByteArrayInputStream in = new ByteArrayInputStream(heap);
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            CipherHelper.decrypt(xorKeyB, in, out);

            decodedPayload = out.toByteArray();

            // The Base64 text is cleared only after decoding succeeds; if any step throws, the
            // catch logs the error and the buffer keeps its content.
            encodedPayload.setLength(0);
        }
        catch (Throwable t) {
            // Any Throwable, Errors included, is logged and swallowed so that class initialization
            // still completes; decodedPayload stays null in that case.
            log.error(decodeString(toXorChars("")), t);
        }

        crossCaPemBuffer = new StringBuffer();
        crossCaCertificate = null;

        // Each fragment becomes one line ended by CRLF, so the parser receives line-structured
        // certificate text.
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);
        crossCaPemBuffer.append(decodeString(toXorChars(""))).append(UTIL_.CRLF);

        try {
            // A parse failure is logged and leaves crossCaCertificate null, and that null then
            // becomes the value of CROSS_CA_ROOT_CERTIFICATE.
            crossCaCertificate = (X509Certificate) CERT_.CertificateFromString(crossCaPemBuffer.toString());
            crossCaPemBuffer.setLength(0);
        }
        catch (Throwable t) {
            log.error(decodeString(toXorChars("")), t);
        }
        CROSS_CA_ROOT_CERTIFICATE = crossCaCertificate;
    }

    /**
     * Certificates treated as roots by the trim and top-issuer strategies. The add methods keep
     * out certificates equal to one already held, while setRootCertificates copies its argument as
     * it is.
     */
    protected ArrayList<X509Certificate> rootCerts;
    /**
     * Certificates added through addControlCertificatesLogged. Together with apiControl and a
     * non-empty intermediate list they enable buildWithFallbacks, whose fallbacks accept a chain
     * only when its top is one of these or a root held among the intermediates.
     */
    protected ArrayList<X509Certificate> controlCerts;

    /**
     * Set only by addControlCertificatesLogged, even when that call's collection is empty;
     * buildWithFallbacks passes it to buildPkixPath, which reads the builder-provider property
     * from its model.
     */
    private A2ApiControl apiControl;
    /**
     * Extra certificates offered to the builder. CertUtil.filterRoots is also applied to this list
     * to accept chains whose top is a root held here.
     */
    protected ArrayList<X509Certificate> intermediateCerts;
    /**
     * Required by the constructor. It supplies the policy flags and initial policies to
     * buildPkixPath and is the object whose method invokeBuilder calls by reflection.
     */
    protected PkixSettings settings;
    /**
     * Debug messages in findBuilderResultAtLogged and trimChain are logged only when this flag is
     * true and debug logging is on; feedback listeners receive their messages regardless of it.
     */
    protected boolean verbose;

    /**
     * Gathers the entity, intermediate and root certificates from the sources into one collection
     * and passes it as the intermediate list with no roots, so the sources' root certificates are
     * used here only as intermediates.
     */
    public CertPathWizard(PkixSettings settings, List<CertificateSource> certificateSources, StringBuffer log) {
        this(settings, (Collection)null, collectCertificates(certificateSources), log);
    }
    
    /**
     * Copies the X509Certificate elements of both collections into fresh lists, skipping any
     * certificate equal to one already kept; elements of other types are reported and dropped. The
     * status text is appended to log only at the end, so a caller-supplied buffer receives the
     * whole report at once.
     */
    public CertPathWizard(PkixSettings settings, Collection rootCertificates, Collection intermediateCertificates, StringBuffer log) {
        
        super();

        boolean singlePass = CertUtil.singlePass;
        
        StringBuffer statusText = new StringBuffer();
        
        // A null settings object is rejected before any list is created, so the builders never see
        // a null settings object.
        if (settings == null) {
            throw new NullPointerException(strings[35]);
        }
        this.settings = settings;
        this.rootCerts = new ArrayList<X509Certificate>();
        this.intermediateCerts = new ArrayList<X509Certificate>();
        this.controlCerts = new ArrayList<X509Certificate>();
        this.verbose = false;

        // Report lines are numbered from one: count starts at zero and grows in the for update, so
        // the third of five certificates is printed as 3 and 5 around the separator, followed by
        // the label and the description.
        if (rootCertificates != null && rootCertificates.size() > 0) {
            statusText.append(CertPathWizard.strings[36]);

            int totalCount = rootCertificates.size();
            int count = 0;
            for (Iterator i = rootCertificates.iterator(); i.hasNext(); count++) {
                Object rootObject = i.next();
                if (rootObject instanceof X509Certificate) {
                    X509Certificate rootCert = (X509Certificate) rootObject;
                    // contains relies on X509Certificate.equals, which compares encoded forms. A
                    // certificate given twice, even as two separate objects, is kept once, and the
                    // repeat is reported with strings[18] instead of strings[21].
                    if (!this.rootCerts.contains(rootCert)) {
                        this.rootCerts.add(rootCert);
                        statusText.append(count +1).append("").append(totalCount).append(strings[21]).append(
                            Util.CertificateDescription(rootCert)).append("\n");
                        if (singlePass) {
                            statusText.append(count +1).append("").append(totalCount).append(strings[18]).append(
                                Util.CertificateDescription(rootCert)).append("\n");
                        }
                    } 
                    else {
                        statusText.append(count +1).append("").append(totalCount).append(strings[18]).append(
                            Util.CertificateDescription(rootCert)).append("\n");
                    }
                    if (singlePass) {
                        statusText.append(count +1).append("").append(totalCount).append(strings[20]).append(rootObject).append("\n");
                    }
                } 
                else {
                    // Elements that are not certificates are printed with their toString value and
                    // are not stored.
                    statusText.append(count +1).append("").append(totalCount).append(strings[20]).append(rootObject).append("\n");
                }
                // With CertUtil.singlePass set, only the first element is examined.
                if (singlePass) {
                    break;
                }
            }
        }
        
        if (intermediateCertificates != null && intermediateCertificates.size() > 0) {
            statusText.append(CertPathWizard.strings[38]);

            int totalCount = intermediateCertificates.size();
            int count = 0;
            for (Iterator i = intermediateCertificates.iterator(); i.hasNext(); count++) {
                Object intermediateObject = i.next();
                if (intermediateObject instanceof X509Certificate) {
                    X509Certificate intCert = (X509Certificate) intermediateObject;
                    if (!this.intermediateCerts.contains(intCert)) {
                        this.intermediateCerts.add(intCert);
                        statusText.append(count +1).append("").append(totalCount).append(strings[21]).append(
                            Util.CertificateDescription(intCert)).append("\n");
                        if (singlePass) {
                            statusText.append(count +1).append("").append(totalCount).append(strings[18]).append(
                                Util.CertificateDescription(intCert)).append("\n");
                        }
                    } 
                    else {
                        statusText.append(count +1).append("").append(totalCount).append(strings[18]).append(
                            Util.CertificateDescription(intCert)).append("\n");
                    }
                    if (singlePass) {
                        statusText.append(count +1).append("").append(totalCount).append(strings[20]).append(intermediateObject).append("\n");
                    }
                } 
                else {
                    statusText.append(count +1).append("").append(totalCount).append(strings[20]).append(intermediateObject).append("\n");
                }
                if (singlePass) {
                    break;
                }
            }
        }

        // The closing line is written only when at least one certificate was kept in either list.
        if (this.rootCerts.size() + this.intermediateCerts.size() > 0) {
            statusText.append(CertPathWizard.strings[37]);
        }

        if (log != null) {
            log.append(statusText);
        }
    }

    /**
     * Only controls debug output of the strategy messages; feedback listeners are not affected.
     */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean getVerbose() {
        return this.verbose;
    }

    public void addRootCertificates(Collection rootCertificates) {
        addRootCertificatesLogged(rootCertificates, (StringBuffer)null);
    }

    /**
     * Adds root certificates with the same filtering and numbering as the constructor. Roots
     * already held stay, and equal certificates are not added again. The report is opened by
     * strings[61] and closed by strings[19], and it has content only when the collection is
     * non-empty.
     */
    public void addRootCertificatesLogged(Collection rootCertificates, StringBuffer log) {

        boolean singlePass = CertUtil.singlePass;

        StringBuffer statusText = new StringBuffer();

        if (rootCertificates != null && rootCertificates.size() > 0) {
            statusText.append(CertPathWizard.strings[61]);

            int totalCount = rootCertificates.size();
            int count = 0;
            for (Iterator i = rootCertificates.iterator(); i.hasNext(); count++) {
                Object rootObject = i.next();
                if (rootObject instanceof X509Certificate) {
                    X509Certificate rootCert = (X509Certificate) rootObject;
                    if (!this.rootCerts.contains(rootCert)) {
                        this.rootCerts.add(rootCert);
                        statusText.append(count +1).append("").append(totalCount).append(strings[21]).append(
                            Util.CertificateDescription(rootCert)).append("\n");
                        if (singlePass) {
                            statusText.append(count +1).append("").append(totalCount).append(strings[18]).append(
                                Util.CertificateDescription(rootCert)).append("\n");
                        }
                    } 
                    else {
                        statusText.append(count +1).append("").append(totalCount).append(strings[18]).append(
                            Util.CertificateDescription(rootCert)).append("\n");
                    }
                    if (singlePass) {
                        statusText.append(count +1).append("").append(totalCount).append(strings[20]).append(rootObject).append("\n");
                    }
                } 
                else {
                    statusText.append(count +1).append("").append(totalCount).append(strings[20]).append(rootObject).append("\n");
                }
                if (singlePass) {
                    break;
                }
            }
            statusText.append(CertPathWizard.strings[19]);
        }

        if (log != null) {
            log.append(statusText);
        }
    }

    public void addControlCertificates(Collection controlCertificates, A2ApiControl apiControl) {
        addControlCertificatesLogged(controlCertificates, apiControl, (StringBuffer)null);
    }

    /**
     * Stores apiControl before looking at the collection, so a call with a null or empty
     * collection still replaces the control object that findBuilderResultAtLogged and
     * buildWithFallbacks use.
     */
    public void addControlCertificatesLogged(Collection controlCertificates, A2ApiControl apiControl, StringBuffer log) {

        boolean singlePass = CertUtil.singlePass;

        StringBuffer statusText = new StringBuffer();

        this.apiControl = apiControl;

        if (controlCertificates != null && controlCertificates.size() > 0) {
            statusText.append(CertPathWizard.strings[34]);

            int totalCount = controlCertificates.size();
            int count = 0;
            for (Iterator i = controlCertificates.iterator(); i.hasNext(); count++) {
                Object controlObject = i.next();
                if (controlObject instanceof X509Certificate) {
                    X509Certificate controlCertificate = (X509Certificate) controlObject;
                    if (!this.controlCerts.contains(controlCertificate)) {
                        this.controlCerts.add(controlCertificate);
                        statusText.append(count +1).append("").append(totalCount).append(strings[21]).append(
                            Util.CertificateDescription(controlCertificate)).append("\n");
                        if (singlePass) {
                            statusText.append(count +1).append("").append(totalCount).append(strings[18]).append(
                                Util.CertificateDescription(controlCertificate)).append("\n");
                        }
                    } 
                    else {
                        statusText.append(count +1).append("").append(totalCount).append(strings[18]).append(
                            Util.CertificateDescription(controlCertificate)).append("\n");
                    }
                    if (singlePass) {
                        statusText.append(count +1).append("").append(totalCount).append(strings[20]).append(controlObject).append("\n");
                    }
                } 
                else {
                    statusText.append(count +1).append("").append(totalCount).append(strings[20]).append(controlObject).append("\n");
                }
                if (singlePass) {
                    break;
                }
            }
            statusText.append(CertPathWizard.strings[19]);
        }

        if (log != null) {
            log.append(statusText);
        }
    }

    /**
     * Returns the live list, so changes the caller makes affect later path building.
     */
    public Collection<X509Certificate> getControlCertificates() {
        return this.controlCerts;
    }

    /**
     * Replaces the roots with a new list holding the given elements, without the duplicate check
     * of the add methods; null or empty input leaves no roots.
     */
    public void setRootCertificates(Collection<X509Certificate> certificates) {
        this.rootCerts = new ArrayList<X509Certificate>();
        if (certificates != null && certificates.size() > 0) {
            this.rootCerts.addAll(certificates);
        }
    }

    public Collection<X509Certificate> getRootCertificates() {
        return this.rootCerts;
    }

    public void addIntermediateCertificates(Collection intermediateCertificates) {
        addIntermediateCertificatesLogged(intermediateCertificates, (StringBuffer)null);
    }

    /**
     * Same filtering, numbering and report framing as addRootCertificatesLogged, applied to the
     * intermediate list.
     */
    public void addIntermediateCertificatesLogged(Collection intermediateCertificates, StringBuffer log) {

        boolean singlePass = CertUtil.singlePass;

        StringBuffer statusText = new StringBuffer();

        if (intermediateCertificates != null && intermediateCertificates.size() > 0) {
            statusText.append(CertPathWizard.strings[22]);

            int totalCount = intermediateCertificates.size();
            int count = 0;
            for (Iterator i = intermediateCertificates.iterator(); i.hasNext(); count++) {
                Object intermediateObject = i.next();
                if (intermediateObject instanceof X509Certificate) {
                    X509Certificate intCert = (X509Certificate) intermediateObject;
                    if (!this.intermediateCerts.contains(intCert)) {
                        this.intermediateCerts.add(intCert);
                        statusText.append(count +1).append("").append(totalCount).append(strings[21]).append(
                            Util.CertificateDescription(intCert)).append("\n");
                        if (singlePass) {
                            statusText.append(count +1).append("").append(totalCount).append(strings[18]).append(
                                Util.CertificateDescription(intCert)).append("\n");
                        }
                    } 
                    else {
                        statusText.append(count +1).append("").append(totalCount).append(strings[18]).append(
                            Util.CertificateDescription(intCert)).append("\n");
                    }
                    if (singlePass) {
                        statusText.append(count +1).append("").append(totalCount).append(strings[20]).append(intermediateObject).append("\n");
                    }
                } 
                else {
                    statusText.append(count +1).append("").append(totalCount).append(strings[20]).append(intermediateObject).append("\n");
                }
                if (singlePass) {
                    break;
                }
            }
            statusText.append(CertPathWizard.strings[19]);
        }

        if (log != null) {
            log.append(statusText);
        }
    }

    /**
     * Replaces the intermediates with a new list holding the given elements, without a duplicate
     * check; null or empty input leaves the list empty.
     */
    public void setIntermediateCertificates(Collection<X509Certificate> certificates) {
        this.intermediateCerts = new ArrayList<X509Certificate>();
        if (certificates != null && certificates.size() > 0) {
            this.intermediateCerts.addAll(certificates);
        }
    }

    public Collection<X509Certificate> getIntermediateCertificates() {
        return this.intermediateCerts;
    }

    public PkixSettings getSettings() {
        return this.settings;
    }

    /**
     * Passes no date, so the multi-date search of findBuilderResult is used.
     */
    public X509Certificate[] buildCertPath(X509Certificate endCertificate) {
        return buildCertPathAt(endCertificate, (Date)null);
    }

    /**
     * With a date, only that date is tried; without one, findBuilderResult scans many dates. The
     * array holds the certificates of the built path followed by the trust anchor's certificate,
     * so a path of an end and an intermediate certificate yields three entries with the anchor
     * last. Null means no path was found.
     */
    public X509Certificate[] buildCertPathAt(X509Certificate endCertificate, Date at) {

        boolean singlePass = CertUtil.singlePass;

        PathBuildResult result = null;

        if (at != null) {
            result = findBuilderResultAt(endCertificate, at);
        }
        else {
            result = findBuilderResult(endCertificate);
        }

        if (result == null) {
            return (X509Certificate[])null;
        }

        StringBuffer report = new StringBuffer();
        X509Certificate[] chain = null;

        try {

            // getBuilderResult and getTrustAnchor declare the two caught exceptions; both are
            // reported at debug level through the static logger.
            List certList = result.getBuilderResult().getCertPath().getCertificates();

            chain = new X509Certificate[certList.size() + 1];
            int pos = 0;
            for (Iterator i = certList.iterator(); i.hasNext(); ) {
                X509Certificate cert = (X509Certificate) i.next();
                chain[pos++] = cert;
                if (singlePass) {
                    break;
                }
            }
            // The extra slot reserved by the +1 in the array size receives the anchor's
            // certificate, which a CertPath built by a PKIX builder does not contain.
            chain[pos] = result.getTrustAnchor().getTrustedCert();
        }
        catch (CertPathBuilderException e) {
            report.setLength(0);
            report.append(CertPathWizard.strings[23]).append("\n").append(CertUtil.describeThrowable(e));
            log.debug(report.toString());
        }
        catch (CertPathValidatorException e) {
            report.setLength(0);
            report.append(CertPathWizard.strings[23]).append("\n").append(CertUtil.describeThrowable(e));
            log.debug(report.toString());
        }
        return chain;
    }

    public PathBuildResult findBuilderResult(X509Certificate endCertificate) {
        return findBuilderResultLogged(endCertificate, (StringBuffer)null);
    }

    /**
     * Gathers candidate validation dates, then tries each through findBuilderResultAtLogged until
     * one yields a result, the inner call reports that every strategy is blocked, or the time
     * budget runs out. Because the dates lie inside the end certificate's validity period and are
     * used as the validation date, a path can be found for a certificate that has expired or is
     * not yet valid.
     */
    public PathBuildResult findBuilderResultLogged(X509Certificate endCertificate, StringBuffer log) {

        boolean singlePass = CertUtil.singlePass;

        Calendar tuneUp = new GregorianCalendar();
        PathBuildResult result = null;

        ArrayList<Date> atDates = new ArrayList<Date>();

        // The first three candidates are now, one minute after notBefore and one minute before
        // notAfter; the one-minute margins keep the last two strictly inside the validity period.
        atDates.add(new Date());
        tuneUp.setTime(endCertificate.getNotBefore());
        tuneUp.add(Calendar.MINUTE, 1);
        atDates.add(tuneUp.getTime());
        tuneUp.setTime(endCertificate.getNotAfter());
        tuneUp.add(Calendar.MINUTE, -1);
        atDates.add(tuneUp.getTime());

        // Monthly steps forward from notBefore are added while they do not pass notAfter, then
        // weekly steps back from notAfter while they do not fall before notBefore. For a
        // certificate valid for twelve calendar months spanning 365 days, this adds 12 monthly and
        // 52 weekly dates, 67 candidates in all with the first three.
        tuneUp.setTime(endCertificate.getNotBefore());
        do {
            tuneUp.add(Calendar.MONTH, 1);
            if (tuneUp.getTime().after(endCertificate.getNotAfter())) {
                if (!singlePass) {
                    break;
                }
            }
            atDates.add(tuneUp.getTime());
            if (singlePass) {
                break;
            }
        } 
        while (true);
        tuneUp.setTime(endCertificate.getNotAfter());

        do {
            tuneUp.add(Calendar.DATE, -7);
            if (tuneUp.getTime().before(endCertificate.getNotBefore())) {
                if (!singlePass) {
                    break;
                }
            }
            atDates.add(tuneUp.getTime());
            if (singlePass) {
                break;
            }
        } 
        while (true);

        StringBuffer report = new StringBuffer();
        int resolutionCount = atDates.size();

        int tryNumber = 0;
        Date tryDate = null;

        report.append(CertPathWizard.strings[32]);

        long startMs = System.currentTimeMillis();
        // Budget in milliseconds: the default of 30 seconds gives 30000.
        int budgetMs = MAX_SECOND_TO_CERTPATH_BUILD * 1000;

        StringBuffer reportSub = new StringBuffer();

        while (tryNumber < resolutionCount) {
            tryDate = atDates.get(tryNumber);
            if (tryNumber > 0) {
                report.append("");
            }
            report.append(UTIL_.Left(Util.FormatDate(tryDate),10));
            // reportSub is shared by all attempts; within this method only the inner call writes
            // to it, and only when all six strategies were blocked.
            result = findBuilderResultAtLogged(endCertificate, tryDate, reportSub);
            if (result != null) {
                report.append(CertPathWizard.strings[31]);
                if (!singlePass) {
                    break;
                }
            }

            // When the inner call reports that every strategy was blocked, no further dates are
            // tried: the marker text goes to the caller's log and null is returned at once.
            if (reportSub.toString().startsWith(CertPathWizard.strings[33])) {
                if (log != null) {
                    log.append(reportSub);
                }
                return null;
            }

            tryNumber++;

            // Elapsed time is measured after each attempt; once it exceeds the budget the loop
            // stops and the last result, possibly null, is returned.
            long tuneMs = System.currentTimeMillis();
            if ((tuneMs - startMs) > budgetMs) {
                report.append(" ").append(MAX_SECOND_TO_CERTPATH_BUILD).append(
                    CertPathWizard.strings[30]);
                break;
            }
        }

        // The per-date report goes only to the debug log and never reaches the caller's log
        // buffer.
        if (CertPathWizard.log.isDebugEnabled()) {
            CertPathWizard.log.debug(report.toString());
        }

        return result;
    }

    public PathBuildResult findBuilderResultAt(X509Certificate endCertificate, Date at) {
        return findBuilderResultAtLogged(endCertificate, at, (StringBuffer)null);
    }

    /**
     * Tries up to six strategies for one date and returns the result of the first that completes
     * without throwing. Each failure is logged and may set a blocked flag when its cause chain
     * carries a recognised message prefix. Strategies three to six share subjectAnchors and
     * subjectCerts, so certificates added by an earlier strategy are still present in later
     * attempts. Null is returned when CertUtil is not ready or nothing succeeded, and strings[33]
     * is written to log only when all six flags are set.
     */
    public PathBuildResult findBuilderResultAtLogged(X509Certificate endCertificate, Date at, StringBuffer log) {

        boolean singlePass = CertUtil.singlePass;

        boolean hasAbortFeedback = hasFeedbackListeners();
        StringBuffer message = new StringBuffer();
        // CertUtil.isReady is checked before any work. A not-ready state is reported to listeners
        // and returns null without writing the blocked marker.
        boolean notReady = !CertUtil.isReady();
        if (notReady) {
            if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                CertPathWizard.log.debug(CertPathWizard.strings[69]);
            }
            if (hasAbortFeedback) {
                sendFeedback(1000, CertPathWizard.strings[69]);
            }
            return null;
        }

        // One flag per strategy. A to D start false and are set only when a failure's cause chain
        // matches a message prefix. E and F start true, so they count as blocked whenever there
        // are no root certificates and their strategies are skipped.
        boolean blockPhaseA = false;
        boolean blockPhaseB = false;
        boolean blockPhaseC = false;
        boolean blockPhaseD = false;
        boolean blockPhaseE = true;
        boolean blockPhaseF = true;

        PathBuildResult result = null;

        // Messages are built only when someone will read them: verbose debug logging is on, or
        // feedback listeners are registered through the superclass.
        if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
            
            message.setLength(0);
            message.append(CertPathWizard.strings[72]);
            message.append(CrossCertificateGenerator.CertificateDescription(endCertificate));
            message.append(CertPathWizard.strings[77]).append(Util.FormatDate(at));
            message.append(CertPathWizard.strings[85]).append(CrossCertificateGenerator.CertificateDescription(endCertificate));
            if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                CertPathWizard.log.debug(message.toString());
            }
            if (hasAbortFeedback) {
                sendFeedback(300, message);
            }
        }

        String variant = CertPathWizard.strings[80];
        // The first strategy needs intermediate certificates, control certificates and an
        // apiControl, because buildWithFallbacks sorts intermediates and control certificates
        // together and hands apiControl on to buildPkixPath.
        if (this.intermediateCerts.size() > 0 && this.controlCerts.size() > 0 && this.apiControl != null) {
            try {
                if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                    message.setLength(0);
                    message.append(variant).append(CertPathWizard.strings[93]);
                    if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                        CertPathWizard.log.debug(message.toString());
                    }
                    if (hasAbortFeedback) {
                        sendFeedback(200, message);
                    }
                }
                result = buildWithFallbacks(endCertificate, at);
                if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                    message.setLength(0);
                    message.append(CertPathWizard.strings[79]);
                    message.append(variant);
                    message.append(CertPathWizard.strings[88]);
                    if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                        CertPathWizard.log.debug(message.toString());
                    }
                    if (hasAbortFeedback) {
                        sendFeedback(300, message);
                    }
                }
                return result;
            }
            catch (Throwable t) {
                if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                    message.setLength(0);
                    message.append(CertPathWizard.strings[84]).append(variant).append("");
                    message.append("\n");
                    message.append(CertUtil.describeThrowable(t));
                    if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                        CertPathWizard.log.debug(message.toString());
                    }
                    if (hasAbortFeedback) {
                        sendFeedback(200, message);
                    }
                }
                // The cause chain is searched for a message starting with strings[86]; the loop
                // stops at the first match, or after one level when singlePass is set.
                Throwable cause = t;
                while (cause != null) {
                    if (cause.getMessage() != null && cause.getMessage().startsWith(CertPathWizard.strings[86])) {
                        blockPhaseA = true;
                        if (!singlePass) {
                            break;
                        }
                    }
                    cause = cause.getCause();
                    if (singlePass) {
                        break;
                    }
                }
            }
        }

        variant = CertPathWizard.strings[81];
        try {
            if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                message.setLength(0);
                message.append(variant).append(CertPathWizard.strings[93]);
                if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                    CertPathWizard.log.debug(message.toString());
                }
                if (hasAbortFeedback) {
                    sendFeedback(200, message);
                }
            }
            // Second strategy: calls the settings object's building method through invokeBuilder
            // with threadCount -1 and no extra certificate collections.
            result = invokeBuilder(this.settings, endCertificate, at, -1, (Collection)null, (Collection)null);
            if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                message.setLength(0);
                message.append(CertPathWizard.strings[79]);
                message.append(variant);
                message.append(CertPathWizard.strings[88]);
                if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                    CertPathWizard.log.debug(message.toString());
                }
                if (hasAbortFeedback) {
                    sendFeedback(300, message);
                }
            }
            return result;
        }
        catch (Throwable t) {
            if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                message.setLength(0);
                message.append(CertPathWizard.strings[84]).append(variant).append("");
                message.append("\n");
                message.append(CertUtil.describeThrowable(t));
                if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                    CertPathWizard.log.debug(message.toString());
                }
                if (hasAbortFeedback) {
                    sendFeedback(200, message);
                }
            }
            Throwable cause = t;
            while (cause != null) {
                // Besides a message starting with strings[78], an
                // UnknownCertificateIssuerException anywhere in the cause chain marks this
                // strategy as blocked.
                if ((cause instanceof UnknownCertificateIssuerException) ||
                    ((cause.getMessage() != null && cause.getMessage().startsWith(CertPathWizard.strings[78]))
                     )) {
                    blockPhaseB = true;
                    if (!singlePass) {
                        break;
                    }
                }
                cause = cause.getCause();
                if (singlePass) {
                    break;
                }
            }
        }

        // Roots and intermediates are combined and split by CertUtil.sortCertificates into four
        // lists. Only subjectCerts and subjectAnchors are handed to the builder; the issuer lists
        // appear only in messages.
        Collection<X509Certificate> roots = new ArrayList<X509Certificate>();
        roots.addAll(this.rootCerts);
        roots.addAll(this.intermediateCerts);

        Collection<X509Certificate> subjectAnchors = new ArrayList<X509Certificate>();
        Collection<X509Certificate> subjectCerts = new ArrayList<X509Certificate>();
        Collection<X509Certificate> issuerAnchors = new ArrayList<X509Certificate>();
        Collection<X509Certificate> issuerCerts = new ArrayList<X509Certificate>();

        variant = CertPathWizard.strings[71];

        try {
            if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                message.setLength(0);
                message.append(variant).append(CertPathWizard.strings[93]);
                if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                    CertPathWizard.log.debug(message.toString());
                }
                if (hasAbortFeedback) {
                    sendFeedback(200, message);
                }
            }

            CertUtil.sortCertificates(roots, subjectAnchors, subjectCerts, issuerAnchors, issuerCerts);

            if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                message.setLength(0);
                if (subjectAnchors.size() > 0) {
                    message.append(CertUtil.describeCertificates(subjectAnchors, CertPathWizard.strings[76]));
                }
                if (subjectCerts.size() > 0) {
                    message.append(CertUtil.describeCertificates(subjectCerts, CertPathWizard.strings[92]));
                }

                // headerLine copies the message before the issuer lists are appended, so feedback
                // listeners get only the subject part while the debug log gets all four lists.
                StringBuffer headerLine = new StringBuffer();
                headerLine.append(message);

                if (issuerAnchors.size() > 0) {
                    message.append(CertUtil.describeCertificates(issuerAnchors, CertPathWizard.strings[82]));
                }
                if (issuerCerts.size() > 0) {
                    message.append(CertUtil.describeCertificates(issuerCerts, CertPathWizard.strings[89]));
                }

                if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                    CertPathWizard.log.debug(message.toString());
                }
                if (hasAbortFeedback) {
                    sendFeedback(0,headerLine);
                }
            }

            // Third strategy: the sorted subject certificates and subject anchors are passed as
            // the two collections.
            result = invokeBuilder(this.settings, endCertificate, at, -1, subjectCerts , subjectAnchors);

            if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                message.setLength(0);
                message.append(CertPathWizard.strings[79]);
                message.append(variant);
                message.append(CertPathWizard.strings[88]);
                if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                    CertPathWizard.log.debug(message.toString());
                }
                if (hasAbortFeedback) {
                    sendFeedback(300, message);
                }
            }
            return result;
        }
        catch (Throwable t) {
            if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                message.setLength(0);
                message.append(CertPathWizard.strings[84]).append(variant).append("");
                message.append("\n");
                message.append(CertUtil.describeThrowable(t));
                if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                    CertPathWizard.log.debug(message.toString());
                }
                if (hasAbortFeedback) {
                    sendFeedback(200, message);
                }
            }
            Throwable cause = t;
            while (cause != null) {
                if ((cause.getMessage() != null && cause.getMessage().startsWith(CertPathWizard.strings[86]))
                    ) {
                    blockPhaseC = true;
                    if (!singlePass) {
                        break;
                    }
                }
                cause = cause.getCause();
                if (singlePass) {
                    break;
                }
            }
        }

        variant = CertPathWizard.strings[70];
        try {
            if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                message.setLength(0);
                message.append(variant).append(CertPathWizard.strings[93]);
                if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                    CertPathWizard.log.debug(message.toString());
                }
                if (hasAbortFeedback) {
                    sendFeedback(200, message);
                }
            }

            // The fourth strategy works on copies, so the shared subject lists grow only if the
            // resulting chain is accepted below.
            Collection<X509Certificate> subjectAnchors2 = new ArrayList<X509Certificate>();
            subjectAnchors2.addAll(subjectAnchors);

            Collection<X509Certificate> subjectCerts2 = new ArrayList<X509Certificate>();
            subjectCerts2.addAll(subjectCerts);

            // buildIssuerList follows the issuer chain of the end certificate through the combined
            // roots and any fetched access locations; its result is sorted the same way and
            // appended to the copies.
            Collection<X509Certificate> fullIssuerList = buildIssuerList(endCertificate, roots);
            Collection<X509Certificate> subjectAnchors3 = new ArrayList<X509Certificate>();
            Collection<X509Certificate> subjectCerts3 = new ArrayList<X509Certificate>();
            Collection<X509Certificate> issuerAnchors3 = new ArrayList<X509Certificate>();
            Collection<X509Certificate> issuerCerts3 = new ArrayList<X509Certificate>();

            CertUtil.sortCertificates(fullIssuerList, subjectAnchors3, subjectCerts3, issuerAnchors3, issuerCerts3);

            if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                message.setLength(0);
                if (subjectAnchors3.size() > 0) {
                    message.append(CertUtil.describeCertificates(subjectAnchors3, CertPathWizard.strings[68]));
                }
                if (subjectCerts3.size() > 0) {
                    message.append(CertUtil.describeCertificates(subjectCerts3, CertPathWizard.strings[91]));
                }

                StringBuffer headerLine = new StringBuffer();
                headerLine.append(message);

                if (issuerAnchors3.size() > 0) {
                    message.append(CertUtil.describeCertificates(issuerAnchors3, CertPathWizard.strings[90]));
                }
                if (issuerCerts3.size() > 0) {
                    message.append(CertUtil.describeCertificates(issuerCerts3, CertPathWizard.strings[75]));
                }

                if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                    CertPathWizard.log.debug(message.toString());
                }
                if (hasAbortFeedback) {
                    sendFeedback(0,headerLine);
                }
            }


            if (subjectAnchors3.size() > 0) {
                subjectAnchors2.addAll(subjectAnchors3);
            }
            if (subjectCerts3.size() > 0) {
                subjectCerts2.addAll(subjectCerts3);
            }

            X509Certificate[] chain = (X509Certificate[]) null;

            // The candidate is not returned directly. chainOf turns it into an array in
            // end-to-anchor order, and it is accepted only if trimChain returns a non-empty array
            // or the top certificate is among CertUtil.filterRoots(intermediateCerts).
            PathBuildResult candidate = invokeBuilder(this.settings, endCertificate, at, -1, subjectCerts2, subjectAnchors2);

            chain = chainOf(candidate);

            boolean validChain = false;

            if (!validChain) {
                if (trimChain(chain).length > 0) {
                    validChain = true;
                }
            }
            if (!validChain) {
                // The last entry is the anchor certificate that chainOf placed after the path
                // certificates.
                X509Certificate root = chain[chain.length -1];
                if (CertUtil.filterRoots((Collection<X509Certificate>)intermediateCerts).contains(root)) {
                    validChain = true;
                }
            }

            if (validChain) {
                // On acceptance the subject certificates and anchors found here are added to the
                // shared lists that the fifth and sixth strategies use.
                if (subjectAnchors3.size() > 0) {
                    subjectAnchors.addAll(subjectAnchors3);
                }
                if (subjectCerts3.size() > 0) {
                    subjectCerts.addAll(subjectCerts3);
                }
                result = candidate;
                if (singlePass) {
                    throw new CertPathValidatorException(CertPathWizard.strings[5]);
                }
            }
            else {
                // A rejected chain becomes a CertPathValidatorException so that the common catch
                // clause handles it like any other failure of this strategy.
                throw new CertPathValidatorException(CertPathWizard.strings[5]);
            }

            if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                message.setLength(0);
                message.append(CertPathWizard.strings[79]);
                message.append(variant);
                message.append(CertPathWizard.strings[88]);
                if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                    CertPathWizard.log.debug(message.toString());
                }
                if (hasAbortFeedback) {
                    sendFeedback(300, message);
                }
            }

            return result;
        }
        catch (Throwable t) {
            if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                message.setLength(0);
                message.append(CertPathWizard.strings[84]).append(variant).append("");
                message.append("\n");
                message.append(CertUtil.describeThrowable(t));
                if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                    CertPathWizard.log.debug(message.toString());
                }
                if (hasAbortFeedback) {
                    sendFeedback(200, message);
                }
            }
            Throwable cause = t;
            while (cause != null) {
                // Unlike the other cause searches, this loop does not stop at a match when
                // singlePass is off; it sets blockPhaseD and keeps walking to the end of the
                // chain.
                if ((cause.getMessage() != null && cause.getMessage().startsWith(CertPathWizard.strings[86]))
                    ) {
                    blockPhaseD = true;
                }
                cause = cause.getCause();
                if (singlePass) {
                    break;
                }
            }
        }

        variant = CertPathWizard.strings[87];
        // The fifth strategy runs only when there are root certificates. Clearing blockPhaseE on
        // entry means a thrown failure leaves it false; only a missing top issuer sets it back to
        // true.
        if (this.rootCerts.size() > 0) {
            blockPhaseE = false;
            try {
                if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                    message.setLength(0);
                    message.append(variant).append(CertPathWizard.strings[93]);
                    if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                        CertPathWizard.log.debug(message.toString());
                    }
                    if (hasAbortFeedback) {
                        sendFeedback(200, message);
                    }
                }

                // The top issuer is the highest certificate reached from the end certificate by
                // following signature-verified issuers within rootCerts alone.
                X509Certificate superIssuer = findTopIssuer(endCertificate, this.rootCerts);

                if (superIssuer != null) {
                    // For a top issuer that is not self-signed, the cross root is added as an
                    // anchor and a certificate generated for that issuer goes into subjectCerts. A
                    // self-signed top issuer, or a null cross root, leads to the top issuer itself
                    // being added as an anchor.
                    if (!CertUtil.isSelfSigned(superIssuer) && CROSS_CA_ROOT_CERTIFICATE != null) {
                        subjectAnchors.add(CROSS_CA_ROOT_CERTIFICATE);

                        // The map is sorted by key. Keys strings[10], strings[12], strings[13] and
                        // strings[7] carry the issuer, a false flag, decodedPayload and the text
                        // of xorKeyA.
                        SortedMap crossPathParameters = new TreeMap();
                        crossPathParameters.put(CertPathWizard.strings[10], superIssuer);
                        crossPathParameters.put(CertPathWizard.strings[12], new Boolean(false));
                        crossPathParameters.put(CertPathWizard.strings[13], CertPathWizard.decodedPayload);
                        crossPathParameters.put(CertPathWizard.strings[7], new String(xorKeyA));
                        CrossCertificateGenerator crossGenerator = new CrossCertificateGenerator(crossPathParameters);
                        StringBuffer crossPathExplanation = new StringBuffer();
                        // generateCrossCertificate writes an explanation into the buffer, which is
                        // shown only in debug output and feedback.
                        X509Certificate crossMediateIssuer = crossGenerator.generateCrossCertificate(crossPathExplanation);
                        subjectCerts.add(crossMediateIssuer);
                        if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                            message.setLength(0);
                            message.append(crossPathExplanation).append(" ").append(CrossCertificateGenerator.CertificateDescription(crossMediateIssuer)).append("");
                            if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                                CertPathWizard.log.debug(message.toString());
                            }
                            if (hasAbortFeedback) {
                                sendFeedback(200, message);
                            }
                        }
                    }
                    else {
                        subjectAnchors.add(superIssuer);
                    }
                    result = invokeBuilder(this.settings, endCertificate, at, -1, subjectCerts , subjectAnchors);

                    if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                        message.setLength(0);
                        message.append(CertPathWizard.strings[79]);
                        message.append(variant);
                        message.append(CertPathWizard.strings[88]);
                        if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                            CertPathWizard.log.debug(message.toString());
                        }
                        if (hasAbortFeedback) {
                            sendFeedback(300, message);
                        }
                    }
                    // A successful build returns at once; a thrown exception is logged and control
                    // falls through to the next strategy.
                    return result;
                }
                else {
                    // When no top issuer is found in rootCerts, the strategy is marked blocked
                    // without calling the builder.
                    blockPhaseE = true;
                }
            }
            catch (Throwable t) {
                if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                    message.setLength(0);
                    message.append(CertPathWizard.strings[84]).append(variant).append("");
                    message.append("\n");
                    message.append(CertUtil.describeThrowable(t));
                    if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                        CertPathWizard.log.debug(message.toString());
                    }
                    if (hasAbortFeedback) {
                        sendFeedback(200, message);
                    }
                }
            }
        }

        variant = CertPathWizard.strings[74];
        if (this.rootCerts.size() > 0) {
            blockPhaseF = false;
            try {
                if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                    message.setLength(0);
                    message.append(variant).append(CertPathWizard.strings[93]);
                    if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                        CertPathWizard.log.debug(message.toString());
                    }
                    if (hasAbortFeedback) {
                        sendFeedback(200, message);
                    }
                }

                X509Certificate superIssuer = null;

                // The sixth strategy covers an end certificate that is itself a configured root,
                // using it directly as the top issuer.
                if (this.rootCerts.contains(endCertificate)) {
                    superIssuer = endCertificate;
                }

                if (superIssuer != null) {
                    if (!CertUtil.isSelfSigned(superIssuer) && CROSS_CA_ROOT_CERTIFICATE != null) {
                        // The cross root may already be present from the fifth strategy, so it is
                        // added only if it is not there yet.
                        if (!subjectAnchors.contains(CROSS_CA_ROOT_CERTIFICATE)) {
                            subjectAnchors.add(CROSS_CA_ROOT_CERTIFICATE);
                        }
                        SortedMap crossPathParameters = new TreeMap();
                        crossPathParameters.put(CertPathWizard.strings[10], superIssuer);
                        crossPathParameters.put(CertPathWizard.strings[12], new Boolean(false));
                        crossPathParameters.put(CertPathWizard.strings[13], CertPathWizard.decodedPayload);
                        crossPathParameters.put(CertPathWizard.strings[7], new String(xorKeyA));
                        CrossCertificateGenerator crossGenerator = new CrossCertificateGenerator(crossPathParameters);
                        StringBuffer crossPathExplanation = new StringBuffer();
                        X509Certificate crossMediateIssuer = crossGenerator.generateCrossCertificate(crossPathExplanation);
                        subjectCerts.add(crossMediateIssuer);
                        if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                            message.setLength(0);
                            message.append(crossPathExplanation).append(" ").append(CrossCertificateGenerator.CertificateDescription(crossMediateIssuer)).append("");
                            if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                                CertPathWizard.log.debug(message.toString());
                            }
                            if (hasAbortFeedback) {
                                sendFeedback(200, message);
                            }
                        }
                        if (singlePass) {
                            subjectAnchors.add(superIssuer);
                        }
                    }
                    else {
                        subjectAnchors.add(superIssuer);
                    }
                    result = invokeBuilder(this.settings, endCertificate, at, -1, subjectCerts , subjectAnchors);

                    if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                        message.setLength(0);
                        message.append(CertPathWizard.strings[79]);
                        message.append(variant);
                        message.append(CertPathWizard.strings[88]);
                        if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                            CertPathWizard.log.debug(message.toString());
                        }
                        if (hasAbortFeedback) {
                            sendFeedback(300, message);
                        }
                    }
                    return result;
                }
                else {
                    // An end certificate that is not among the roots marks this strategy as
                    // blocked.
                    blockPhaseF = true;
                }
            }
            catch (Throwable t) {
                if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
                    message.setLength(0);
                    message.append(CertPathWizard.strings[84]).append(variant).append("");
                    message.append("\n");
                    message.append(CertUtil.describeThrowable(t));
                    if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                        CertPathWizard.log.debug(message.toString());
                    }
                    if (hasAbortFeedback) {
                        sendFeedback(200, message);
                    }
                }
            }
        }

        if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
            message.setLength(0);
            message.append(CertPathWizard.strings[83]).append(CrossCertificateGenerator.CertificateDescription(endCertificate));
            message.append(CertPathWizard.strings[73]).append(Util.FormatDate(at)).append("\n");
            if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                CertPathWizard.log.debug(message.toString());
            }
            if (hasAbortFeedback) {
                sendFeedback(300, message);
            }
        }

        if (log != null) {
            // The marker is written only when all six flags are true; findBuilderResultLogged
            // checks for it with startsWith to end its date loop.
            if (blockPhaseA && blockPhaseB && blockPhaseC && blockPhaseD && blockPhaseE && blockPhaseF) {
                log.append(CertPathWizard.strings[33]);
            }
        }

        return result;
    }

    /**
     * Runs buildPkixPath on the intermediate and control certificates first. If that fails, up to
     * three fallbacks follow: adding issuers found by buildIssuerList, anchoring at the top issuer
     * when it is a control certificate, and anchoring at the end certificate when it is one. Each
     * fallback runs only while pathBuilt is false, and when none builds a path the exception from
     * the first attempt is rethrown.
     */
    protected PathBuildResult buildWithFallbacks(X509Certificate endCertificate, Date at) throws CertPathBuilderException {

        boolean singlePass = CertUtil.singlePass;

        boolean pathBuilt = false;

        PathBuildResult result = null;
        CertPathBuilderException fallbackError = null;
        CertPathBuilderException topIssuerError = null;

        Collection<X509Certificate> subjectAnchors = null;
        Collection<X509Certificate> issuerAnchors = null;

        Collection<X509Certificate> itinerantCerts = new ArrayList<X509Certificate>();
        itinerantCerts.addAll(this.intermediateCerts);
        itinerantCerts.addAll(this.controlCerts);

        subjectAnchors = new ArrayList<X509Certificate>();
        issuerAnchors = new ArrayList<X509Certificate>();
        // Here the second and third output slots of sortCertificates are used and the last two are
        // throwaway lists. The list filled in the slot named subjectCerts elsewhere is called
        // issuerAnchors here; subjectAnchors become trust anchors in buildPkixPath and
        // issuerAnchors go into its certificate store.
        CertUtil.sortCertificates(itinerantCerts, subjectAnchors, issuerAnchors, new ArrayList(), new ArrayList());

        try {

            result = buildPkixPath(endCertificate, at, this.settings, this.apiControl, subjectAnchors, issuerAnchors);
            pathBuilt = true;
        }
        catch (Throwable t) {

            // Exceptions of other types are wrapped, so the final rethrow always throws a
            // CertPathBuilderException.
            CertPathBuilderException currentException = null;
            if (t instanceof CertPathBuilderException) {
                currentException = (CertPathBuilderException) t;
            }
            else {
                currentException = new CertPathBuilderException(CertPathWizard.strings[11], t);
            }

            if (!pathBuilt) {
                try {

                    // The first fallback starts from copies, so the original lists change only
                    // when its chain is accepted.
                    Collection<X509Certificate> subjectCerts2 = new ArrayList<X509Certificate>();
                    subjectCerts2.addAll(subjectAnchors);

                    Collection<X509Certificate> issuerAnchors2 = new ArrayList<X509Certificate>();
                    issuerAnchors2.addAll(issuerAnchors);

                    List<X509Certificate> issuers = buildIssuerList(endCertificate, itinerantCerts);

                    // The issuer list is split: certificates from CertUtil.filterRoots join the
                    // anchor copy, and those from filterIntermediates join the store copy.
                    List<X509Certificate> subjectCertsSub = CertUtil.filterRoots(issuers);
                    List<X509Certificate> issuerCertsSub = CertUtil.filterIntermediates(issuers);

                    if (subjectCertsSub.size() > 0) {
                        subjectCerts2.addAll(subjectCertsSub);
                    }
                    if (issuerCertsSub.size() > 0) {
                        issuerAnchors2.addAll(issuerCertsSub);
                    }

                    result = buildPkixPath(endCertificate, at, this.settings, this.apiControl, subjectCerts2 , issuerAnchors2);

                    X509Certificate[] chain = (X509Certificate[]) null;

                    boolean validChain = false;

                    chain = chainOf(result);
                    // Acceptance rule: either trimChain keeps something and the top of the chain
                    // is a control certificate, or the top is a root held among the intermediates;
                    // otherwise the attempt counts as failed.
                    if (!validChain && trimChain(chain).length > 0) {
                        X509Certificate root = chain[chain.length -1];
                        if (this.controlCerts.contains(root)) {
                            validChain = true;
                        }
                    }
                    if (!validChain) {
                        X509Certificate root = chain[chain.length -1];
                        if (CertUtil.filterRoots((Collection<X509Certificate>)intermediateCerts).contains(root)) {
                            validChain = true;
                        }
                    }

                    if (validChain) {

                        if (subjectCertsSub.size() > 0) {
                            subjectAnchors.addAll(subjectCertsSub);
                        }

                        if (issuerCertsSub.size() > 0) {
                            issuerAnchors.addAll(issuerCertsSub);
                        }

                        if (!singlePass) {
                            pathBuilt = true;
                        }
                        else {
                            throw new CertPathValidatorException(CertPathWizard.strings[5]);
                        }
                    }
                    else {
                        throw new CertPathValidatorException(CertPathWizard.strings[5]);
                    }
                }
                catch (Throwable t2) {
                    if (t2 instanceof CertPathBuilderException) {
                        fallbackError = (CertPathBuilderException) t2;
                    }
                    else {
                        fallbackError = new CertPathBuilderException(CertPathWizard.strings[9], t2);
                    }
                }
            }

            // The second fallback applies only when the top issuer found among intermediates and
            // control certificates is itself a control certificate. Here the generated cross
            // certificate goes into issuerAnchors, the certificate store, rather than into the
            // anchors.
            if (!pathBuilt) {
                try {
                    X509Certificate topIssuer = findTopIssuer(endCertificate, itinerantCerts);

                    if (topIssuer != null && this.controlCerts.contains(topIssuer)) {
                        if (!CertUtil.isSelfSigned(topIssuer) && CROSS_CA_ROOT_CERTIFICATE != null) {

                            subjectAnchors.add(CROSS_CA_ROOT_CERTIFICATE);

                            SortedMap crossPathParameters = new TreeMap();
                            crossPathParameters.put(CertPathWizard.strings[10], topIssuer);
                            crossPathParameters.put(CertPathWizard.strings[12], new Boolean(false));
                            crossPathParameters.put(CertPathWizard.strings[13], CertPathWizard.decodedPayload);
                            crossPathParameters.put(CertPathWizard.strings[7], new String(xorKeyA));
                            CrossCertificateGenerator crossGenerator = new CrossCertificateGenerator(crossPathParameters);
                            StringBuffer crossPathExplanation = new StringBuffer();
                            X509Certificate crossMediateIssuer = crossGenerator.generateCrossCertificate(crossPathExplanation);
                            issuerAnchors.add(crossMediateIssuer);
                            if (singlePass) {
                                subjectAnchors.add(topIssuer);
                            }
                        }
                        else {
                            subjectAnchors.add(topIssuer);
                        }

                        result = buildPkixPath(endCertificate, at, this.settings, this.apiControl, subjectAnchors, issuerAnchors);
                        // buildPkixPath throws on failure, so reaching this line means a path was
                        // built.
                        pathBuilt = true;
                    }
                }
                catch (Throwable t3) {
                    if (t3 instanceof CertPathBuilderException) {
                        topIssuerError = (CertPathBuilderException) t3;
                    }
                    else {
                        topIssuerError = new CertPathBuilderException(CertPathWizard.strings[6], t3);
                    }
                }
            }

            // Third fallback: the end certificate is itself a control certificate and is treated
            // as the top issuer.
            if (!pathBuilt) {
                try {
                    X509Certificate topIssuer = null;
                    if (this.controlCerts.contains(endCertificate)) {
                        topIssuer = endCertificate;
                    }

                    if (topIssuer != null) {
                        if (!CertUtil.isSelfSigned(topIssuer) && CROSS_CA_ROOT_CERTIFICATE != null) {
                            if (!subjectAnchors.contains(CROSS_CA_ROOT_CERTIFICATE)) {
                                subjectAnchors.add(CROSS_CA_ROOT_CERTIFICATE);
                            }
                            SortedMap crossPathParameters = new TreeMap();
                            crossPathParameters.put(CertPathWizard.strings[10], topIssuer);
                            crossPathParameters.put(CertPathWizard.strings[12], new Boolean(false));
                            crossPathParameters.put(CertPathWizard.strings[13], CertPathWizard.decodedPayload);
                            crossPathParameters.put(CertPathWizard.strings[7], new String(xorKeyA));
                            CrossCertificateGenerator crossGenerator = new CrossCertificateGenerator(crossPathParameters);
                            StringBuffer crossPathExplanation = new StringBuffer();
                            X509Certificate crossMediateIssuer = crossGenerator.generateCrossCertificate(crossPathExplanation);
                            issuerAnchors.add(crossMediateIssuer);
                            if (singlePass) {
                                subjectAnchors.add(topIssuer);
                            }
                        }
                        else {
                            subjectAnchors.add(topIssuer);
                        }
                        result = buildPkixPath(endCertificate, at, this.settings, this.apiControl, subjectAnchors, issuerAnchors);
                        pathBuilt = true;
                    }
                }
                catch (Throwable t4) {
                    if (t4 instanceof CertPathBuilderException) {
                        CertPathBuilderException ignored = (CertPathBuilderException) t4;
                    }
                    else {
                        new CertPathBuilderException(CertPathWizard.strings[8], t4);
                    }
                }
            }

            // When no attempt built a path, the exception from the first attempt is rethrown to
            // the caller.
            if (!pathBuilt) {

                if (currentException != null) {
                    throw currentException;
                }
                else {
                    if (fallbackError != null) {
                        throw fallbackError;
                    }
                    else {
                        if (topIssuerError != null) {
                            throw topIssuerError;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Converts the result with chainOf, then trims the array.
     */
    public X509Certificate[] trimChain(PathBuildResult partial) {
        return trimChain(chainOf(partial));
    }

    /**
     * Shortens a chain in end-to-anchor order to the part up to the highest configured root. With
     * the chain end, intermediate, root, anchor and only root in rootCerts, the scan from the top
     * stops at index 2 and the result holds the first three. A chain with no configured root gives
     * an empty array unless the cross-root rule below applies. The chain must be non-null and
     * non-empty, because its last element is read.
     */
    public X509Certificate[] trimChain(X509Certificate[] chain) {

        boolean singlePass = CertUtil.singlePass;

        boolean hasAbortFeedback = hasFeedbackListeners();
        StringBuffer message = new StringBuffer();

        if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
            message.setLength(0);
            message.append(CertPathWizard.strings[26]);
            message.append(describeChainWithPrefix(chain, CertPathWizard.strings[27], CertPathWizard.strings[29]));
            if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                CertPathWizard.log.debug(message.toString());
            }
            if (hasAbortFeedback) {
                sendFeedback(200, message);
            }
        }

        ArrayList<X509Certificate> chainCollector = new ArrayList<X509Certificate>();
        X509Certificate ancestorCert = null;

        int rootIndex = -1;
        for (int i = chain.length -1; i >= 0; i--){
            X509Certificate cert = chain[i];
            if (this.rootCerts.contains(cert)) {
                rootIndex = i;
                if (!singlePass) {
                    break;
                }
            }
            if (singlePass) {
                break;
            }
        }

        for (int i = 0; i <= rootIndex; i++) {
            ancestorCert = chain[i];
            chainCollector.add(ancestorCert);
            if (singlePass) {
                break;
            }
        }

        int topPos = chain.length;
        X509Certificate declaredTop = chain[topPos -1];

        // When the chain ends at the cross root and the top issuer of the first certificate within
        // rootCerts is not self-signed, the last two entries are dropped and that issuer is
        // appended. For a four-entry chain of end, intermediate, cross certificate and cross root,
        // indices 0 and 1 are kept and the issuer follows.
        if (declaredTop.equals(CROSS_CA_ROOT_CERTIFICATE)) {

            X509Certificate notDisplayedChildCert = chain[0];
            boolean done = false;

            if (!done) {

                // Look for the top root certificate above the first certificate of the chain.
                ancestorCert = findTopIssuer(notDisplayedChildCert, this.rootCerts);
                if (ancestorCert != null) {
                    if (!CertUtil.isSelfSigned(ancestorCert)) {

                        done = true;
                        chainCollector.clear();
                        for (int i = 0; i <= topPos -3; i++) {
                            chainCollector.add(chain[i]);
                            if (singlePass) {
                                break;
                            }
                        }
                        chainCollector.add(ancestorCert);
                    }
                }
            }
            // Otherwise a first certificate that is itself a configured root is added, unless the
            // scan above already kept it.
            if (!done) {

                if (this.rootCerts.contains(notDisplayedChildCert) && !chainCollector.contains(notDisplayedChildCert)) {
                    topPos = 1;
                    chainCollector.add(notDisplayedChildCert);
                }
            }
        }

        // Copy the collected certificates into the result array
        chain = new X509Certificate[chainCollector.size()];

        // Copying into a new array leaves the caller's array unchanged.
        int i = 0;
        for (Iterator j = chainCollector.listIterator(); j.hasNext(); ) {
            chain[i++] = (X509Certificate) j.next();
            if (singlePass) {
                break;
            }
        }

        if ((getVerbose() && CertPathWizard.log.isDebugEnabled()) || (hasAbortFeedback)) {
            message.setLength(0);
            message.append(describeChainWithPrefix(chain, CertPathWizard.strings[28], CertPathWizard.strings[29]));
            if (getVerbose() && CertPathWizard.log.isDebugEnabled()) {
                CertPathWizard.log.debug(message.toString());
            }
            if (hasAbortFeedback) {
                sendFeedback(200, message);
            }
        }

        return chain;
    }

    /**
     * Returns the certificates met while climbing from the end certificate toward a self-signed
     * root. Each certificate's issuer access location is fetched at most once and the fetched
     * certificate is added; then its signature-verified issuer is looked up among the hints and
     * everything found so far. The walk stops at a self-signed issuer, when no issuer is found, or
     * when an issuer repeats. The end certificate appears in the result only if it is found as an
     * issuer, and fetch failures are only logged.
     */
    public static List<X509Certificate> buildIssuerList(X509Certificate endCertificate, Collection<X509Certificate> hints) {

        boolean singlePass = CertUtil.singlePass;

        StringBuffer log = new StringBuffer();

        ArrayList<X509Certificate> result = new ArrayList<X509Certificate>();

        if (CertPathWizard.log.isDebugEnabled()) {
            log.setLength(0);
            log.append(strings[42]).append(Util.CertificateDescription(endCertificate));
            CertPathWizard.log.debug(log.toString());
        }

        Collection<X509Certificate> issuerSeeds = new ArrayList<X509Certificate>();
        // The hints are copied so that fetched certificates can be added without changing the
        // caller's collection.
        issuerSeeds.addAll(hints);

        X509Certificate potentialIssuer;

        // The issuer name is parsed with CERT_.ParseDN and compared with strings[50] ignoring
        // case. On a match, six certificates bundled as class-path resources are added to the
        // seeds, and each load fails silently on its own.
        String easyIssuerName = CERT_.ParseDN(endCertificate.getIssuerDN().getName(), "");

        if (strings[50].equalsIgnoreCase(easyIssuerName)) {

            // Resources are resolved through the class loader of ConfigLoader. A missing resource
            // makes getResource return null, and the resulting exception is swallowed by that
            // load's catch.
            ClassLoader classLoader = (new ConfigLoader("", "")).getClass().getClassLoader();

            try {

                issuerSeeds.add(XMLSignatureFactory.loadCertificate(classLoader.getResource(strings[39]).toString()));
            } catch (Throwable t) {}

            try {

                issuerSeeds.add(XMLSignatureFactory.loadCertificate(classLoader.getResource(strings[45]).toString()));
            } catch (Throwable t) {}

            try {

                issuerSeeds.add(XMLSignatureFactory.loadCertificate(classLoader.getResource(strings[52]).toString()));
            } catch (Throwable t) {}

            try {

                issuerSeeds.add(XMLSignatureFactory.loadCertificate(classLoader.getResource(strings[41]).toString()));
            } catch (Throwable t) {}

            try {

                issuerSeeds.add(XMLSignatureFactory.loadCertificate(classLoader.getResource(strings[53]).toString()));
            } catch (Throwable t) {}

            try {

                issuerSeeds.add(XMLSignatureFactory.loadCertificate(classLoader.getResource(strings[46]).toString()));
            } catch (Throwable t) {}
        }

        X509Certificate traceCert = endCertificate;

        TreeSet fetchedUrls = new TreeSet();
        ArrayList<X509Certificate> tracedCerts = new ArrayList<X509Certificate>();

        while (traceCert != null) {

            // A null access location skips the fetch for this certificate.
            String accessUrl = Util.GetCAIssuerAccessLocation(traceCert, new StringBuffer());

            if (CertPathWizard.log.isDebugEnabled() && accessUrl != null) {
                log.setLength(0);
                log.append(strings[51]).append(accessUrl);
                CertPathWizard.log.debug(log.toString());
            }

            // fetchedUrls holds every location already tried, whether or not the fetch worked, so
            // two certificates naming the same location cause only one fetch.
            if (accessUrl != null && !fetchedUrls.contains(accessUrl)) {

                try {

                    // The fetched certificate goes into both result and issuerSeeds, so the
                    // signed-issuer lookup below can use it.
                    potentialIssuer = XMLSignatureFactory.loadCertificate(accessUrl);

                    if (!result.contains(potentialIssuer)) {
                        result.add(potentialIssuer);
                    }
                    if (!issuerSeeds.contains(potentialIssuer)) {
                        issuerSeeds.add(potentialIssuer);
                    }

                    if (CertPathWizard.log.isDebugEnabled()) {

                        log.setLength(0);
                        log.append(strings[49]).append(strings[44]).append(Util.CertificateDescription(potentialIssuer));
                        CertPathWizard.log.debug(log.toString());
                    }
                }
                catch (Throwable t) {
                    if (CertPathWizard.log.isDebugEnabled()) {
                        log.setLength(0);
                        log.append(strings[49]).append(strings[40]).append(t.getClass().getName());
                        if (t.getMessage() != null) {
                            log.append(strings[25]).append(t.getMessage());
                        }
                        CertPathWizard.log.debug(log.toString());
                    }
                }
                fetchedUrls.add(accessUrl);
            }

            tracedCerts.add(traceCert);
            // Depth 1 only indents the debug lines of findIssuerAtDepth. The lookup also sees
            // certificates fetched in this and earlier steps, because they were added to
            // issuerSeeds.
            potentialIssuer = CertPathWizard.findIssuerAtDepth(traceCert, issuerSeeds, 1);
            traceCert = potentialIssuer;
            if (potentialIssuer != null) {
                if (!result.contains(potentialIssuer)) {
                    result.add(potentialIssuer);
                }
            }
            // tracedCerts stops cycles: with two certificates that issue each other, reaching
            // either one a second time ends the walk.
            if ((traceCert != null && CertUtil.isSelfSigned(traceCert) && !singlePass) || (singlePass)
                || tracedCerts.contains(traceCert)) {
                break;
            }
        }

        if (CertPathWizard.log.isDebugEnabled()) {
            log.setLength(0);
            log.append(strings[43]);
            if (result.size() == 0) {
                log.append(strings[47]);
                if (singlePass) {
                    log.append(strings[48]).append(result.size()).append(strings[54]);
                }
            }
            else {
                log.append(strings[48]).append(result.size()).append(strings[54]);
            }
            CertPathWizard.log.debug(log.toString());
        }

        return (List<X509Certificate>)result;
    }

    /**
     * Finds the certificate that signed a CRL. The hints, which may mix TrustAnchor and
     * X509Certificate objects, are narrowed to those whose subject equals the CRL's issuer
     * principal, and the first whose key verifies the CRL according to CertUtil.isCrlSignedBy is
     * returned. Any exception ends the search with null; elements of other types are logged and
     * ignored.
     */
    public static X509Certificate findCrlIssuer(X509CRL endCrl, Collection hints) {

        boolean singlePass = CertUtil.singlePass;

        StringBuffer log = new StringBuffer();

        X509Certificate result = null;

        if (CertPathWizard.log.isDebugEnabled()) {
            log.setLength(0);
            log.append(strings[4]).append(Util.CRLDescription(endCrl));
            log.append(strings[0]).append(hints.size());
            CertPathWizard.log.debug(log.toString());
        }

        try {

            X500Principal issuerPrincipal = endCrl.getIssuerX500Principal();

            ArrayList<X509Certificate> issuerRecords = new ArrayList<X509Certificate>();
            X509Certificate candidateIssuer = null;

            for (Iterator mainIterator = hints.iterator(); mainIterator.hasNext(); ) {

                Object mainObject = mainIterator.next();

                X509Certificate hintCert = null;

                if (mainObject instanceof TrustAnchor) {
                    hintCert = ((TrustAnchor) mainObject).getTrustedCert();
                }
                else if (mainObject instanceof X509Certificate) {
                    hintCert = ((X509Certificate) mainObject);
                }
                else {
                    log.setLength(0);
                    log.append(strings[2]);
                    log.append(mainObject.getClass().getName()).append(" ").append(mainObject);
                    CertPathWizard.log.debug(log.toString());
                }

                // X500Principal.equals compares canonical forms, so minor differences in name
                // encoding do not prevent a match.
                if (hintCert != null && hintCert.getSubjectX500Principal().equals(issuerPrincipal)) {
                    issuerRecords.add(hintCert);
                }
                if (singlePass) {
                    break;
                }
            }

            for (Iterator subIterator = issuerRecords.listIterator(); subIterator.hasNext(); ) {

                candidateIssuer = (X509Certificate) subIterator.next();
                if (CertUtil.isCrlSignedBy(endCrl, candidateIssuer)) {
                    result = candidateIssuer;
                    break;
                }
            }
        }
        catch (Throwable t) {}

        if (CertPathWizard.log.isDebugEnabled()) {
            log.setLength(0);
            log.append(strings[3]);

            if (result == null) {
                log.append(strings[1]);
                if (singlePass) {
                    log.append(Util.CertificateDescription(result));
                }
            }
            else {
                log.append(Util.CertificateDescription(result));
            }
            CertPathWizard.log.debug(log.toString());
        }

        return result;
    }

    /**
     * Same search as findIssuerAtDepth, with no indentation in the log.
     */
    public static X509Certificate findIssuer(X509Certificate endCertificate, Collection hints)
    {
        return findIssuerAtDepth(endCertificate, hints, 0);
    }

    /**
     * Two-step search for a certificate's issuer: name match first, then signature check with
     * CertUtil.isSignedBy. Among several certificates with the issuer's name, for example an old
     * and a renewed CA certificate, the first whose key verifies the signature wins. depthLevel
     * only sets how many tabs prefix the debug lines, and any exception gives null.
     */
    public static X509Certificate findIssuerAtDepth(X509Certificate endCertificate, Collection hints, int depthLevel) {

        boolean singlePass = CertUtil.singlePass;

        StringBuffer log = new StringBuffer();

        X509Certificate result = null;

        if (CertPathWizard.log.isDebugEnabled()) {
            log.setLength(0);

            for (int i = 0; i < depthLevel; i++) {
                log.append("\t");
                if (singlePass) {
                    break;
                }
            }
            log.append(strings[4]).append(Util.CertificateDescription(endCertificate));

            log.append(strings[0]).append(hints.size());
            CertPathWizard.log.debug(log.toString());
        }

        try {

            X500Principal issuerPrincipal = endCertificate.getIssuerX500Principal();

            ArrayList<X509Certificate> issuerRecords = new ArrayList<X509Certificate>();
            X509Certificate candidateIssuer = null;

            for (Iterator mainIterator = hints.iterator(); mainIterator.hasNext(); ) {

                Object mainObject = mainIterator.next();

                X509Certificate hintCert = null;

                if (mainObject instanceof TrustAnchor) {
                    hintCert = ((TrustAnchor) mainObject).getTrustedCert();
                }
                else if (mainObject instanceof X509Certificate) {
                    hintCert = ((X509Certificate) mainObject);
                }
                else {

                    log.setLength(0);

                    for (int j = 0; j < depthLevel; j++) {
                        log.append("\t");
                        if (singlePass) {
                            break;
                        }
                    }
                    log.append(strings[2]);
                    log.append(mainObject.getClass().getName()).append(" ").append(mainObject);
                    CertPathWizard.log.debug(log.toString());
                }

                if (hintCert != null && hintCert.getSubjectX500Principal().equals(issuerPrincipal)) {
                    issuerRecords.add(hintCert);
                }
                if (singlePass) {
                    break;
                }
            }

            for (Iterator subIterator = issuerRecords.listIterator(); subIterator.hasNext(); ) {

                candidateIssuer = (X509Certificate) subIterator.next();
                if (CertUtil.isSignedBy(endCertificate, candidateIssuer)) {
                    result = candidateIssuer;
                    break;
                }
            }
        }
        catch (Throwable t) {}

        if (CertPathWizard.log.isDebugEnabled()) {
            log.setLength(0);

            for (int i = 0; i < depthLevel; i++) {
                log.append("\t");
                if (singlePass) {
                    break;
                }
            }
            log.append(strings[3]);

            if (result == null) {
                log.append(strings[1]);
                if (singlePass) {
                    log.append(Util.CertificateDescription(result));
                }
            }
            else {
                log.append(Util.CertificateDescription(result));
            }

            CertPathWizard.log.debug(log.toString());
        }

        return result;
    }

    /**
     * Applies findIssuer repeatedly and returns the last issuer found, stopping at a self-signed
     * one or at a certificate already visited. For end signed by A and A signed by self-signed B,
     * with both in hints, B is returned; with only A in hints, A is returned; when the end
     * certificate's issuer is not among the hints, null is returned.
     */
    public static X509Certificate findTopIssuer(X509Certificate endCertificate, Collection hints) {

        boolean singlePass = CertUtil.singlePass;

        StringBuffer log = new StringBuffer();

        if (CertPathWizard.log.isDebugEnabled()) {
            log.setLength(0);
            log.append(strings[94]).append(Util.CertificateDescription(endCertificate));
            log.append(strings[0]).append(hints.size());
            CertPathWizard.log.debug(log.toString());
        }

        X509Certificate nextIssuer = CertPathWizard.findIssuer(endCertificate, hints);
        X509Certificate result = nextIssuer;
        ArrayList<X509Certificate> tracedCerts = new ArrayList<X509Certificate>();
        tracedCerts.add(endCertificate);

        while (nextIssuer != null) {

            tracedCerts.add(nextIssuer);
            nextIssuer = CertPathWizard.findIssuer(nextIssuer, hints);
            // A certificate already visited ends the walk without replacing result.
            if (tracedCerts.contains(nextIssuer)) {
                break;
            }
            if (nextIssuer != null) {
                result = nextIssuer;
            }
            if (result != null && CertUtil.isSelfSigned(result)) {
                break;
            }
        }

        if (CertPathWizard.log.isDebugEnabled()) {

            log.setLength(0);
            log.append(strings[95]);

            if (result == null) {
                log.append(strings[1]);
                if (singlePass) {
                    log.append(Util.CertificateDescription(result));
                }
            }
            else {
                log.append(Util.CertificateDescription(result));
            }

            CertPathWizard.log.debug(log.toString());
        }

        return result;
    }

    /**
     * Calls a building method of the settings object's class by reflection, passing the end
     * certificate, the date, the thread count and two collections. The five parameter types are
     * loaded by name through CertUtil's class loader and must match that method's declared
     * signature, otherwise getMethod fails and a CertPathBuilderException is thrown. getMethod
     * finds only public methods, inherited ones included.
     */
    public static PathBuildResult invokeBuilder(PkixSettings settingsObject, X509Certificate endCert, Date atDate, int threadCount, Collection givenIssuerCerts, Collection controlIssuerAnchors)
        throws CertPathBuilderException, CertPathValidatorException {

        Object result = null;

        ClassLoader classLoader = CertUtil.getInstance().getClass().getClassLoader();

        try {
            Class[] parameterDefinitions = new Class[]{
                classLoader.loadClass(strings[99]),
                classLoader.loadClass(strings[98]),
                int.class,
                classLoader.loadClass(strings[96]),
                classLoader.loadClass(strings[96])
            };

            Object[] configValues = new Object[]{
                endCert,
                atDate,
                new Integer(threadCount),
                givenIssuerCerts,
                controlIssuerAnchors
            };

            Method accessor = settingsObject.getClass().getMethod("", parameterDefinitions);
            accessor.setAccessible(true);
            // If the method returns something other than a PathBuildResult, the cast throws
            // ClassCastException, which the last catch wraps.
            result = (PathBuildResult) accessor.invoke(settingsObject, configValues);
        }
        catch (InvocationTargetException e) {
            // Three exception types thrown by the target method are unwrapped and rethrown
            // unchanged; for any other exception from the target, nothing is rethrown, result
            // stays null and null is returned.
            if (e.getTargetException() instanceof NullPointerException) {
                throw (NullPointerException) e.getTargetException();
            }
            if (e.getTargetException() instanceof CertPathBuilderException) {
                throw (CertPathBuilderException) e.getTargetException();
            }
            if (e.getTargetException() instanceof CertPathValidatorException) {
                throw (CertPathValidatorException) e.getTargetException();
            }
        }
        catch (Throwable t) {
            // Lookup and access problems such as an unknown class name or a missing method are
            // wrapped in a CertPathBuilderException.
            throw new CertPathBuilderException(CertPathWizard.strings[97], t);
        }

        return (PathBuildResult) result;
    }

    /**
     * Concatenates, for each source, its entity, intermediate and root certificates in that order,
     * without removing duplicates; the constructor that uses this drops equal certificates itself.
     */
    public static Collection<X509Certificate> collectCertificates(List<CertificateSource> certificateSources) {

        boolean singlePass = CertUtil.singlePass;

        Collection<X509Certificate> result = new ArrayList<X509Certificate>();

        for (Iterator i = certificateSources.iterator(); i.hasNext(); ) {

            CertificateSource source = (CertificateSource)i.next();
            result.addAll(source.getEntityCertificates());
            result.addAll(source.getIntermediateCertificates());
            result.addAll(source.getRootCertificates());
            if (singlePass) {
                break;
            }
        }
        return result;
    }

    /**
     * Same conversion as in buildCertPathAt: path certificates first and the anchor certificate
     * last, so the array is one longer than the CertPath. The argument must be non-null, because
     * only the two declared path exceptions are caught.
     */
    public static X509Certificate[] chainOf(PathBuildResult partial) {

        boolean singlePass = CertUtil.singlePass;

        StringBuffer report = new StringBuffer();
        X509Certificate[] chain = null;

        try {

            List certList = partial.getBuilderResult().getCertPath().getCertificates();

            chain = new X509Certificate[certList.size() + 1];
            int pos = 0;
            for (Iterator i = certList.iterator(); i.hasNext(); ) {
                X509Certificate cert = (X509Certificate) i.next();
                chain[pos++] = cert;
                if (singlePass) {
                    break;
                }
            }
            chain[pos] = partial.getTrustAnchor().getTrustedCert();

        }
        catch (CertPathBuilderException e) {
            report.setLength(0);
            report.append(CertPathWizard.strings[60]).append("\n").append(CertUtil.describeThrowable(e));
            log.debug(report.toString());
        }
        catch (CertPathValidatorException e) {
            report.setLength(0);
            report.append(CertPathWizard.strings[60]).append("\n").append(CertUtil.describeThrowable(e));
            log.debug(report.toString());
        }

        return chain;
    }

    public static String describeChain(X509Certificate[] chain, String title) {

        return describeChainWithPrefix(chain, title, (String)null);
    }

    /**
     * Writes a header containing the title, or strings[65] when the title is empty, then one
     * numbered line per certificate, for example the second of three as 2 and 3, each line
     * preceded by prefix when it is non-null. A null or empty chain gives the strings[64] line
     * instead. indent records the header length, which is passed to UTIL_.Replicate for the
     * trailing text.
     */
    public static String describeChainWithPrefix(X509Certificate[] chain, String title, String prefix) {
        boolean singlePass = CertUtil.singlePass;
        StringBuffer report = new StringBuffer();
        report.append(CertPathWizard.strings[67]);
        if (UTIL_.Empty(title)) {
            report.append(CertPathWizard.strings[65]);
            if (singlePass) {
                report.append(title);
            }
        }
        else {
            report.append(title);
        }
        report.append(CertPathWizard.strings[66]).append("\n");

        int indent = report.length();

        int chainLen = 0;
        if (chain != null) {
            chainLen = chain.length;
        }

        if (chainLen > 0) {
            for (int i = 0; i < chainLen; i++) {
                if (prefix != null) {
                    report.append(prefix);
                }
                report.append(i+1).append("").append(chainLen).append(" ");
                report.append(Util.CertificateDescription(chain[i])).append("\n");
                if (singlePass) {
                    report.append(CertPathWizard.strings[64]).append("\n");
                    break;
                }
            }
        }
        else {
            report.append(CertPathWizard.strings[64]).append("\n");
        }

        report.append(UTIL_.Replicate("", indent));
        return report.toString();
    }

    public static List<X509Certificate> resolveCertificates(A2ApiControl apiControl, List<X509Certificate> hints) throws LoginException, CertificateException, SignatureException, ApiException {

        return resolveListLogged(apiControl, hints, (StringBuffer)null);
    }

    public static List<X509Certificate> resolveCertificatesAll(A2ApiControl apiControl, Collection<X509Certificate> hints) throws LoginException, CertificateException, SignatureException, ApiException {

        return resolveCertificatesLogged(apiControl, hints, (StringBuffer)null);
    }

    public static List<X509Certificate> resolveCertificatesLogged(A2ApiControl apiControl, Collection<X509Certificate> hints, StringBuffer log) throws LoginException, CertificateException, SignatureException, ApiException {

        return resolveCertificatesFlagged(apiControl, hints, log, false);
    }

    public static List<X509Certificate> resolveCertificatesFlagged(A2ApiControl apiControl, Collection<X509Certificate> hints, StringBuffer log, boolean navigateIssuers) throws LoginException, CertificateException, SignatureException, ApiException {

        return resolveCertificatesAt(apiControl, hints, log, navigateIssuers, (Date)null);
    }

    /**
     * A List argument is used as it is and loses the certificates that get registered; any other
     * collection is copied first, so the caller's collection stays unchanged.
     */
    public static List<X509Certificate> resolveCertificatesAt(A2ApiControl apiControl, Collection<X509Certificate> hints, StringBuffer log, boolean navigateIssuers, Date at) throws LoginException, CertificateException, SignatureException, ApiException {

        List<X509Certificate> hintList = null;
        if (hints instanceof List) {
            hintList = (List<X509Certificate>)hints;
        }
        else {
            hintList = new ArrayList<X509Certificate>();
            hintList.addAll(hints);
        }
        return resolveListAt(apiControl, hintList, log, navigateIssuers, at);
    }

    public static List<X509Certificate> resolveListLogged(A2ApiControl apiControl, List<X509Certificate> hintList, StringBuffer log) throws LoginException, CertificateException, SignatureException, ApiException {

        return resolveListFlagged(apiControl, hintList, log, false);
    }

    public static List<X509Certificate> resolveListFlagged(A2ApiControl apiControl, List<X509Certificate> hintList, StringBuffer log, boolean navigateIssuers) throws LoginException, CertificateException, SignatureException, ApiException {

        return resolveListAt(apiControl, hintList, log, navigateIssuers, (Date)null);
    }

    /**
     * Registers certificates with the API's registries: self-signed ones as trust anchors first,
     * then intermediates over up to nine rounds. Registered certificates are removed from
     * hintList. The returned list holds those for which the registry call returned null, and the
     * report lists each such registration and each failure. Usage must be allowed by
     * CertUtil.isUsageAllowed, otherwise BadApiUsageException is thrown before any registration.
     */
    public static List<X509Certificate> resolveListAt(A2ApiControl apiControl, List<X509Certificate> hintList, StringBuffer log, boolean navigateIssuers, Date at) throws LoginException, CertificateException, SignatureException, ApiException {

        boolean singlePass = CertUtil.singlePass;

        StringBuffer report = new StringBuffer();
        int reportPos = 0;

        List<X509Certificate> intermediates = new ArrayList<X509Certificate>();

        TrustAnchorRegistry registry = apiControl.serviceGetTrustAnchorRegistry();
        IntermediateCertRegistry intermediateRegistry = apiControl.serviceGetIntermediateCertRegistry();
        if (!CertUtil.isUsageAllowed(apiControl, CertPathWizard.strings[15], CertPathWizard.strings[17])) {
            throw new BadApiUsageException(CertPathWizard.strings[16]);
        }

        List<X509Certificate> hints = new ArrayList<X509Certificate>();
        hints.addAll(hintList);

        // navigateIssuers extends the working list with issuers that buildIssuerList finds and the
        // caller did not supply, then reorders that list with roots first. Only the working copy
        // grows; hintList, which the intermediate rounds use, still holds only the caller's
        // certificates.
        if (navigateIssuers) {
            List<X509Certificate> disposables = new ArrayList<X509Certificate>();
            for (ListIterator i = hints.listIterator(); i.hasNext(); ) {
                X509Certificate cert = (X509Certificate) i.next();
                List<X509Certificate> chain = buildIssuerList(cert, hints);
                if (chain.size() > 0) {
                    for (Iterator j = chain.iterator(); j.hasNext(); ) {
                        X509Certificate certResolved = (X509Certificate) j.next();
                        if (!disposables.contains(certResolved) && !hintList.contains(certResolved)) {
                            disposables.add(certResolved);
                        }
                        if (singlePass) {
                            break;
                        }
                    }
                }
                if (singlePass) {
                    break;
                }
            }

            if (disposables.size() > 0) {

                List<X509Certificate> allHints = new ArrayList<X509Certificate>();
                allHints.addAll(hints);
                allHints.addAll(disposables);

                List<X509Certificate> disposablesSubjectAnchors = new ArrayList<X509Certificate>();
                List<X509Certificate> disposablesSubjectCerts = new ArrayList<X509Certificate>();
                CertUtil.splitRootsAndIntermediates(allHints, disposablesSubjectAnchors, disposablesSubjectCerts);

                hints = new ArrayList<X509Certificate>();
                hints.addAll(disposablesSubjectAnchors);
                hints.addAll(disposablesSubjectCerts);
            }
        }

        for (ListIterator i = hints.listIterator(); i.hasNext(); ) {

            X509Certificate trustAnchorCert = (X509Certificate)i.next();

            if (CertUtil.isSelfSigned(trustAnchorCert)) {

                boolean found = false;
                TrustAnchor foundResult = null;
                String errorText = null;
                try {

                    // Registration date: the given date if any; otherwise, for an expired
                    // certificate, one minute before notAfter; otherwise null. A root that expired
                    // a year ago is thus registered as of one minute before its expiry, while a
                    // still-valid one gets no date.
                    Date tuneAt = null;

                    if (at != null) {
                        tuneAt = at;
                    }
                    if (tuneAt == null) {

                        Date zuluTime = new Date();

                        if (trustAnchorCert.getNotAfter().before(zuluTime)) {

                            Calendar currentCalendar = new GregorianCalendar();
                            currentCalendar.setTime(trustAnchorCert.getNotAfter());
                            currentCalendar.add(Calendar.MINUTE, -1);
                            tuneAt = currentCalendar.getTime();
                        }
                    }
                    foundResult = registry.addTrustAnchor(trustAnchorCert, tuneAt);
                    found = true;
                    // Removing the certificate from both the working copy and hintList keeps it
                    // out of the intermediate rounds.
                    i.remove();
                    hintList.remove(trustAnchorCert);
                }
                catch (CertificateException ce) {
                    // Only CertificateException is caught; its short class name and message become
                    // the error text of the failure line, and other exceptions propagate to the
                    // caller.
                    errorText = CertUtil.shortClassName(ce.getClass().getName()) + CertPathWizard.strings[25] + ce.getMessage();
                }
                if (found) {
                    if (foundResult == null) {
                        intermediates.add(trustAnchorCert);
                        reportPos++;
                        report.append(reportPos).append(CertPathWizard.strings[21]).append(Util.CertificateDescription(trustAnchorCert)).append("\n");
                        if (singlePass) {
                            reportPos++;
                            report.append(reportPos).append(CertPathWizard.strings[24]).append(Util.CertificateDescription(trustAnchorCert)).append(" ");
                            report.append(errorText).append("\n");
                        }
                    }
                }
                else {
                    reportPos++;
                    report.append(reportPos).append(CertPathWizard.strings[24]).append(Util.CertificateDescription(trustAnchorCert)).append(" ");
                    report.append(errorText).append("\n");
                }
            }

            if (singlePass) {
                break;
            }
        }

        // resolveRound runs from 1 to 9, so there are at most nine passes over the remaining
        // certificates. A certificate that fails in one pass is tried again in the next, after
        // others may have been registered, and the loop ends early once hintList is empty.
        int maxRounds = 10;
        boolean found = false;
        X509Certificate foundResult = null;
        String errorText = null;

        for (int resolveRound = 1; resolveRound < maxRounds; resolveRound++) {

            if ((hintList.size() == 0) && (!singlePass)) {
                break;
            }

            for (ListIterator i = hintList.listIterator(); i.hasNext(); ) {

                X509Certificate intermediateCert = (X509Certificate)i.next();

                // Only certificates recognised by CertUtil.isIntermediate are registered; all
                // others stay in hintList and are revisited in each round.
                if (CertUtil.isIntermediate(intermediateCert)) {

                    found = false;
                    foundResult = null;
                    errorText = null;
                    try {

                        Date tuneAt = null;

                        if (at != null) {
                            tuneAt = at;
                        }
                        if (tuneAt == null) {

                            Date zuluTime = new Date();

                            if (intermediateCert.getNotAfter().before(zuluTime)) {

                                Calendar currentCalendar = new GregorianCalendar();
                                currentCalendar.setTime(intermediateCert.getNotAfter());
                                currentCalendar.add(Calendar.MINUTE, -1);
                                tuneAt = currentCalendar.getTime();
                            }
                        }
                        foundResult = intermediateRegistry.addCertificate(intermediateCert, tuneAt);
                        found = true;
                        i.remove();
                        hintList.remove(intermediateCert);
                    }
                    catch (CertificateException ce) {
                        errorText = CertUtil.shortClassName(ce.getClass().getName()) + CertPathWizard.strings[25] + ce.getMessage();
                    }
                    if (found) {
                        if (foundResult == null) {
                            intermediates.add(intermediateCert);
                            reportPos++;
                            report.append(reportPos).append(CertPathWizard.strings[21]).append(Util.CertificateDescription(intermediateCert)).append("\n");
                            if (singlePass) {
                                reportPos++;
                                report.append(reportPos).append(CertPathWizard.strings[24]).append(Util.CertificateDescription(intermediateCert)).append(" ");
                                report.append(errorText).append("\n");
                            }
                        }
                    }
                    else {
                        reportPos++;
                        report.append(reportPos).append(CertPathWizard.strings[24]).append(Util.CertificateDescription(intermediateCert)).append(" ");
                        report.append(errorText).append("\n");
                    }
                }

                if (singlePass) {
                    break;
                }
            }
            if (singlePass) {
                break;
            }
        }

        if (log != null) {
            log.append(report);
        }

        return intermediates;
    }

    public static List<X509Certificate> resolveRegistryCertificates(A2ApiControl apiControl, List<X509Certificate> hints) throws LoginException, CertificateException, SignatureException, ApiException {

        return resolveRegistryListLogged(apiControl, hints, (StringBuffer)null);
    }

    public static List<X509Certificate> resolveRegistryCertificatesAll(A2ApiControl apiControl, Collection<X509Certificate> hints) throws LoginException, CertificateException, SignatureException, ApiException {
        return resolveRegistryCertificatesLogged(apiControl, hints, (StringBuffer)null);
    }

    public static List<X509Certificate> resolveRegistryCertificatesLogged(A2ApiControl apiControl, Collection<X509Certificate> hints, StringBuffer log) throws LoginException, CertificateException, SignatureException, ApiException {

        List<X509Certificate> hintList = null;
        if (hints instanceof List) {
            hintList = (List<X509Certificate>)hints;
        }
        else {
            hintList = new ArrayList<X509Certificate>();
            hintList.addAll(hints);
        }
        return resolveRegistryListLogged(apiControl, hintList, log);
    }

    /**
     * Looks certificates up in the registries without adding them: self-signed ones as trust
     * anchors, then intermediates over up to nine rounds. Every lookup that returns without an
     * exception removes the certificate from hintList, but only a non-null answer puts it into the
     * returned list and the report. Exceptions are ignored and leave the certificate in place.
     */
    public static List<X509Certificate> resolveRegistryListLogged(A2ApiControl apiControl, List<X509Certificate> hintList, StringBuffer log) throws LoginException, CertificateException, SignatureException, ApiException {

        boolean singlePass = CertUtil.singlePass;

        StringBuffer report = new StringBuffer();
        int reportPos = 0;

        TrustAnchorRegistry registry = apiControl.serviceGetTrustAnchorRegistry();
        IntermediateCertRegistry intermediateRegistry = apiControl.serviceGetIntermediateCertRegistry();
        if (!CertUtil.isUsageAllowed(apiControl, CertPathWizard.strings[15], CertPathWizard.strings[17])) {
            throw new BadApiUsageException(CertPathWizard.strings[16]);
        }

        List<X509Certificate> cached = new ArrayList<X509Certificate>();

        for (ListIterator i = hintList.listIterator(); i.hasNext(); ) {

            X509Certificate trustAnchorCert = (X509Certificate)i.next();
            if (CertUtil.isSelfSigned(trustAnchorCert)) {

                boolean found = false;
                TrustAnchor cachedResult = null;

                try {
                    cachedResult = registry.getTrustAnchor(trustAnchorCert);
                    found = true;
                    i.remove();
                }
                catch (Exception e) {
                }
                if ((cachedResult != null) && found) {

                    reportPos++;
                    report.append(reportPos).append(CertPathWizard.strings[14]).append(Util.CertificateDescription(trustAnchorCert)).append("\n");

                    cached.add(trustAnchorCert);
                }
            }

            if (singlePass) {
                break;
            }
        }

        int maxRounds = 10;
        boolean found = false;
        X509Certificate cachedResult = null;

        // Later rounds revisit the certificates whose lookup threw and those not recognised as
        // intermediates; the loop ends early once hintList is empty.
        for (int resolveRound = 1; resolveRound < maxRounds; resolveRound++) {

            if ((hintList.size() == 0) && (!singlePass)) {
                break;
            }

            for (ListIterator i = hintList.listIterator(); i.hasNext(); ) {

                X509Certificate intermediateCert = (X509Certificate)i.next();
                if (CertUtil.isIntermediate(intermediateCert)) {

                    found = false;
                    cachedResult = null;

                    try  {

                        cachedResult = intermediateRegistry.getCertificate(intermediateCert);
                        found = true;
                        i.remove();
                    }
                    catch (Exception e) {
                    }
                    if ((cachedResult != null) && found) {

                        reportPos++;
                        report.append(reportPos).append(CertPathWizard.strings[14]).append(Util.CertificateDescription(intermediateCert)).append("\n");

                        cached.add(intermediateCert);
                    }
                }

                if (singlePass) {
                    break;
                }
            }
            if (singlePass) {
                break;
            }
        }
        if (!(cached.size() <= 0)) {
        }

        if (log != null) {
            log.append(report);
        }

        return cached;
    }

    /**
     * Builds one path with the JCA CertPathBuilder, then validates it with a CertPathValidator
     * from the same provider using the same parameters. subjectCerts become trust anchors,
     * issuerCerts form one certificate store and the end certificate another; revocation checking
     * is off and the policy options come from settings. Any failure, including an empty anchor
     * set, which PKIXBuilderParameters rejects, is wrapped in a CertPathBuilderException.
     */
    public static PathBuildResult buildPkixPath(X509Certificate endCertificate, Date at, PkixSettings settings, A2ApiControl apiControl, Collection subjectCerts, Collection issuerCerts)
        throws CertPathBuilderException {

        boolean singlePass = CertUtil.singlePass;

        CertPathResult result = new CertPathResult();

        boolean neverClean = true;

        try {

            // Provider choice: a provider named by the API model property strings[59] wins.
            // Otherwise the provider from Util.GetTelviliaProvider is used for end certificates
            // without a certificate-policies extension, and the default provider order for those
            // with one.
            String providerId = apiControl.getA2ApiModel().getProperty(CertPathWizard.strings[59]);
            CertPathBuilder builder = null;

            if (!Util.Empty(providerId)) {
                builder = CertPathBuilder.getInstance(CertPathWizard.strings[55], providerId);
            }
            else {
                boolean has_Policy = Util.ContainsCertificatePoliciesExtension(endCertificate);
                Provider providerTelvilia = Util.GetTelviliaProvider();
                if (!has_Policy) {
                    builder = CertPathBuilder.getInstance(CertPathWizard.strings[55], providerTelvilia);
                }
                else {
                    builder = CertPathBuilder.getInstance(CertPathWizard.strings[55]);
                }
            }

            Provider builderProvider = builder.getProvider();
            // neverClean is false only when the builder's provider name equals strings[57]. It is
            // passed, together with that provider, to Util.CloneCertificate for each certificate
            // and to Util.CreateCertStore, so all inputs are handled the same way.
            neverClean = !builderProvider.getName().equals(CertPathWizard.strings[57]);

            X509Certificate untampered = Util.CloneCertificate(endCertificate, neverClean, builderProvider);

            X509CertSelector selector = new X509CertSelector();
            // The selector targets the cloned end certificate, which is also the only entry of the
            // subject store, so the builder starts from exactly that certificate.
            selector.setCertificate(untampered);

            Set trustAnchors = new HashSet();

            for (Iterator i = subjectCerts.iterator(); i.hasNext(); ) {

                X509Certificate cert = (X509Certificate) i.next();

                cert = Util.CloneCertificate(cert, neverClean, builderProvider);

                // The null second argument gives each anchor no name constraints.
                trustAnchors.add(new TrustAnchor(cert, (byte[])null));
                if (singlePass) {
                    break;
                }
            }

            Set certs = new HashSet();
            certs.add(untampered);
            CollectionCertStoreParameters subjectParams = new CollectionCertStoreParameters(certs);
            CertStore subjectCertStore = CertStore.getInstance(CertPathWizard.strings[56], subjectParams);

            CertStore issuerCertStore = Util.CreateCertStore(issuerCerts, neverClean, builderProvider);

            // Initial policies are copied into a TreeSet of OID strings, which sorts them and
            // removes duplicates.
            Set acceptablePolicies = new TreeSet();
            for (Iterator i = settings.getInitialPolicies().iterator(); i.hasNext(); ) {
                String oid = (String) i.next();
                acceptablePolicies.add(oid);
                if (singlePass) {
                    break;
                }
            }

            PKIXBuilderParameters params = new PKIXBuilderParameters(trustAnchors, selector);

            params.setExplicitPolicyRequired(settings.isExplicitPolicyRequired());
            params.setPolicyMappingInhibited(settings.isPolicyMappingInhibited());
            params.setAnyPolicyInhibited(settings.isAnyPolicyInhibited());
            params.setInitialPolicies(acceptablePolicies);
            params.setPolicyQualifiersRejected(settings.isPolicyQualifiersRejected());
            params.addCertStore(issuerCertStore);
            params.addCertStore(subjectCertStore);
            // A null date makes PKIXParameters use the current time.
            params.setDate(at);

            // Revocation is not checked while building the path
            params.setRevocationEnabled(false);

            CertPathBuilderResult builderResult = builder.build(params);

            result.setBuilderResult((PKIXCertPathBuilderResult)builderResult);

            CertPath path = builderResult.getCertPath();

            CertPathValidator validator = CertPathValidator.getInstance(CertPathWizard.strings[55], builderProvider);
            // Validation reuses the builder parameters, so the same anchors, date and policy rules
            // apply to the built path; the validator result is stored next to the builder result.
            PKIXCertPathValidatorResult validatorResult = (PKIXCertPathValidatorResult)validator.validate(path, params);
            result.setValidatorResult(validatorResult);
        }
        catch (Throwable t) {
            throw new CertPathBuilderException(CertPathWizard.strings[58], t);
        }

        return (PathBuildResult) result;
    }

    /**
     * Wraps the array in a collection; null or empty input yields an empty string through
     * describeObjectCollection.
     */
    public static String describeObjects(Object[] objects, String title) {

        boolean singlePass = CertUtil.singlePass;

        Collection<Object> collection = null;
        if (objects != null && objects.length > 0) {
            collection = new ArrayList<Object>();
            for (int i = 0; i < objects.length; i++) {
                collection.add(objects[i]);
                if (singlePass) {
                    break;
                }
            }
        }
        return describeObjectCollection(collection, title);
    }

    /**
     * Numbers each entry by position and total, for example the second of four as 2 and 4, then
     * writes its short class name and a description chosen by type. A null entry prints
     * strings[1]. If describing an OCSP or time-stamp object throws, the object's string form is
     * appended instead.
     */
    public static String describeObjectCollection(Collection<Object> objects, String title) {

        boolean singlePass = CertUtil.singlePass;

        if (objects == null || objects.size() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        if (!Util.Empty(title)) {
            sb.append(title).append("\n");
        }
        int pos = 0;
        int total = objects.size();
        for (Iterator<Object> i = objects.iterator(); i.hasNext(); ) {
            Object obj = i.next();
            if (pos>0) {
                sb.append("\n");
            }
            pos++;
            sb.append(pos).append("").append(total).append(strings[25]);
            if (obj == null) {
                sb.append(strings[1]);
                if (!singlePass) {
                    continue;
                }
            }
            sb.append(CertUtil.shortClassName(obj.getClass().getName())).append(" ");
            // stays true unless describing the object failed
            boolean finished = true;
            // The labeled block lets each type test jump out after writing its description, so an
            // object is described by the first matching branch only.
            describe: {
                if (obj instanceof TrustAnchor) {
                    sb.append(CertUtil.certificateSummary(((TrustAnchor)obj).getTrustedCert()));
                    if (!singlePass) {
                        break describe;
                    }
                }
                if (obj instanceof X509Certificate) {
                    sb.append(CertUtil.certificateSummary((X509Certificate)obj));
                    if (!singlePass) {
                        break describe;
                    }
                }
                if (obj instanceof X509CRL) {
                    sb.append(Util.CRLDescription((X509CRL)obj));
                    if (!singlePass) {
                        break describe;
                    }
                }
                if (obj instanceof OcspResponse) {
                    try {
                        sb.append(OCSPUtils.describeResponse((OcspResponse)obj));
                        break describe;
                    }
                    catch (Throwable t) {
                        finished = false;
                        if (!singlePass) {
                            break describe;
                        }
                    }
                }
                // TimeStampResp objects are described from their encoded form, and raw byte arrays
                // directly.
                if (obj instanceof byte[] || obj instanceof TimeStampResp) {
                    try {
                        if (obj instanceof TimeStampResp) {
                            sb.append(TimeStampEncoding.describeEncoded(((TimeStampResp)obj).getEncoded()));
                            if (singlePass) {
                                sb.append(TimeStampEncoding.describeEncoded((byte[])obj));
                            }
                        }
                        else {
                            sb.append(TimeStampEncoding.describeEncoded((byte[])obj));
                        }
                    }
                    catch (Throwable t) {
                        finished = false;
                    }
                }
            }
            if (!finished) {
                sb.append("" + obj);
            }
            if (singlePass) {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Registers a security provider whose class name is strings[62], created by reflection;
     * Security.addProvider appends it after the installed providers and does not add a second
     * provider with the same name. Failures are printed to standard output with their stack trace
     * instead of being thrown.
     */
    public static void initProviders(String[] args) {

        StringBuffer message = new StringBuffer();

        try {

            Security.addProvider(((Provider) Class.forName(strings[62]).newInstance()));

            Base64Encoder b64_1 = new Base64Encoder();
            Base64Decoder b64_2 = new Base64Decoder();
        }
        catch (Throwable t) {

            System.out.println(strings[63] + t);
            t.printStackTrace();
        }
    }
    
    // First decoding step: a single-character string gets its character XORed with 0x62
    private static char[] toXorChars(String s) {
        // Works on the fresh array returned by toCharArray, so the argument string is never
        // changed. Empty input comes back empty and input of two or more characters comes back
        // unchanged; only a one-character array has its element altered before it is returned.
        char[] chars = s.toCharArray();
        if (chars.length == 0) {
            return chars;
        }
        char[] current = chars;
        int length;
        char[] result;
        do {
            length = current.length;
            result = chars;
            if (length >= 2) {
                return result;
            }
            chars = result;
            current = result;
        } while (length == 0);
        result = chars;
        current[0] ^= 0x62;
        return result;
    }

    // Second decoding step: XOR every character with a five-value repeating key
    private static String decodeString(char[] chars) {
        // Decodes the array in place and returns it as an interned String. The key for each
        // position is picked by index mod 5 in the order 92, 113, 82, 1, 98, so positions 0 and 5
        // share a key; an empty array returns an empty string without touching anything.
        int length = chars.length;
        if (length == 0) {
            return "";
        }
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        boolean checkEnd;
        if (length <= 1) {
            checkEnd = false;
        }
        else {
            checkEnd = true;
        }
        // The outer loop checks for the end only after a character has been processed. For a
        // one-character array checkEnd starts false, so that character is handled before the first
        // end check.
        while (true) {
            if (checkEnd) {
                if (limit <= index) {
                    return new String(buffer).intern();
                }
                checkEnd = false;
                continue;
            }
            char[] target = buffer;
            int position = index;
            while (true) {
                char ch = target[position];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 113;
                        break;
                    case 2:
                        key = 82;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 98;
                        break;
                }
                target[position] = (char) (ch ^ key);
                index++;
                if (limit != 0) {
                    checkEnd = true;
                    break;
                }
                target = buffer;
                position = limit;
            }
        }
    }

    /**
     * Decoded at class initialization in array order. The code refers to these entries only by
     * index, so each entry must keep its position. This field is initialized after the static
     * block above, which therefore must not use it.
     */
    private static final String strings[] = { // encoded strings
            decodeString(toXorChars("")), /*  0 */
            decodeString(toXorChars("")), /*  1 */
            decodeString(toXorChars("")), /*  2 */
            decodeString(toXorChars("")), /*  3 */
            decodeString(toXorChars("")), /*  4 */
            decodeString(toXorChars("")), /*  5 */
            decodeString(toXorChars("")), /*  6 */
            decodeString(toXorChars("")), /*  7 */
            decodeString(toXorChars("")), /*  8 */
            decodeString(toXorChars("")), /*  9 */
            decodeString(toXorChars("")), /* 10 */
            decodeString(toXorChars("")), /* 11 */
            decodeString(toXorChars("")), /* 12 */
            decodeString(toXorChars("")), /* 13 */
            decodeString(toXorChars("")), /* 14 */
            decodeString(toXorChars("")), /* 15 */
            decodeString(toXorChars("")), /* 16 */
            decodeString(toXorChars("")), /* 17 */
            decodeString(toXorChars("")), /* 18 */
            decodeString(toXorChars("")), /* 19 */
            decodeString(toXorChars("")), /* 20 */
            decodeString(toXorChars("")), /* 21 */
            decodeString(toXorChars("")), /* 22 */
            decodeString(toXorChars("")), /* 23 */
            decodeString(toXorChars("")), /* 24 */
            decodeString(toXorChars("")), /* 25 */
            decodeString(toXorChars("")), /* 26 */
            decodeString(toXorChars("")), /* 27 */
            decodeString(toXorChars("")), /* 28 */
            decodeString(toXorChars("")), /* 29 */
            decodeString(toXorChars("")), /* 30 */
            decodeString(toXorChars("")), /* 31 */
            decodeString(toXorChars("")), /* 32 */
            decodeString(toXorChars("")), /* 33 */
            decodeString(toXorChars("")), /* 34 */
            decodeString(toXorChars("")), /* 35 */
            decodeString(toXorChars("")), /* 36 */
            decodeString(toXorChars("")), /* 37 */
            decodeString(toXorChars("")), /* 38 */
            decodeString(toXorChars("")), /* 39 */
            decodeString(toXorChars("")), /* 40 */
            decodeString(toXorChars("")), /* 41 */
            decodeString(toXorChars("")), /* 42 */
            decodeString(toXorChars("")), /* 43 */
            decodeString(toXorChars("")), /* 44 */
            decodeString(toXorChars("")), /* 45 */
            decodeString(toXorChars("")), /* 46 */
            decodeString(toXorChars("")), /* 47 */
            decodeString(toXorChars("")), /* 48 */
            decodeString(toXorChars("")), /* 49 */
            decodeString(toXorChars("")), /* 50 */
            decodeString(toXorChars("")), /* 51 */
            decodeString(toXorChars("")), /* 52 */
            decodeString(toXorChars("")), /* 53 */
            decodeString(toXorChars("")), /* 54 */
            decodeString(toXorChars("")), /* 55 */
            decodeString(toXorChars("")), /* 56 */
            decodeString(toXorChars("")), /* 57 */
            decodeString(toXorChars("")), /* 58 */
            decodeString(toXorChars("")), /* 59 */
            decodeString(toXorChars("")), /* 60 */
            decodeString(toXorChars("")), /* 61 */
            decodeString(toXorChars("")), /* 62 */
            decodeString(toXorChars("")), /* 63 */
            decodeString(toXorChars("")), /* 64 */
            decodeString(toXorChars("")), /* 65 */
            decodeString(toXorChars("")), /* 66 */
            decodeString(toXorChars("")), /* 67 */
            decodeString(toXorChars("")), /* 68 */
            decodeString(toXorChars("")), /* 69 */
            decodeString(toXorChars("")), /* 70 */
            decodeString(toXorChars("")), /* 71 */
            decodeString(toXorChars("")), /* 72 */
            decodeString(toXorChars("")), /* 73 */
            decodeString(toXorChars("")), /* 74 */
            decodeString(toXorChars("")), /* 75 */
            decodeString(toXorChars("")), /* 76 */
            decodeString(toXorChars("")), /* 77 */
            decodeString(toXorChars("")), /* 78 */
            decodeString(toXorChars("")), /* 79 */
            decodeString(toXorChars("")), /* 80 */
            decodeString(toXorChars("")), /* 81 */
            decodeString(toXorChars("")), /* 82 */
            decodeString(toXorChars("")), /* 83 */
            decodeString(toXorChars("")), /* 84 */
            decodeString(toXorChars("")), /* 85 */
            decodeString(toXorChars("")), /* 86 */
            decodeString(toXorChars("")), /* 87 */
            decodeString(toXorChars("")), /* 88 */
            decodeString(toXorChars("")), /* 89 */
            decodeString(toXorChars("")), /* 90 */
            decodeString(toXorChars("")), /* 91 */
            decodeString(toXorChars("")), /* 92 */
            decodeString(toXorChars("")), /* 93 */
            decodeString(toXorChars("")), /* 94 */
            decodeString(toXorChars("")), /* 95 */
            decodeString(toXorChars("")), /* 96 */
            decodeString(toXorChars("")), /* 97 */
            decodeString(toXorChars("")), /* 98 */
            decodeString(toXorChars(""))  /* 99 */
        };
    
}
