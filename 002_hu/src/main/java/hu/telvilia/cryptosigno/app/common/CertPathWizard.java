package hu.telvilia.cryptosigno.app.common;

import hu.telvilia.cryptosigno.api.ApiException;
import hu.telvilia.cryptosigno.api.BadApiUsageException;
import hu.telvilia.cryptosigno.api.PkixSettings;
import hu.telvilia.cryptosigno.api.PathBuildResult;
import hu.telvilia.cryptosigno.api.IntermediateCertRegistry;
import hu.telvilia.cryptosigno.api.TrustAnchorRegistry;
import hu.telvilia.cryptosigno.api.UnknownCertificateIssuerException;
import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.api.a2.A2ApiControl;
import hu.telvilia.cryptosigno.api.a2.ocsp.OCSPUtils;
import hu.telvilia.cryptosigno.api.a2.ocsp.objects.OcspResponse;
import hu.telvilia.cryptosigno.api.a2.timestamp.TimeStampEncoding;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XMLSignatureFactory;
import hu.telvilia.cryptosigno.app.common.sources.CertificateSource;
import hu.telvilia.cryptosigno.app.common.config.ConfigLoader;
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
 * Előállítja {@link X509Certificate} tanúsítvány alapján a {@link CertPath}-t a
 * {@link CertPathBuilder} felhasználásával.
 * <p/>
 * Az esetleges probléma információit részletesen logolja, debug lebonyolításánál ez
 * segítséget nyújthat.
 */
public class CertPathWizard extends AbstractObjectWithPropertyChangeSupport {

    /**
     * Shared logger for instances and static helpers. It is assigned in the static block below,
     * which runs after the strings initialiser, so nothing in that initialiser may log.
     */
    protected static Log log;
    /**
     * Time budget in seconds for the multi-date search in findPathResult(X509Certificate,
     * StringBuffer). It is public and non-final, so changing it affects every later search in the
     * JVM. The static block sets it to 30, which the search turns into a 30000 ms limit.
     */
    public static int MAX_SECOND_TO_CERTPATH_BUILD;
    /**
     * Filled once in the static block. Every cross-certificate generation turns it into a new
     * String and passes it to CrossCertificateGenerator under the key strings[3].
     */
    private static char[] passwordChars;
    /**
     * Character key that the static block passes to CipherHelper.decrypt to turn the decoded
     * crossCaBase64 bytes into crossCaBytes.
     */
    private static char[] keyChars;
    /**
     * Holds the encrypted Base64 text only during class initialisation. It is emptied with
     * setLength(0) after a successful decryption and stays filled if decryption throws.
     */
    private static StringBuffer crossCaBase64;
    /**
     * Decrypted bytes passed to every CrossCertificateGenerator under the key strings[23]. They
     * stay null if decoding or decryption in the static block throws.
     */
    private static byte[] crossCaBytes;
    /**
     * Certificate text built line by line with CRLF endings, parsed into crossCaCert and then
     * cleared.
     */
    private static StringBuffer crossCaPem;
    /**
     * Temporary holder, so that the final field below is assigned exactly once even when parsing
     * fails.
     */
    private static X509Certificate crossCaCert;
    /**
     * Root that becomes an extra trust anchor whenever a generated cross certificate bridges a top
     * certificate that is not self-signed. It is null if parsing failed. Every cross-certificate
     * branch checks for null first, so null simply turns those branches off. filterCertPath also
     * compares a path's last element with it.
     */
    public static final X509Certificate CROSS_CA_ROOT_CERTIFICATE;
    /**
     * Candidate end-of-path certificates. They are filled from the constructor's trust-store
     * argument and from addCerts, are used by the root-search strategies of findPathResult, and
     * decide where filterCertPath cuts a path. Duplicates are kept out by equals-based contains
     * checks, except in setCerts.
     */
    protected ArrayList<X509Certificate> certs;
    /**
     * Filled only by addTrustedCerts. Together with intermediates and control it enables
     * buildWithFallbacks, and a discovered root is used as an anchor there only if it is in this
     * list.
     */
    protected ArrayList<X509Certificate> trustedCerts;
    /**
     * API handle, set only by addTrustedCerts. While it is null buildWithFallbacks is skipped.
     * runBuilder reads the builder provider name from its model.
     */
    private A2ApiControl control;
    /**
     * Intermediate CA candidates, handed to the builders as a cert store. They are filled from the
     * constructor and from addIntermediates.
     */
    protected ArrayList<X509Certificate> intermediates;
    /**
     * Required, non-null policy. It supplies the PKIX policy flags to runBuilder and is the object
     * on which invokeBuild calls its build method by reflection.
     */
    protected PkixSettings policyConfig;
    /**
     * When true and debug logging is on, findPathResult and filterCertPath log their progress.
     * Message listeners receive the same text whatever this flag says.
     */
    protected boolean verbose;
    /**
     * Message texts, class names, resource names and map keys, used by index throughout the class.
     * Each entry is produced by unmask(toChars(...)) during class initialisation. Because this
     * initialiser comes before the static block, it runs first, so the block and every method can
     * rely on it. The positions matter: reordering entries changes every message, lookup and map
     * key that uses an index.
     */
    private static final String[] strings = {unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars("")),
            unmask(toChars("")), unmask(toChars(""))};

    static {
        // The logger name also comes from unmask. log stays null until this line.
        log = LogFactory.getLog(unmask(toChars("")));
        // This is only a default. The limit is checked after each attempt has finished, so one
        // slow attempt can run past it.
        MAX_SECOND_TO_CERTPATH_BUILD = 30;
        // Both 16-character arrays are filled element by element here and never changed
        // afterwards.
        passwordChars = new char[16];
        passwordChars[0] = '\0';
        passwordChars[1] = '\0';
        passwordChars[2] = '\0';
        passwordChars[3] = '\0';
        passwordChars[4] = '\0';
        passwordChars[5] = '\0';
        passwordChars[6] = '\0';
        passwordChars[7] = '\0';
        passwordChars[8] = '\0';
        passwordChars[9] = '\0';
        passwordChars[10] = '\0';
        passwordChars[11] = '\0';
        passwordChars[12] = '\0';
        passwordChars[13] = '\0';
        passwordChars[14] = '\0';
        passwordChars[15] = '\0';
        // keyChars must be complete before the decryption below, and the order of this block
        // ensures that.
        keyChars = new char[16];
        keyChars[0] = '\0';
        keyChars[1] = '\0';
        keyChars[2] = '\0';
        keyChars[3] = '\0';
        keyChars[4] = '\0';
        keyChars[5] = '\0';
        keyChars[6] = '\0';
        keyChars[7] = '\0';
        keyChars[8] = '\0';
        keyChars[9] = '\0';
        keyChars[10] = '\0';
        keyChars[11] = '\0';
        keyChars[12] = '\0';
        keyChars[13] = '\0';
        keyChars[14] = '\0';
        keyChars[15] = '\0';
        // The encrypted text is appended piece by piece, then decoded and decrypted in one step
        // below.
        crossCaBase64 = new StringBuffer();
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBase64.append(unmask(toChars("")));
        crossCaBytes = null;
        try {
            // The Base64 text becomes encrypted bytes, which CipherHelper decrypts through
            // in-memory streams. Any Throwable along the way is logged and leaves crossCaBytes
            // null, so later cross certificates receive null under strings[23].
            byte[] b64bytes = new Base64Decoder().decodeBuffer(crossCaBase64.toString());
            ByteArrayInputStream in = new ByteArrayInputStream(b64bytes);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            CipherHelper.decrypt(keyChars, in, out);
            crossCaBytes = out.toByteArray();
            // The buffer is cleared only when decryption succeeds.
            crossCaBase64.setLength(0);
        } catch (Throwable e) {
            log.error(unmask(toChars("")), e);
        }
        crossCaPem = new StringBuffer();
        crossCaCert = null;
        // The text is assembled from literal pieces, each followed by UTIL_.CRLF, so that
        // CERT_.CertificateFromString can parse it as a whole.
        crossCaPem.append(unmask(toChars(""))).append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars("")))
                .append(UTIL_.CRLF);
        crossCaPem.append(unmask(toChars(""))).append(UTIL_.CRLF);
        try {
            // Any parsing failure is logged and leaves crossCaCert null, and that null becomes
            // CROSS_CA_ROOT_CERTIFICATE below.
            crossCaCert = (X509Certificate) CERT_.CertificateFromString(crossCaPem.toString());
            crossCaPem.setLength(0);
        } catch (Throwable e) {
            log.error(unmask(toChars("")), e);
        }
        // A final static field must be assigned exactly once, whatever happened above.
        CROSS_CA_ROOT_CERTIFICATE = crossCaCert;
    }

    /**
     * Convenience constructor. Every certificate from the sources, gathered by
     * collectCertificates, becomes an intermediate candidate. No trust-store candidates are given,
     * so certs starts empty. src must not be null.
     */
    public CertPathWizard(PkixSettings policyConfig, List<CertificateSource> src, StringBuffer output) {
        this(policyConfig, (Collection) null, collectCertificates(src), output);
    }

    /**
     * Előállítjuk a jelöltek listáját az igazoláshoz. A <code>policyConfig</code> az a
     * használt belső politika, amelyet a {@link CertPath} keresése alatt alkalmaz a rendszer.
     *
     * @param policyConfig       belső politika, ez határozza meg, mennyire szigorú a {@link CertPath} keresése
     * @param possibleTrustStore lehetséges Trust tanúsítványok (pl. a telepített tanúsítványok: Trust Store,
     *                           vagy CA tanúsítványok)
     * @param possibleIntermedis lehetséges intermedier CA tanúsítványok
     * @param output             a szolgáltatás esetleges kommunikációjának tárolója
     */
    public CertPathWizard(PkixSettings policyConfig, Collection possibleTrustStore,
                          Collection possibleIntermedis, StringBuffer output) {
        super();
        // With CertUtil.singlePass set, each do-while below runs once and handles only the first
        // element of its collection.
        boolean alternateFlow = CertUtil.singlePass;
        // The report is collected locally and appended to output only at the end, so output
        // receives nothing if the policy check below throws.
        StringBuffer sb = new StringBuffer();
        // policyConfig is required because every build strategy reads it.
        if (policyConfig == null) {
            throw new NullPointerException(strings[79]);
        }
        this.policyConfig = policyConfig;
        this.certs = new ArrayList<X509Certificate>();
        this.intermediates = new ArrayList<X509Certificate>();
        this.trustedCerts = new ArrayList<X509Certificate>();
        verbose = false;
        // Trust-store candidates go into certs, not trustedCerts. trustedCerts can be filled only
        // through addTrustedCerts.
        if ((possibleTrustStore != null) && (possibleTrustStore.size() > 0)) {
            sb.append(strings[81]);
            // Each report line carries the position ii+1 and the total size. With three inputs the
            // lines are numbered 1 to 3 of 3, and skipped non-certificate entries are counted too.
            int size = possibleTrustStore.size();
            Iterator i = possibleTrustStore.iterator();
            int ii = 0;
            do {
                if (!i.hasNext()) {
                    break;
                }
                Object o = i.next();
                if ((o instanceof X509Certificate)) {
                    X509Certificate xc = (X509Certificate) o;
                    // A duplicate, judged by X509Certificate.equals (which compares encoded
                    // forms), is reported with strings[37] and not added a second time.
                    if (!this.certs.contains(xc)) {
                        this.certs.add(xc);
                        sb.append(ii + 1).append("").append(size).append(strings[36])
                                .append(Util.CertificateDescription(xc)).append("\n");
                        if (alternateFlow) {
                            sb.append(ii + 1).append("").append(size).append(strings[37])
                                    .append(Util.CertificateDescription(xc)).append("\n");
                        }
                    } else {
                        sb.append(ii + 1).append("").append(size).append(strings[37])
                                .append(Util.CertificateDescription(xc)).append("\n");
                    }
                    if (alternateFlow) {
                        sb.append(ii + 1).append("").append(size).append(strings[39]).append(o).append("\n");
                    }
                } else {
                    // Objects that are not X509Certificate are reported with strings[39] and their
                    // toString, and are otherwise ignored.
                    sb.append(ii + 1).append("").append(size).append(strings[39]).append(o).append("\n");
                }
                ii++;
            } while (!alternateFlow);
        }
        // Same handling as the trust-store loop above, but into intermediates.
        if ((possibleIntermedis != null) && (possibleIntermedis.size() > 0)) {
            sb.append(strings[78]);
            int size = possibleIntermedis.size();
            Iterator i = possibleIntermedis.iterator();
            int ii = 0;
            do {
                if (!i.hasNext()) {
                    break;
                }
                Object o = i.next();
                if ((o instanceof X509Certificate)) {
                    X509Certificate xc = (X509Certificate) o;
                    if (!this.intermediates.contains(xc)) {
                        this.intermediates.add(xc);
                        sb.append(ii + 1).append("").append(size).append(strings[36])
                                .append(Util.CertificateDescription(xc)).append("\n");
                        if (alternateFlow) {
                            sb.append(ii + 1).append("").append(size).append(strings[37])
                                    .append(Util.CertificateDescription(xc)).append("\n");
                        }
                    } else {
                        sb.append(ii + 1).append("").append(size).append(strings[37])
                                .append(Util.CertificateDescription(xc)).append("\n");
                    }
                    if (alternateFlow) {
                        sb.append(ii + 1).append("").append(size).append(strings[39]).append(o).append("\n");
                    }
                } else {
                    sb.append(ii + 1).append("").append(size).append(strings[39]).append(o).append("\n");
                }
                ii++;
            } while (!alternateFlow);
        }
        // The closing line strings[80] is written only when at least one certificate ended up in
        // either list.
        if (this.certs.size() + this.intermediates.size() > 0) {
            sb.append(strings[80]);
        }
        if (output != null) {
            output.append(sb);
        }
    }

    /**
     * Affects only debug logging. Listener messages depend on hasMessageListeners instead.
     */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean isVerbose() {
        return this.verbose;
    }

    /**
     * Adds end-of-path candidates without producing a report.
     */
    public void addCerts(Collection certColl) {
        addCerts(certColl, (StringBuffer) null);
    }

    /**
     * Appends certificates to certs, skipping non-certificates and duplicates, and reports each
     * entry. Under CertUtil.singlePass only the first entry is examined. The trailing strings[38]
     * line is written whenever the collection was not empty.
     */
    public void addCerts(Collection certColl, StringBuffer output) {
        boolean alternateFlow = CertUtil.singlePass;
        StringBuffer sb = new StringBuffer();
        if ((certColl != null) && (certColl.size() > 0)) {
            sb.append(strings[40]);
            int size = certColl.size();
            int ii = 0;
            for (Object o : certColl) {
                if ((o instanceof X509Certificate)) {
                    X509Certificate xc = (X509Certificate) o;
                    if (!this.certs.contains(xc)) {
                        this.certs.add(xc);
                        sb.append(ii + 1).append("").append(size).append(strings[36])
                                .append(Util.CertificateDescription(xc)).append("\n");
                        if (alternateFlow) {
                            sb.append(ii + 1).append("").append(size).append(strings[37])
                                    .append(Util.CertificateDescription(xc)).append("\n");
                        }
                    } else {
                        sb.append(ii + 1).append("").append(size).append(strings[37])
                                .append(Util.CertificateDescription(xc)).append("\n");
                    }
                    if (alternateFlow) {
                        sb.append(ii + 1).append("").append(size).append(strings[39]).append(o).append("\n");
                    }
                } else {
                    sb.append(ii + 1).append("").append(size).append(strings[39]).append(o).append("\n");
                }
                ii++;
                if (alternateFlow) {
                    break;
                }
            }
            sb.append(strings[38]);
        }
        if (output != null) {
            output.append(sb);
        }
    }

    /**
     * Stores control even when certColl is null or empty, so this call alone can enable or replace
     * the API handle that buildWithFallbacks uses.
     */
    public void addTrustedCerts(Collection certColl, A2ApiControl control) {
        addTrustedCerts(certColl, control, (StringBuffer) null);
    }

    /**
     * Stores control first, then merges certColl into trustedCerts in the same way addCerts does
     * for certs. Passing a null control disables buildWithFallbacks again.
     */
    public void addTrustedCerts(Collection certColl, A2ApiControl control, StringBuffer output) {
        boolean alternateFlow = CertUtil.singlePass;
        StringBuffer sb = new StringBuffer();
        this.control = control;
        if ((certColl != null) && (certColl.size() > 0)) {
            sb.append(strings[51]);
            int size = certColl.size();
            int ii = 0;
            for (Object o : certColl) {
                if ((o instanceof X509Certificate)) {
                    X509Certificate xc = (X509Certificate) o;
                    if (!this.trustedCerts.contains(xc)) {
                        this.trustedCerts.add(xc);
                        sb.append(ii + 1).append("").append(size).append(strings[36])
                                .append(Util.CertificateDescription(xc)).append("\n");
                        if (alternateFlow) {
                            sb.append(ii + 1).append("").append(size).append(strings[37])
                                    .append(Util.CertificateDescription(xc)).append("\n");
                        }
                    } else {
                        sb.append(ii + 1).append("").append(size).append(strings[37])
                                .append(Util.CertificateDescription(xc)).append("\n");
                    }
                    if (alternateFlow) {
                        sb.append(ii + 1).append("").append(size).append(strings[39]).append(o).append("\n");
                    }
                } else {
                    sb.append(ii + 1).append("").append(size).append(strings[39]).append(o).append("\n");
                }
                ii++;
                if (alternateFlow) {
                    break;
                }
            }
            sb.append(strings[38]);
        }
        if (output != null) {
            output.append(sb);
        }
    }

    /**
     * Returns the live list, so changes made by the caller affect later builds.
     */
    public Collection<X509Certificate> getTrustedCerts() {
        return this.trustedCerts;
    }

    /**
     * Replaces the list with a new one. Unlike addCerts, it keeps duplicates and does not check
     * element types at runtime.
     */
    public void setCerts(Collection<X509Certificate> certColl) {
        this.certs = new ArrayList<X509Certificate>();
        if ((certColl != null) && (certColl.size() > 0)) {
            this.certs.addAll(certColl);
        }
    }

    /**
     * Returns the live list, so changes made by the caller affect later builds and filtering.
     */
    public Collection<X509Certificate> getCerts() {
        return this.certs;
    }

    /**
     * Adds intermediate candidates without producing a report.
     */
    public void addIntermediates(Collection certColl) {
        addIntermediates(certColl, (StringBuffer) null);
    }

    /**
     * Merges certColl into intermediates, skipping non-certificates and duplicates, with the same
     * numbered report and singlePass behaviour as addCerts.
     */
    public void addIntermediates(Collection certColl, StringBuffer output) {
        boolean alternateFlow = CertUtil.singlePass;
        StringBuffer sb = new StringBuffer();
        if ((certColl != null) && (certColl.size() > 0)) {
            sb.append(strings[52]);
            int size = certColl.size();
            int ii = 0;
            for (Object o : certColl) {
                if ((o instanceof X509Certificate)) {
                    X509Certificate xc = (X509Certificate) o;
                    if (!this.intermediates.contains(xc)) {
                        this.intermediates.add(xc);
                        sb.append(ii + 1).append("").append(size).append(strings[36])
                                .append(Util.CertificateDescription(xc)).append("\n");
                        if (alternateFlow) {
                            sb.append(ii + 1).append("").append(size).append(strings[37])
                                    .append(Util.CertificateDescription(xc)).append("\n");
                        }
                    } else {
                        sb.append(ii + 1).append("").append(size).append(strings[37])
                                .append(Util.CertificateDescription(xc)).append("\n");
                    }
                    if (alternateFlow) {
                        sb.append(ii + 1).append("").append(size).append(strings[39]).append(o).append("\n");
                    }
                } else {
                    sb.append(ii + 1).append("").append(size).append(strings[39]).append(o).append("\n");
                }
                ii++;
                if (alternateFlow) {
                    break;
                }
            }
            sb.append(strings[38]);
        }
        if (output != null) {
            output.append(sb);
        }
    }

    /**
     * Replaces the list with a new one, keeping duplicates and with no runtime type check.
     */
    public void setIntermediates(Collection<X509Certificate> certColl) {
        this.intermediates = new ArrayList<X509Certificate>();
        if ((certColl != null) && (certColl.size() > 0)) {
            this.intermediates.addAll(certColl);
        }
    }

    /**
     * Returns the live list used as the intermediate store in later builds.
     */
    public Collection<X509Certificate> getIntermediates() {
        return this.intermediates;
    }

    public PkixSettings getPolicyConfig() {
        return this.policyConfig;
    }

    /**
     * Without a date, the time-bounded search over many dates in findPathResult(X509Certificate)
     * is used.
     */
    public X509Certificate[] buildCertPath(X509Certificate x509) {
        return buildCertPath(x509, (Date) null);
    }

    /**
     * Returns the built chain followed by the trust anchor's certificate, or null when no path is
     * found. With a date, one build at that date is tried; without one, the multi-date search
     * runs. For a chain of leaf and intermediate anchored at a root, the array has length 3:
     * [leaf, intermediate, root].
     */
    public X509Certificate[] buildCertPath(X509Certificate x509, Date validUntil) {
        boolean alternateFlow = CertUtil.singlePass;
        PathBuildResult result;
        if (validUntil != null) {
            result = findPathResult(x509, validUntil);
        } else {
            result = findPathResult(x509);
        }
        if (result == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        X509Certificate[] certPath = null;
        try {
            // getBuilderResult and getTrustAnchor can throw the checked builder and validator
            // exceptions caught below. If one is thrown after the array has been allocated, the
            // partly filled array is returned; otherwise the method returns null.
            List certChain = result.getBuilderResult().getCertPath().getCertificates();
            certPath = new X509Certificate[certChain.size() + 1];
            Iterator iterator = certChain.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object o = iterator.next();
                // Under CertUtil.singlePass only the first chain element is copied and the anchor
                // lands at index 1, leaving the later slots null.
                certPath[(index++)] = ((X509Certificate) o);
                if (alternateFlow) {
                    break;
                }
            }
            // The anchor is not part of a PKIX CertPath, so it goes into the extra last slot.
            certPath[index] = result.getTrustAnchor().getTrustedCert();
            return certPath;
        } catch (CertPathBuilderException builderException) {
            sb.setLength(0);
            sb.append(strings[46]);
            sb.append("\n");
            sb.append(CertUtil.stackTraceOf(builderException));
            log.debug(sb.toString());
        } catch (CertPathValidatorException cpve) {
            sb.setLength(0);
            sb.append(strings[46]);
            sb.append("\n");
            sb.append(CertUtil.stackTraceOf(cpve));
            log.debug(sb.toString());
        }
        return certPath;
    }

    /**
     * Multi-date search without an output buffer, so the caller never sees the missing-information
     * marker.
     */
    public PathBuildResult findPathResult(X509Certificate x509) {
        return findPathResult(x509, (StringBuffer) null);
    }

    /**
     * A tanúsítvány érvényességi idején belül több időpontra is megpróbálja a lánc
     * felépítését, amíg sikerül, vagy le nem telik a {@link #MAX_SECOND_TO_CERTPATH_BUILD} idő.
     */
    public PathBuildResult findPathResult(X509Certificate x509, StringBuffer output) {
        boolean alternateFlow = CertUtil.singlePass;
        // Candidate dates, tried in this order: now, one minute after notBefore, one minute before
        // notAfter, then monthly steps forward from notBefore and weekly steps back from notAfter.
        // For a certificate valid exactly one year this gives 3 + 12 monthly + 52 weekly, or 67
        // dates.
        Calendar cal = new GregorianCalendar();
        ArrayList dates = new ArrayList();
        dates.add(new Date());
        cal.setTime(x509.getNotBefore());
        cal.add(Calendar.MINUTE, 1);
        dates.add(cal.getTime());
        cal.setTime(x509.getNotAfter());
        cal.add(Calendar.MINUTE, -1);
        dates.add(cal.getTime());
        cal.setTime(x509.getNotBefore());
        do {
            // Field 2 is Calendar.MONTH. The loop steps one month at a time and stops once past
            // notAfter. Under singlePass it adds exactly one step.
            cal.add(2, 1);
            if ((cal.getTime().after(x509.getNotAfter())) && (!alternateFlow)) {
                break;
            }
            dates.add(cal.getTime());
        } while (!alternateFlow);
        cal.setTime(x509.getNotAfter());
        do {
            // Field 5 is Calendar.DATE. The loop steps back seven days at a time and stops once
            // before notBefore.
            cal.add(5, -7);
            if ((cal.getTime().before(x509.getNotBefore())) && (!alternateFlow)) {
                break;
            }
            dates.add(cal.getTime());
        } while (!alternateFlow);
        StringBuffer holder = new StringBuffer();
        // Dates are tried in list order until one succeeds, the time budget runs out, or an
        // attempt reports missing information.
        int max = dates.size();
        int ii = 0;
        holder.append(strings[71]);
        PathBuildResult result = null;
        long startedAt = System.currentTimeMillis();
        // With the default of 30 seconds the limit is 30000 ms, compared against the elapsed time
        // after each attempt.
        int elapsedLimitMillis = MAX_SECOND_TO_CERTPATH_BUILD * 1000;
        StringBuffer tempSb = new StringBuffer();
        while (ii < max) {
            Date validUntil = (Date) dates.get(ii);
            if (ii > 0) {
                holder.append("");
            }
            holder.append(UTIL_.Left(Util.FormatDate(validUntil), 10));
            // tempSb is shared by all attempts and is never cleared. Only the three-argument
            // overload writes to it, and it writes only the strings[1] marker.
            result = findPathResult(x509, validUntil, tempSb);
            if (result != null) {
                holder.append(strings[72]);
                if (!alternateFlow) {
                    break;
                }
            }
            // The marker means every strategy failed for lack of information, which another date
            // cannot change. The marker is copied to output and the search stops with null.
            if (tempSb.toString().startsWith(strings[1])) {
                if (output != null) {
                    output.append(tempSb);
                }
                return null;
            }
            ii++;
            // Because the budget is checked after an attempt, the last attempt may end well past
            // the limit. The latest result is returned.
            if (System.currentTimeMillis() - startedAt > elapsedLimitMillis) {
                holder.append(" ").append(MAX_SECOND_TO_CERTPATH_BUILD).append(strings[70]);
                break;
            }
        }
        // The per-date progress line depends only on debug logging, not on verbose.
        if (log.isDebugEnabled()) {
            log.debug(holder.toString());
        }
        return result;
    }

    /**
     * Builds at one date without an output buffer for the marker.
     */
    public PathBuildResult findPathResult(X509Certificate x509, Date validUntil) {
        return findPathResult(x509, validUntil, (StringBuffer) null);
    }

    public PathBuildResult findPathResult(X509Certificate x509, Date validUntil, StringBuffer output) {
        boolean alternateFlow = CertUtil.singlePass;
        // verboseNow means message listeners are attached. Log output additionally needs verbose
        // and debug logging.
        boolean verboseNow = hasMessageListeners();
        StringBuffer sb = new StringBuffer();
        // If CertUtil.isReady is false, no strategy is tried, no marker is written and null is
        // returned.
        if (!CertUtil.isReady()) {
            if ((isVerbose()) && (log.isDebugEnabled())) {
                log.debug(strings[5]);
            }
            if (verboseNow) {
                fireMessage(1000, strings[5]);
            }
            return null;
        }
        // Each flag records that one strategy failed for lack of information. output gets the
        // strings[1] marker only if all six are set. Flag 1 stays false when buildWithFallbacks is
        // skipped, which rules out the marker, while flags 5 and 6 count as set when certs is
        // empty.
        boolean missingInfoError1 = false;
        boolean missingInfoError2 = false;
        boolean missingInfoError3 = false;
        boolean missingInfoError4 = false;
        PathBuildResult result = null;
        // Messages are built only when someone will read them, which spares the formatting work
        // otherwise.
        if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
            sb.setLength(0);
            sb.append(strings[20]).append(CrossCertificateGenerator.CertificateDescription(x509));
            sb.append(strings[21]).append(Util.FormatDate(validUntil)).append(strings[4]);
            sb.append(CrossCertificateGenerator.CertificateDescription(x509));
            if ((isVerbose()) && (log.isDebugEnabled())) {
                log.debug(sb.toString());
            }
            if (verboseNow) {
                fireMessage(300, sb);
            }
        }
        String builderMethodDescription = strings[25];
        // Strategy 1 runs only when intermediates, trusted certificates and an API handle are all
        // present, because buildWithFallbacks passes them to runBuilder.
        if ((this.intermediates.size() > 0) && (this.trustedCerts.size() > 0) && (this.control != null)) {
            try {
                if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                    sb.setLength(0);
                    sb.append(builderMethodDescription).append(strings[17]);
                    if ((isVerbose()) && (log.isDebugEnabled())) {
                        log.debug(sb.toString());
                    }
                    if (verboseNow) {
                        fireMessage(200, sb);
                    }
                }
                result = buildWithFallbacks(x509, validUntil);
                if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                    sb.setLength(0);
                    sb.append(strings[9]).append(builderMethodDescription).append(strings[18]);
                    if ((isVerbose()) && (log.isDebugEnabled())) {
                        log.debug(sb.toString());
                    }
                    if (verboseNow) {
                        fireMessage(300, sb);
                    }
                }
                // Any returned result, even null, ends the method at once. Later strategies run
                // only after an exception.
                return result;
            } catch (Throwable t) {
                if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                    sb.setLength(0);
                    sb.append(strings[16]).append(builderMethodDescription).append("").append("\n")
                            .append(CertUtil.stackTraceOf(t));
                    if ((isVerbose()) && (log.isDebugEnabled())) {
                        log.debug(sb.toString());
                    }
                    if (verboseNow) {
                        fireMessage(200, sb);
                    }
                }
                // Walks the cause chain looking for a message that starts with strings[24]. Under
                // singlePass only the outermost throwable is checked.
                Throwable tt = t;
                do {
                    if (tt == null) {
                        break;
                    }
                    if ((tt.getMessage() != null) && (tt.getMessage().startsWith(strings[24]))) {
                        missingInfoError1 = true;
                        if (!alternateFlow) {
                            break;
                        }
                    }
                    tt = tt.getCause();
                } while (!alternateFlow);
            }
        }
        // Strategy 2 asks the policy to build with null for both certificate collections and -1 as
        // the token ID.
        String errorStr = strings[22];
        try {
            if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                sb.setLength(0);
                sb.append(errorStr).append(strings[17]);
                if ((isVerbose()) && (log.isDebugEnabled())) {
                    log.debug(sb.toString());
                }
                if (verboseNow) {
                    fireMessage(200, sb);
                }
            }
            // If invokeBuild returns null, which happens when the reflected method throws
            // something other than the three exception types it passes on, the method returns null
            // here and the remaining strategies are not tried.
            result = invokeBuild(this.policyConfig, x509, validUntil, -1, (Collection) null, (Collection) null);
            if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                sb.setLength(0);
                sb.append(strings[9]).append(errorStr).append(strings[18]);
                if ((isVerbose()) && (log.isDebugEnabled())) {
                    log.debug(sb.toString());
                }
                if (verboseNow) {
                    fireMessage(300, sb);
                }
            }
            return result;
        } catch (Throwable t) {
            if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                sb.setLength(0);
                sb.append(strings[16]).append(errorStr).append("").append("\n").append(CertUtil.stackTraceOf(t));
                if ((isVerbose()) && (log.isDebugEnabled())) {
                    log.debug(sb.toString());
                }
                if (verboseNow) {
                    fireMessage(200, sb);
                }
            }
            // An UnknownCertificateIssuerException anywhere in the cause chain, or a message
            // starting with strings[0], counts as missing information for this strategy.
            Throwable tt = t;
            while (tt != null) {
                if ((tt instanceof UnknownCertificateIssuerException)
                        || ((tt.getMessage() != null) && (tt.getMessage().startsWith(strings[0])))) {
                    missingInfoError2 = true;
                    if (!alternateFlow) {
                        break;
                    }
                }
                tt = tt.getCause();
                if (alternateFlow) {
                    break;
                }
            }
            // Pool for strategy 3: certs first, then intermediates. Certificates present in both
            // lists appear twice.
            ArrayList reversedCertsAndIntermeds = new ArrayList();
            reversedCertsAndIntermeds.addAll(this.certs);
            reversedCertsAndIntermeds.addAll(this.intermediates);
            ArrayList foundAnchors1 = new ArrayList();
            ArrayList foundCerts1 = new ArrayList();
            ArrayList otherCerts1 = new ArrayList();
            ArrayList unusableCerts1 = new ArrayList();
            String errorText = strings[10];
            try {
                if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                    sb.setLength(0);
                    sb.append(errorText).append(strings[17]);
                    if ((isVerbose()) && (log.isDebugEnabled())) {
                        log.debug(sb.toString());
                    }
                    if (verboseNow) {
                        fireMessage(200, sb);
                    }
                }
                // classifyCertificates sorts the pool into four output lists. Only foundAnchors1
                // and foundCerts1 go to the builder.
                CertUtil.classifyCertificates(reversedCertsAndIntermeds, foundAnchors1, foundCerts1, otherCerts1,
                        unusableCerts1);
                if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                    sb.setLength(0);
                    if (foundAnchors1.size() > 0) {
                        sb.append(CertUtil.describeList(foundAnchors1, strings[2]));
                    }
                    if (foundCerts1.size() > 0) {
                        sb.append(CertUtil.describeList(foundCerts1, strings[19]));
                    }
                    // errors is copied before the other and unusable groups are added. Listeners
                    // therefore get only anchors and usable certificates, while the log also lists
                    // the rejected groups.
                    StringBuffer errors = new StringBuffer();
                    errors.append(sb);
                    if (otherCerts1.size() > 0) {
                        sb.append(CertUtil.describeList(otherCerts1, strings[7]));
                    }
                    if (unusableCerts1.size() > 0) {
                        sb.append(CertUtil.describeList(unusableCerts1, strings[14]));
                    }
                    if ((isVerbose()) && (log.isDebugEnabled())) {
                        log.debug(sb.toString());
                    }
                    if (verboseNow) {
                        fireMessage(0, errors);
                    }
                }
                // foundAnchors1 and foundCerts1 are kept and extended by the later strategies, so
                // each later attempt includes everything classified here.
                result = invokeBuild(this.policyConfig, x509, validUntil, -1, foundCerts1, foundAnchors1);
                if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                    sb.setLength(0);
                    sb.append(strings[9]).append(errorText).append(strings[18]);
                    if ((isVerbose()) && (log.isDebugEnabled())) {
                        log.debug(sb.toString());
                    }
                    if (verboseNow) {
                        fireMessage(300, sb);
                    }
                }
                return result;
            } catch (Throwable t1) {
                if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                    sb.setLength(0);
                    sb.append(strings[16]).append(errorText).append("").append("\n")
                            .append(CertUtil.stackTraceOf(t1));
                    if ((isVerbose()) && (log.isDebugEnabled())) {
                        log.debug(sb.toString());
                    }
                    if (verboseNow) {
                        fireMessage(200, sb);
                    }
                }
                Throwable tt1 = t1;
                while (tt1 != null) {
                    if ((tt1.getMessage() != null) && (tt1.getMessage().startsWith(strings[24]))) {
                        missingInfoError3 = true;
                        if (!alternateFlow) {
                            break;
                        }
                    }
                    tt1 = tt1.getCause();
                    if (alternateFlow) {
                        break;
                    }
                }
                // Strategy 4 adds to the pool the issuers found by walking x509's issuer links and
                // CA Issuers access locations, which may load certificates from those locations.
                String errorStr3 = strings[15];
                try {
                    if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                        sb.setLength(0);
                        sb.append(errorStr3).append(strings[17]);
                        if ((isVerbose()) && (log.isDebugEnabled())) {
                            log.debug(sb.toString());
                        }
                        if (verboseNow) {
                            fireMessage(200, sb);
                        }
                    }
                    // findIssuers starts its walk from x509 itself, not from every pool member.
                    List issuerCerts = findIssuers(x509, reversedCertsAndIntermeds);
                    ArrayList foundAnchors = new ArrayList();
                    ArrayList foundCerts = new ArrayList();
                    ArrayList otherCerts = new ArrayList();
                    ArrayList unusableCerts = new ArrayList();
                    CertUtil.classifyCertificates(issuerCerts, foundAnchors, foundCerts, otherCerts, unusableCerts);
                    if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                        sb.setLength(0);
                        if (foundAnchors.size() > 0) {
                            sb.append(CertUtil.describeList(foundAnchors, strings[2]));
                        }
                        if (foundCerts.size() > 0) {
                            sb.append(CertUtil.describeList(foundCerts, strings[19]));
                        }
                        StringBuffer errors = new StringBuffer();
                        errors.append(sb);
                        if (otherCerts.size() > 0) {
                            sb.append(CertUtil.describeList(otherCerts, strings[7]));
                        }
                        if (unusableCerts.size() > 0) {
                            sb.append(CertUtil.describeList(unusableCerts, strings[14]));
                        }
                        if ((isVerbose()) && (log.isDebugEnabled())) {
                            log.debug(sb.toString());
                        }
                        if (verboseNow) {
                            fireMessage(0, errors);
                        }
                    }
                    // New anchors and certificates are appended to strategy 3's lists without any
                    // check for duplicates.
                    if (foundAnchors.size() > 0) {
                        foundAnchors1.addAll(foundAnchors);
                    }
                    if (foundCerts.size() > 0) {
                        foundCerts1.addAll(foundCerts);
                    }
                    result = invokeBuild(this.policyConfig, x509, validUntil, -1, foundCerts1, foundAnchors1);
                    if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                        sb.setLength(0);
                        sb.append(strings[9]).append(errorStr3).append(strings[18]);
                        if ((isVerbose()) && (log.isDebugEnabled())) {
                            log.debug(sb.toString());
                        }
                        if (verboseNow) {
                            fireMessage(300, sb);
                        }
                    }
                    return result;
                } catch (Throwable t2) {
                    if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                        sb.setLength(0);
                        sb.append(strings[16]).append(errorStr3).append("").append("\n")
                                .append(CertUtil.stackTraceOf(t2));
                        if ((isVerbose()) && (log.isDebugEnabled())) {
                            log.debug(sb.toString());
                        }
                        if (verboseNow) {
                            fireMessage(200, sb);
                        }
                    }
                    // Unlike the loops above, this one keeps walking after a match, which yields
                    // the same flag value.
                    Throwable tt2 = t2;
                    while (tt2 != null) {
                        if ((tt2.getMessage() != null) && (tt2.getMessage().startsWith(strings[24]))) {
                            missingInfoError4 = true;
                        }
                        tt2 = tt2.getCause();
                        if (alternateFlow) {
                            break;
                        }
                    }
                    String errorStr4 = strings[26];
                    // igaz marad, ha nem volt próbálkozás vagy nem található gyökér
                    boolean missingInfoError5 = true;
                    // Strategy 5 looks for the top of x509's chain within certs and anchors the
                    // build there.
                    if (this.certs.size() > 0) {
                        missingInfoError5 = false;
                        try {
                            if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                                sb.setLength(0);
                                sb.append(errorStr4).append(strings[17]);
                                if ((isVerbose()) && (log.isDebugEnabled())) {
                                    log.debug(sb.toString());
                                }
                                if (verboseNow) {
                                    fireMessage(200, sb);
                                }
                            }
                            // findRootIssuer returns the highest issuer it can reach inside certs,
                            // or null if x509's direct issuer is not in certs.
                            X509Certificate lastCertInPath = findRootIssuer(x509, this.certs);
                            if (lastCertInPath != null) {
                                // If the top certificate is not self-signed and the cross root has
                                // loaded, a cross certificate over the top certificate is
                                // generated and CROSS_CA_ROOT_CERTIFICATE becomes the anchor. The
                                // path can then run x509, ..., cross certificate, cross root.
                                if (!CertUtil.isSelfSigned(lastCertInPath) && CROSS_CA_ROOT_CERTIFICATE != null) {
                                    foundAnchors1.add(CROSS_CA_ROOT_CERTIFICATE);
                                    // Generator parameters: the subject certificate under
                                    // strings[8], a false flag under strings[6], crossCaBytes
                                    // under strings[23] and a new String made from passwordChars
                                    // under strings[3]. The keys are taken from strings, so their
                                    // order in that array matters.
                                    SortedMap params = new TreeMap();
                                    params.put(strings[8], lastCertInPath);
                                    params.put(strings[6], new Boolean(false));
                                    params.put(strings[23], crossCaBytes);
                                    params.put(strings[3], new String(passwordChars));
                                    CrossCertificateGenerator cg = new CrossCertificateGenerator(params);
                                    StringBuffer crossContext = new StringBuffer();
                                    // The generator writes its own context text into crossContext,
                                    // which is logged together with the description of the
                                    // generated certificate.
                                    X509Certificate crossGeneratedFromLastCert = cg.generateCrossCertificate(crossContext);
                                    foundCerts1.add(crossGeneratedFromLastCert);
                                    if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                                        sb.setLength(0);
                                        sb.append(crossContext).append(" ")
                                                .append(CrossCertificateGenerator.CertificateDescription(crossGeneratedFromLastCert))
                                                .append("");
                                        if ((isVerbose()) && (log.isDebugEnabled())) {
                                            log.debug(sb.toString());
                                        }
                                        if (verboseNow) {
                                            fireMessage(200, sb);
                                        }
                                    }
                                } else {
                                    // A self-signed top certificate, or any top certificate when
                                    // the cross root did not load, is used directly as the anchor.
                                    foundAnchors1.add(lastCertInPath);
                                }
                                result = invokeBuild(this.policyConfig, x509, validUntil, -1, foundCerts1,
                                        foundAnchors1);
                                if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                                    sb.setLength(0);
                                    sb.append(strings[9]).append(errorStr4).append(strings[18]);
                                    if ((isVerbose()) && (log.isDebugEnabled())) {
                                        log.debug(sb.toString());
                                    }
                                    if (verboseNow) {
                                        fireMessage(300, sb);
                                    }
                                }
                                return result;
                            }
                            // Reached only when no top certificate was found, which marks this
                            // strategy as failed for missing information. An exception instead
                            // leaves the flag false.
                            missingInfoError5 = true;
                        } catch (Throwable t3) {
                            if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                                sb.setLength(0);
                                sb.append(strings[16]).append(errorStr4).append("").append("\n")
                                        .append(CertUtil.stackTraceOf(t3));
                                if ((isVerbose()) && (log.isDebugEnabled())) {
                                    log.debug(sb.toString());
                                }
                                if (verboseNow) {
                                    fireMessage(200, sb);
                                }
                            }
                        }
                    }
                    String errorStr5 = strings[11];
                    boolean missingInfoError6 = true;
                    // Strategy 6 treats x509 itself as the top of the path if it is one of certs,
                    // and cross-certifies it in the same way when it is not self-signed.
                    if (this.certs.size() > 0) {
                        missingInfoError6 = false;
                        try {
                            if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                                sb.setLength(0);
                                sb.append(errorStr5).append(strings[17]);
                                if ((isVerbose()) && (log.isDebugEnabled())) {
                                    log.debug(sb.toString());
                                }
                                if (verboseNow) {
                                    fireMessage(200, sb);
                                }
                            }
                            X509Certificate nearestRootInSet = null;
                            // Only x509 itself is compared, by equals, with the entries of certs.
                            if (this.certs.contains(x509)) {
                                nearestRootInSet = x509;
                            }
                            if (nearestRootInSet != null) {
                                if (!CertUtil.isSelfSigned(nearestRootInSet) && CROSS_CA_ROOT_CERTIFICATE != null) {
                                    // Strategy 5 may already have added the cross root, so it is
                                    // added only once.
                                    if (!foundAnchors1.contains(CROSS_CA_ROOT_CERTIFICATE)) {
                                        foundAnchors1.add(CROSS_CA_ROOT_CERTIFICATE);
                                    }
                                    SortedMap params = new TreeMap();
                                    params.put(strings[8], nearestRootInSet);
                                    params.put(strings[6], new Boolean(false));
                                    params.put(strings[23], crossCaBytes);
                                    params.put(strings[3], new String(passwordChars));
                                    CrossCertificateGenerator cg = new CrossCertificateGenerator(params);
                                    StringBuffer crossContext = new StringBuffer();
                                    X509Certificate crossGeneratedFromLastCert = cg.generateCrossCertificate(crossContext);
                                    foundCerts1.add(crossGeneratedFromLastCert);
                                    if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                                        sb.setLength(0);
                                        sb.append(crossContext).append(" ")
                                                .append(CrossCertificateGenerator.CertificateDescription(crossGeneratedFromLastCert))
                                                .append("");
                                        if ((isVerbose()) && (log.isDebugEnabled())) {
                                            log.debug(sb.toString());
                                        }
                                        if (verboseNow) {
                                            fireMessage(200, sb);
                                        }
                                    }
                                    // Under singlePass the original certificate is added as a
                                    // second anchor next to the cross root.
                                    if (alternateFlow) {
                                        foundAnchors1.add(nearestRootInSet);
                                    }
                                } else {
                                    foundAnchors1.add(nearestRootInSet);
                                }
                                result = invokeBuild(this.policyConfig, x509, validUntil, -1, foundCerts1,
                                        foundAnchors1);
                                if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                                    sb.setLength(0);
                                    sb.append(strings[9]).append(errorStr5).append(strings[18]);
                                    if ((isVerbose()) && (log.isDebugEnabled())) {
                                        log.debug(sb.toString());
                                    }
                                    if (verboseNow) {
                                        fireMessage(300, sb);
                                    }
                                }
                                return result;
                            }
                            missingInfoError6 = true;
                        } catch (Throwable t4) {
                            if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                                sb.setLength(0);
                                sb.append(strings[16]).append(errorStr5).append("").append("\n")
                                        .append(CertUtil.stackTraceOf(t4));
                                if ((isVerbose()) && (log.isDebugEnabled())) {
                                    log.debug(sb.toString());
                                }
                                if (verboseNow) {
                                    fireMessage(200, sb);
                                }
                            }
                        }
                    }
                    // Every strategy has failed. result is still null here, because each
                    // successful assignment above returns at once.
                    if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
                        sb.setLength(0);
                        sb.append(strings[12]).append(CrossCertificateGenerator.CertificateDescription(x509));
                        sb.append(strings[13]).append(Util.FormatDate(validUntil)).append("\n");
                        if ((isVerbose()) && (log.isDebugEnabled())) {
                            log.debug(sb.toString());
                        }
                        if (verboseNow) {
                            fireMessage(300, sb);
                        }
                    }
                    // The marker needs an output buffer and all six flags. It is what tells the
                    // multi-date search to stop early.
                    if ((output != null) && (missingInfoError1) && (missingInfoError2) && (missingInfoError3)
                            && (missingInfoError4) && (missingInfoError5) && (missingInfoError6)) {
                        output.append(strings[1]);
                    }
                    return result;
                }
            }
        }
    }

    /**
     * Runs runBuilder with the instance's trusted and intermediate lists. If that fails, it
     * retries with the chain's top certificate, then with x509 itself, as anchor. If everything
     * fails, the first attempt's exception is thrown.
     */
    protected PathBuildResult buildWithFallbacks(X509Certificate x509, Date validUntil)
            throws CertPathBuilderException {
        boolean alternateFlow = CertUtil.singlePass;
        boolean certPathBuilt = false;
        CertPathBuilderException rootExpandedException = null;
        CertPathBuilderException trustAnchorExpandException = null;
        // Pool: intermediates, trustedCerts, and every issuer that findIssuers discovers for x509
        // from them. findIssuers copies its argument, so adding its result back does not modify a
        // list while it is being read.
        Collection certsAndIntermedis = new ArrayList();
        certsAndIntermedis.addAll(this.intermediates);
        certsAndIntermedis.addAll(this.trustedCerts);
        certsAndIntermedis.addAll(findIssuers(x509, certsAndIntermedis));
        ArrayList foundAnchors = new ArrayList();
        ArrayList foundCerts = new ArrayList();
        // Only anchors and usable certificates are kept. The other two groups go into throwaway
        // lists.
        CertUtil.classifyCertificates(certsAndIntermedis, foundAnchors, foundCerts, new ArrayList(),
                new ArrayList());
        PathBuildResult result = null;
        try {
            result = runBuilder(x509, validUntil, this.policyConfig, this.control, foundAnchors, foundCerts);
            certPathBuilt = true;
            return result;
        } catch (Throwable t) {
            // The first failure is kept for reporting. If it is not already a
            // CertPathBuilderException, it is wrapped in one with strings[27].
            CertPathBuilderException mainTryException;
            if (t instanceof CertPathBuilderException) {
                mainTryException = (CertPathBuilderException) t;
            } else {
                mainTryException = new CertPathBuilderException(strings[27], t);
            }
            if (!certPathBuilt) {
                try {
                    // Fallback A uses the top of x509's chain within the pool only if that
                    // certificate is one of trustedCerts. A top found only among intermediates is
                    // ignored.
                    X509Certificate rootCert = findRootIssuer(x509, certsAndIntermedis);
                    if (rootCert != null && this.trustedCerts.contains(rootCert)) {
                        if (!CertUtil.isSelfSigned(rootCert) && CROSS_CA_ROOT_CERTIFICATE != null) {
                            foundAnchors.add(CROSS_CA_ROOT_CERTIFICATE);
                            SortedMap params = new TreeMap();
                            params.put(strings[8], rootCert);
                            params.put(strings[6], new Boolean(false));
                            params.put(strings[23], crossCaBytes);
                            params.put(strings[3], new String(passwordChars));
                            // The generated cross certificate joins the intermediate store so the
                            // builder can link the top certificate to CROSS_CA_ROOT_CERTIFICATE.
                            // Its context text is discarded.
                            foundCerts.add(new CrossCertificateGenerator(params).generateCrossCertificate(new StringBuffer()));
                            if (alternateFlow) {
                                foundAnchors.add(rootCert);
                            }
                        } else {
                            foundAnchors.add(rootCert);
                        }
                        result = runBuilder(x509, validUntil, this.policyConfig, this.control, foundAnchors,
                                foundCerts);
                        certPathBuilt = true;
                        return result;
                    }
                } catch (Throwable t1) {
                    if (t1 instanceof CertPathBuilderException) {
                        rootExpandedException = (CertPathBuilderException) t1;
                    } else {
                        rootExpandedException = new CertPathBuilderException(strings[28], t1);
                    }
                }
            }
            // Fallback B applies when x509 itself is one of trustedCerts, and anchors it in the
            // same way as fallback A.
            if (!certPathBuilt) {
                try {
                    X509Certificate trustedCert = null;
                    if (this.trustedCerts.contains(x509)) {
                        trustedCert = x509;
                    }
                    if (trustedCert != null) {
                        if (!CertUtil.isSelfSigned(trustedCert) && CROSS_CA_ROOT_CERTIFICATE != null) {
                            if (!foundAnchors.contains(CROSS_CA_ROOT_CERTIFICATE)) {
                                foundAnchors.add(CROSS_CA_ROOT_CERTIFICATE);
                            }
                            SortedMap params = new TreeMap();
                            params.put(strings[8], trustedCert);
                            params.put(strings[6], new Boolean(false));
                            params.put(strings[23], crossCaBytes);
                            params.put(strings[3], new String(passwordChars));
                            foundCerts.add(new CrossCertificateGenerator(params).generateCrossCertificate(new StringBuffer()));
                            if (alternateFlow) {
                                foundAnchors.add(trustedCert);
                            }
                        } else {
                            foundAnchors.add(trustedCert);
                        }
                        result = runBuilder(x509, validUntil, this.policyConfig, this.control, foundAnchors,
                                foundCerts);
                        certPathBuilt = true;
                        return result;
                    }
                } catch (Throwable t2) {
                    if (t2 instanceof CertPathBuilderException) {
                        trustAnchorExpandException = (CertPathBuilderException) t2;
                    } else {
                        trustAnchorExpandException = new CertPathBuilderException(strings[29], t2);
                    }
                }
            }
            // The first attempt's exception takes precedence over the exceptions from the
            // fallbacks.
            if (!certPathBuilt) {
                if (mainTryException != null) {
                    throw mainTryException;
                }
                if (rootExpandedException != null) {
                    throw rootExpandedException;
                }
                if (trustAnchorExpandException != null) {
                    throw trustAnchorExpandException;
                }
            }
            return result;
        }
    }

    /**
     * Converts a build result into an array and trims it to the caller's certificates. The result
     * must be readable, because a null array from extractCertPath makes filterCertPath throw.
     */
    public X509Certificate[] certificatesOf(PathBuildResult buildResult) {
        X509Certificate[] path = extractCertPath(buildResult);
        return filterCertPath(path);
    }

    /**
     * Cuts a path (chain plus anchor, as produced by extractCertPath) after its last element that
     * is contained in certs. For a path ending in CROSS_CA_ROOT_CERTIFICATE, it replaces the
     * generated cross certificate and the cross root with the real top certificate. certPath must
     * be non-null and non-empty.
     */
    public X509Certificate[] filterCertPath(X509Certificate[] certPath) {
        boolean alternateFlow = CertUtil.singlePass;
        boolean verboseNow = hasMessageListeners();
        StringBuffer sb = new StringBuffer();
        if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
            sb.setLength(0);
            sb.append(strings[89]);
            sb.append(describeCertPath(certPath, strings[87], strings[88]));
            if ((isVerbose()) && (log.isDebugEnabled())) {
                log.debug(sb.toString());
            }
            if (verboseNow) {
                fireMessage(200, sb);
            }
        }
        ArrayList certPathColl = new ArrayList();
        int endPos = -1;
        // Scans from the end. For [leaf, intermediate, root, anchor] with certs holding leaf and
        // intermediate, endPos is 1 and [leaf, intermediate] is kept. If no element is in certs,
        // endPos stays -1 and the list stays empty.
        int ii = certPath.length - 1;
        while (ii >= 0) {
            X509Certificate cert = certPath[ii];
            if (this.certs.contains(cert)) {
                endPos = ii;
                if (!alternateFlow) {
                    break;
                }
            }
            ii--;
            if (alternateFlow) {
                break;
            }
        }
        int i = 0;
        while (i <= endPos) {
            certPathColl.add(certPath[i]);
            i++;
            if (alternateFlow) {
                break;
            }
        }
        int len = certPath.length;
        // A path ending in the cross root has a generated cross certificate just before it.
        if (certPath[(len - 1)].equals(CROSS_CA_ROOT_CERTIFICATE)) {
            // lastCert holds certPath[0], the target of the path.
            X509Certificate lastCert = certPath[0];
            boolean rootExists = false;
            if (!rootExists) {
                X509Certificate nearestRootInSet = findRootIssuer(lastCert, this.certs);
                if ((nearestRootInSet != null) && (!CertUtil.isSelfSigned(nearestRootInSet))) {
                    rootExists = true;
                    certPathColl.clear();
                    // Keeps all but the last two elements and appends the real top certificate.
                    // For [leaf, intermediate, cross certificate, cross root], len 4 gives max 1,
                    // so the result is [leaf, intermediate, top certificate found in certs].
                    int max = len - 3;
                    int j = 0;
                    while (j <= max) {
                        certPathColl.add(certPath[j]);
                        j++;
                        if (alternateFlow) {
                            break;
                        }
                    }
                    certPathColl.add(nearestRootInSet);
                }
            }
            // If no top certificate that is not self-signed was found, the target is still kept
            // when it is one of certs.
            if ((!rootExists) && (this.certs.contains(lastCert)) && (!certPathColl.contains(lastCert))) {
                certPathColl.add(lastCert);
            }
        }
        // Copies the list into an array. Under singlePass only the first element is copied and the
        // rest stay null.
        X509Certificate[] result = new X509Certificate[certPathColl.size()];
        Iterator iterator = certPathColl.listIterator();
        int pos = 0;
        while (iterator.hasNext()) {
            result[(pos++)] = ((X509Certificate) iterator.next());
            if (alternateFlow) {
                break;
            }
        }
        if ((isVerbose()) && (log.isDebugEnabled()) || (verboseNow)) {
            sb.setLength(0);
            sb.append(describeCertPath(result, strings[90], strings[88]));
            if ((isVerbose()) && (log.isDebugEnabled())) {
                log.debug(sb.toString());
            }
            if (verboseNow) {
                fireMessage(200, sb);
            }
        }
        return result;
    }

    /**
     * Collects issuers up cert's chain from possibleIssuers, a few class-path resources and
     * certificates loaded from each CA Issuers access location. possibleIssuers itself is not
     * changed. The returned list holds each certificate once, in the order found, and includes
     * every loaded certificate even if it does not link into the chain.
     */
    public static List<X509Certificate> findIssuers(X509Certificate cert,
                                                    Collection<X509Certificate> possibleIssuers) {
        boolean alternateFlow = CertUtil.singlePass;
        StringBuffer sb = new StringBuffer();
        ArrayList foundIssuers = new ArrayList();
        if (log.isDebugEnabled()) {
            sb.setLength(0);
            sb.append(strings[61]).append(Util.CertificateDescription(cert));
            log.debug(sb.toString());
        }
        Collection discoveredCerts = new ArrayList();
        discoveredCerts.addAll(possibleIssuers);
        // When the issuer name part extracted by CERT_.ParseDN matches strings[56] (ignoring
        // case), five class-path resources are added as extra candidates. A failed load, including
        // a missing resource, is ignored.
        String issuerCN = CERT_.ParseDN(cert.getIssuerDN().getName(), "");
        if (strings[56].equalsIgnoreCase(issuerCN)) {
            // Resource names are resolved through the class loader of ConfigLoader.
            ClassLoader clsLd = new ConfigLoader("", "").getClass().getClassLoader();
            try {
                discoveredCerts.add(XMLSignatureFactory.loadCertificate(clsLd.getResource(strings[62]).toString()));
            } catch (Throwable ignored) {
            }
            try {
                discoveredCerts.add(XMLSignatureFactory.loadCertificate(clsLd.getResource(strings[64]).toString()));
            } catch (Throwable ignored) {
            }
            try {
                discoveredCerts.add(XMLSignatureFactory.loadCertificate(clsLd.getResource(strings[66]).toString()));
            } catch (Throwable ignored) {
            }
            try {
                discoveredCerts.add(XMLSignatureFactory.loadCertificate(clsLd.getResource(strings[58]).toString()));
            } catch (Throwable ignored) {
            }
            try {
                discoveredCerts.add(XMLSignatureFactory.loadCertificate(clsLd.getResource(strings[65]).toString()));
            } catch (Throwable ignored) {
            }
        }
        X509Certificate nearest = cert;
        // Access locations already tried are remembered, so each is loaded at most once per call
        // even when several chain members name the same one.
        TreeSet processedAccessLocations = new TreeSet();
        ArrayList visitedCerts = new ArrayList();
        while (nearest != null) {
            String issCertAccessLocation = Util.GetCAIssuerAccessLocation(nearest, new StringBuffer());
            if ((log.isDebugEnabled()) && (issCertAccessLocation != null)) {
                sb.setLength(0);
                sb.append(strings[68]).append(issCertAccessLocation);
                log.debug(sb.toString());
            }
            // A failed load is logged at debug level, and the location is still marked as
            // processed.
            if ((issCertAccessLocation != null) && (!processedAccessLocations.contains(issCertAccessLocation))) {
                try {
                    X509Certificate foundIssuerCert = XMLSignatureFactory.loadCertificate(issCertAccessLocation);
                    if (!foundIssuers.contains(foundIssuerCert)) {
                        foundIssuers.add(foundIssuerCert);
                    }
                    if (!discoveredCerts.contains(foundIssuerCert)) {
                        discoveredCerts.add(foundIssuerCert);
                    }
                    if (log.isDebugEnabled()) {
                        sb.setLength(0);
                        sb.append(strings[69]).append(strings[57])
                                .append(Util.CertificateDescription(foundIssuerCert));
                        log.debug(sb.toString());
                    }
                } catch (Throwable t) {
                    if (log.isDebugEnabled()) {
                        sb.setLength(0);
                        sb.append(strings[69]).append(strings[60]).append(t.getClass().getName());
                        if (t.getMessage() != null) {
                            sb.append(strings[30]).append(t.getMessage());
                        }
                        log.debug(sb.toString());
                    }
                }
                processedAccessLocations.add(issCertAccessLocation);
            }
            visitedCerts.add(nearest);
            // Nesting level 1 indents findIssuer's debug lines under the lines of this call.
            nearest = findIssuer(nearest, discoveredCerts, 1);
            if ((nearest != null) && (!foundIssuers.contains(nearest))) {
                foundIssuers.add(nearest);
            }
            // The walk ends at a self-signed issuer, at a certificate already visited (for example
            // a loop of mutual cross certificates), when no issuer is found, or after one step
            // under singlePass. For leaf, intermediate and a self-signed root, the result is
            // [intermediate, root] plus any loaded certificates.
            if ((nearest != null) && (CertUtil.isSelfSigned(nearest)) && (!alternateFlow) || alternateFlow
                    || visitedCerts.contains(nearest)) {
                break;
            }
        }
        if (log.isDebugEnabled()) {
            sb.setLength(0);
            sb.append(strings[63]);
            if (foundIssuers.size() == 0) {
                sb.append(strings[59]);
                if (alternateFlow) {
                    sb.append(strings[55]).append(foundIssuers.size()).append(strings[67]);
                }
            } else {
                sb.append(strings[55]).append(foundIssuers.size()).append(strings[67]);
            }
            log.debug(sb.toString());
        }
        return foundIssuers;
    }

    /**
     * Returns the first candidate whose subject equals the CRL's issuer name and which
     * CertUtil.isCrlIssuedBy accepts, or null. Candidates may mix TrustAnchor and X509Certificate
     * entries; other objects are logged and skipped. Exceptions during matching are swallowed and
     * give null. possibleIssuers must not be null when debug logging is on, because its size is
     * logged outside the try.
     */
    public static X509Certificate findCrlIssuer(X509CRL crl, Collection possibleIssuers) {
        boolean alternateFlow = CertUtil.singlePass;
        StringBuffer sb = new StringBuffer();
        X509Certificate foundIssuerCert = null;
        if (log.isDebugEnabled()) {
            sb.setLength(0);
            sb.append(strings[77]).append(Util.CRLDescription(crl));
            sb.append(strings[75]).append(possibleIssuers.size());
            log.debug(sb.toString());
        }
        try {
            X500Principal issuer = crl.getIssuerX500Principal();
            ArrayList coll = new ArrayList();
            for (Object object : possibleIssuers) {
                X509Certificate issuerCert = null;
                if ((object instanceof TrustAnchor)) {
                    issuerCert = ((TrustAnchor) object).getTrustedCert();
                } else if ((object instanceof X509Certificate)) {
                    issuerCert = (X509Certificate) object;
                } else {
                    sb.setLength(0);
                    sb.append(strings[74]);
                    sb.append(object.getClass().getName()).append(" ").append(object);
                    log.debug(sb.toString());
                }
                // The name comparison filters candidates before the CertUtil check below.
                if (issuerCert != null && issuerCert.getSubjectX500Principal().equals(issuer)) {
                    coll.add(issuerCert);
                }
                if (alternateFlow) {
                    break;
                }
            }
            for (Iterator iterator = coll.listIterator(); iterator.hasNext(); ) {
                X509Certificate cand = (X509Certificate) iterator.next();
                if (CertUtil.isCrlIssuedBy(crl, cand)) {
                    foundIssuerCert = cand;
                    break;
                }
            }
        } catch (Throwable t) {
        }
        if (log.isDebugEnabled()) {
            sb.setLength(0);
            sb.append(strings[76]);
            if (foundIssuerCert == null) {
                sb.append(strings[31]);
                if (alternateFlow) {
                    sb.append(Util.CertificateDescription(foundIssuerCert));
                }
            } else {
                sb.append(Util.CertificateDescription(foundIssuerCert));
            }
            log.debug(sb.toString());
        }
        return foundIssuerCert;
    }

    /**
     * Same search with no debug indentation.
     */
    public static X509Certificate findIssuer(X509Certificate cert, Collection possibleIssuers) {
        return findIssuer(cert, possibleIssuers, 0);
    }

    /**
     * Returns the first certificate in possibleIssuers whose subject equals cert's issuer and for
     * which CertUtil.isIssuedBy(cert, candidate) holds, or null if there is none or anything
     * throws. nestingLevel only sets how many tabs start each debug line, so nested searches read
     * as a tree.
     */
    public static X509Certificate findIssuer(X509Certificate cert, Collection possibleIssuers, int nestingLevel) {
        boolean alternateFlow = CertUtil.singlePass;
        StringBuffer sb = new StringBuffer();
        X509Certificate foundIssuerCert = null;
        if (log.isDebugEnabled()) {
            sb.setLength(0);
            if (nestingLevel > 0) {
                int i = 0;
                do {
                    if (i >= nestingLevel) {
                        break;
                    }
                    sb.append("\t");
                    i++;
                } while (!alternateFlow);
            }
            sb.append(strings[77]).append(Util.CertificateDescription(cert));
            sb.append(strings[75]).append(possibleIssuers.size());
            log.debug(sb.toString());
        }
        try {
            X500Principal issuer = cert.getIssuerX500Principal();
            ArrayList coll = new ArrayList();
            // A TrustAnchor contributes its trusted certificate. An anchor made from a name and
            // key returns null there and is skipped.
            for (Object object : possibleIssuers) {
                X509Certificate issuerCert = null;
                if ((object instanceof TrustAnchor)) {
                    issuerCert = ((TrustAnchor) object).getTrustedCert();
                } else if ((object instanceof X509Certificate)) {
                    issuerCert = (X509Certificate) object;
                } else {
                    sb.setLength(0);
                    if (nestingLevel > 0) {
                        int i = 0;
                        do {
                            if (i >= nestingLevel) {
                                break;
                            }
                            sb.append("\t");
                            i++;
                        } while (!alternateFlow);
                    }
                    sb.append(strings[74]);
                    sb.append(object.getClass().getName()).append(" ").append(object);
                    log.debug(sb.toString());
                }
                if (issuerCert != null && issuerCert.getSubjectX500Principal().equals(issuer)) {
                    coll.add(issuerCert);
                }
                if (alternateFlow) {
                    break;
                }
            }
            // Candidates are tried in collection order, so among certificates sharing a subject
            // the first one accepted wins.
            for (Iterator iterator = coll.listIterator(); iterator.hasNext(); ) {
                X509Certificate cand = (X509Certificate) iterator.next();
                if (CertUtil.isIssuedBy(cert, cand)) {
                    foundIssuerCert = cand;
                    break;
                }
            }
        } catch (Throwable t) {
        }
        if (log.isDebugEnabled()) {
            sb.setLength(0);
            if (nestingLevel > 0) {
                int i = 0;
                do {
                    if (i >= nestingLevel) {
                        break;
                    }
                    sb.append("\t");
                    i++;
                } while (!alternateFlow);
            }
            sb.append(strings[76]);
            if (foundIssuerCert == null) {
                sb.append(strings[31]);
                if (alternateFlow) {
                    sb.append(Util.CertificateDescription(foundIssuerCert));
                }
            } else {
                sb.append(Util.CertificateDescription(foundIssuerCert));
            }
            log.debug(sb.toString());
        }
        return foundIssuerCert;
    }

    /**
     * Calls findIssuer repeatedly within possibleIssuers and returns the highest certificate
     * reached. That is the first self-signed one, the last one before a repeat, or the last one
     * whose issuer is not in the collection. Returns null when cert's direct issuer is missing.
     * For leaf, intermediate and a self-signed root the result is the root; with only the
     * intermediate present, it is the intermediate.
     */
    public static X509Certificate findRootIssuer(X509Certificate cert, Collection possibleIssuers) {
        boolean alternateFlow = CertUtil.singlePass;
        StringBuffer sb = new StringBuffer();
        if (log.isDebugEnabled()) {
            sb.setLength(0);
            sb.append(strings[92]).append(Util.CertificateDescription(cert));
            sb.append(strings[75]).append(possibleIssuers.size());
            log.debug(sb.toString());
        }
        X509Certificate foundIssuerCert = findIssuer(cert, possibleIssuers);
        X509Certificate nearestCert = foundIssuerCert;
        ArrayList visitedCerts = new ArrayList();
        visitedCerts.add(cert);
        while (foundIssuerCert != null) {
            visitedCerts.add(foundIssuerCert);
            foundIssuerCert = findIssuer(foundIssuerCert, possibleIssuers);
            // Stopping on a repeat also covers a self-signed certificate found as its own issuer.
            if (visitedCerts.contains(foundIssuerCert)) {
                break;
            }
            if (foundIssuerCert != null) {
                nearestCert = foundIssuerCert;
            }
            if ((nearestCert != null) && (CertUtil.isSelfSigned(nearestCert))) {
                break;
            }
        }
        if (log.isDebugEnabled()) {
            sb.setLength(0);
            sb.append(strings[91]);
            if (nearestCert == null) {
                sb.append(strings[31]);
                if (alternateFlow) {
                    sb.append(Util.CertificateDescription(nearestCert));
                }
            } else {
                sb.append(Util.CertificateDescription(nearestCert));
            }
            log.debug(sb.toString());
        }
        return nearestCert;
    }

    /**
     * Calls a build method on policyConfig by reflection. The method is looked up by the literal
     * name, with four parameter types loaded by name (two of them the same type) plus int. A
     * NullPointerException, CertPathBuilderException or CertPathValidatorException thrown by the
     * method is rethrown unchanged; any other exception from it is dropped and null is returned.
     * Failures of the lookup or the call itself are wrapped with strings[34].
     */
    public static PathBuildResult invokeBuild(PkixSettings policyConfig, X509Certificate usrCert, Date validUntil,
                                             int tokenID, Collection certColl, Collection trustCertColl)
            throws CertPathBuilderException, CertPathValidatorException {
        PathBuildResult result = null;
        // The classes must come from the loader of CertUtil.classLoaderOwner(), and that loader
        // must see the same classes as policyConfig's method, or getMethod finds no match.
        ClassLoader cl = CertUtil.classLoaderOwner().getClass().getClassLoader();
        try {
            Class[] argsClasses = {cl.loadClass(strings[35]),
                    cl.loadClass(strings[32]),
                    Integer.TYPE,
                    cl.loadClass(strings[33]),
                    cl.loadClass(strings[33])};
            // The arguments follow argsClasses: target certificate, date, token ID boxed for the
            // int parameter, then the certificate and trust collections, which may be null.
            Object[] args = {usrCert, validUntil, new Integer(tokenID), certColl, trustCertColl};
            Method method = policyConfig.getClass().getMethod("", argsClasses);
            // setAccessible allows the call even when the class that implements the public method
            // is not itself public.
            method.setAccessible(true);
            result = (PathBuildResult) method.invoke(policyConfig, args);
        } catch (InvocationTargetException ie) {
            if ((ie.getTargetException() instanceof NullPointerException)) {
                throw ((NullPointerException) ie.getTargetException());
            }
            if ((ie.getTargetException() instanceof CertPathBuilderException)) {
                throw ((CertPathBuilderException) ie.getTargetException());
            }
            if ((ie.getTargetException() instanceof CertPathValidatorException)) {
                throw ((CertPathValidatorException) ie.getTargetException());
            }
        } catch (Throwable t) {
            throw new CertPathBuilderException(strings[34], t);
        }
        return result;
    }

    /**
     * Concatenates each source's certificates, chain certificates and additional certificates, in
     * that order, keeping duplicates. Under singlePass only the first source is read. src must not
     * be null.
     */
    public static Collection<X509Certificate> collectCertificates(List<CertificateSource> src) {
        boolean alternateFlow = CertUtil.singlePass;
        Collection coll = new ArrayList();
        for (CertificateSource s : src) {
            coll.addAll(s.getCertificates());
            coll.addAll(s.getChainCertificates());
            coll.addAll(s.getAdditionalCertificates());
            if (alternateFlow) {
                break;
            }
        }
        return coll;
    }

    /**
     * Static form of the conversion in buildCertPath: the chain elements followed by the trust
     * anchor's certificate, so a two-element chain gives three entries. If the result's accessors
     * throw, the failure is logged at debug and either null or the partly filled array is
     * returned.
     */
    public static X509Certificate[] extractCertPath(PathBuildResult buildResult) {
        boolean alternateFlow = CertUtil.singlePass;
        StringBuffer sb = new StringBuffer();
        X509Certificate[] certPath = null;
        try {
            List certChain = buildResult.getBuilderResult().getCertPath().getCertificates();
            certPath = new X509Certificate[certChain.size() + 1];
            Iterator iterator = certChain.iterator();
            int ii = 0;
            while (iterator.hasNext()) {
                Object o = iterator.next();
                certPath[(ii++)] = ((X509Certificate) o);
                if (alternateFlow) {
                    break;
                }
            }
            certPath[ii] = buildResult.getTrustAnchor().getTrustedCert();
            return certPath;
        } catch (CertPathBuilderException builderException) {
            sb.setLength(0);
            sb.append(strings[45]);
            sb.append("\n");
            sb.append(CertUtil.stackTraceOf(builderException));
            log.debug(sb.toString());
        } catch (CertPathValidatorException cpve) {
            sb.setLength(0);
            sb.append(strings[45]);
            sb.append("\n");
            sb.append(CertUtil.stackTraceOf(cpve));
            log.debug(sb.toString());
        }
        return certPath;
    }

    /**
     * Same listing without a prefix on each item.
     */
    public static String describeCertPath(X509Certificate[] certPath, String description) {
        return describeCertPath(certPath, description, (String) null);
    }

    /**
     * Builds a titled, numbered list of the path's certificates. The heading is strings[44], then
     * the description (or strings[43] when the description is empty), then strings[41]. One line
     * follows per certificate, giving its position and the total, with an optional prefix.
     */
    public static String describeCertPath(X509Certificate[] certPath, String description, String itemPrefix) {
        boolean alternateFlow = CertUtil.singlePass;
        StringBuffer sb = new StringBuffer();
        sb.append(strings[44]);
        if (UTIL_.Empty(description)) {
            sb.append(strings[43]);
            if (alternateFlow) {
                sb.append(description);
            }
        } else {
            sb.append(description);
        }
        sb.append(strings[41]).append("\n");
        // len is the heading length, including its newline, and is used as the repeat count for
        // the closing UTIL_.Replicate text.
        int len = sb.length();
        int pathLen = 0;
        if (certPath != null) {
            pathLen = certPath.length;
        }
        if (pathLen > 0) {
            int ii = 0;
            // A non-empty path returns from inside this loop, so the strings[42] line below is
            // written only for a null or empty path, or under singlePass.
            do {
                if (ii >= pathLen) {
                    sb.append(UTIL_.Replicate("", len));
                    return sb.toString();
                }
                if (itemPrefix != null) {
                    sb.append(itemPrefix);
                }
                sb.append(ii + 1).append("").append(pathLen).append(" ")
                        .append(Util.CertificateDescription(certPath[ii])).append("\n");
                ii++;
            } while (!alternateFlow);
        }
        sb.append(strings[42]).append("\n");
        sb.append(UTIL_.Replicate("", len));
        return sb.toString();
    }

    public static List<X509Certificate> collectUnregistered(A2ApiControl control, List<X509Certificate> possibleCerts)
            throws LoginException, CertificateException, SignatureException, ApiException {
        // Defaults to no report and persist false.
        return collectUnregistered(control, possibleCerts, (StringBuffer) null);
    }

    public static List<X509Certificate> collectUnregistered(A2ApiControl control,
                                                            Collection<X509Certificate> possibleCerts)
            throws LoginException, CertificateException, SignatureException, ApiException {
        return collectUnregistered(control, possibleCerts, (StringBuffer) null);
    }

    public static List<X509Certificate> collectUnregistered(A2ApiControl control,
                                                            Collection<X509Certificate> possibleCerts,
                                                            StringBuffer output)
            throws LoginException, CertificateException, SignatureException, ApiException {
        return collectUnregistered(control, possibleCerts, output, false);
    }

    /**
     * A List argument is used as it is and is changed by the registration. Any other collection is
     * copied first, so the caller's collection stays as it was.
     */
    public static List<X509Certificate> collectUnregistered(A2ApiControl control,
                                                            Collection<X509Certificate> possibleCerts,
                                                            StringBuffer output, boolean persist)
            throws LoginException, CertificateException, SignatureException, ApiException {
        List list;
        if ((possibleCerts instanceof List)) {
            list = (List) possibleCerts;
        } else {
            list = new ArrayList<X509Certificate>();
            list.addAll(possibleCerts);
        }
        return collectUnregistered(control, list, output, persist);
    }

    public static List<X509Certificate> collectUnregistered(A2ApiControl control, List<X509Certificate> possibleCerts,
                                                            StringBuffer output)
            throws LoginException, CertificateException, SignatureException, ApiException {
        return collectUnregistered(control, possibleCerts, output, false);
    }

    /**
     * Registers self-signed candidates as trust anchors, then CA candidates as intermediates, and
     * returns those for which the registry's register call returned null. Each successful
     * registration removes the certificate from possibleCerts, so the caller's list ends up
     * holding what was not registered. Every attempt is numbered in the report appended to output.
     */
    public static List<X509Certificate> collectUnregistered(A2ApiControl control, List<X509Certificate> possibleCerts,
                                                            StringBuffer output, boolean persist)
            throws LoginException, CertificateException, SignatureException, ApiException {
        boolean alternateFlow = CertUtil.singlePass;
        StringBuffer sb = new StringBuffer();
        int rcfCount = 0;
        ArrayList unregCerts = new ArrayList();
        // Both registries are fetched before the permission check, so a failure to fetch them is
        // raised first.
        TrustAnchorRegistry trustAnchorRegistry = control.serviceGetTrustAnchorRegistry();
        IntermediateCertRegistry intermediateRegistry = control.serviceGetIntermediateCertRegistry();
        // Without the right named by strings[47] and strings[50], a BadApiUsageException is thrown
        // before anything is registered.
        if (!CertUtil.hasRight(control, strings[47], strings[50])) {
            throw new BadApiUsageException(strings[48]);
        }
        List certs = new ArrayList();
        certs.addAll(possibleCerts);
        // With persist, the issuers of the candidates are searched too (findIssuers may load
        // certificates from CA Issuers locations). Those not already among possibleCerts join the
        // trust-anchor pass, ordered by CertUtil.splitByRoot with the groups containing a root
        // first.
        if (persist) {
            List persistedCandidateCerts = new ArrayList();
            ListIterator listIterator = certs.listIterator();
            while (listIterator.hasNext()) {
                List issuers2 = findIssuers((X509Certificate) listIterator.next(), certs);
                if (issuers2.size() > 0) {
                    Iterator iterator2 = issuers2.iterator();
                    do {
                        if (!iterator2.hasNext()) {
                            break;
                        }
                        X509Certificate issuerCert = (X509Certificate) iterator2.next();
                        if (!persistedCandidateCerts.contains(issuerCert) && !possibleCerts.contains(issuerCert)) {
                            persistedCandidateCerts.add(issuerCert);
                        }
                    } while (!alternateFlow);
                }
                if (alternateFlow) {
                    break;
                }
            }
            if (persistedCandidateCerts.size() > 0) {
                List allCerts = new ArrayList();
                allCerts.addAll(certs);
                allCerts.addAll(persistedCandidateCerts);
                ArrayList rootContainingCertPaths = new ArrayList();
                ArrayList certPathsWithoutRoot = new ArrayList();
                CertUtil.splitByRoot(allCerts, rootContainingCertPaths, certPathsWithoutRoot);
                certs = new ArrayList<X509Certificate>();
                certs.addAll(rootContainingCertPaths);
                certs.addAll(certPathsWithoutRoot);
            }
        }
        ListIterator listIterator = certs.listIterator();
        while (listIterator.hasNext()) {
            X509Certificate x509 = (X509Certificate) listIterator.next();
            // Pass 1 registers only self-signed certificates, as trust anchors. A success removes
            // the certificate from both the working list and possibleCerts, so it is not offered
            // again as an intermediate.
            if (CertUtil.isSelfSigned(x509)) {
                boolean unregistered = false;
                TrustAnchor ta = null;
                String errorMsg = null;
                try {
                    ta = trustAnchorRegistry.register(x509);
                    unregistered = true;
                    listIterator.remove();
                    possibleCerts.remove(x509);
                } catch (CertificateException e) {
                    errorMsg = CertUtil.shortClassName(e.getClass().getName()) + strings[30] + e.getMessage();
                }
                if (unregistered) {
                    if (ta == null) {
                        unregCerts.add(x509);
                        rcfCount++;
                        sb.append(rcfCount).append(strings[36]).append(Util.CertificateDescription(x509))
                                .append("\n");
                        if (alternateFlow) {
                            rcfCount++;
                            sb.append(rcfCount).append(strings[73]).append(Util.CertificateDescription(x509))
                                    .append(" ");
                            sb.append(errorMsg).append("\n");
                        }
                    }
                } else {
                    rcfCount++;
                    sb.append(rcfCount).append(strings[73]).append(Util.CertificateDescription(x509)).append(" ");
                    sb.append(errorMsg).append("\n");
                }
            }
            if (alternateFlow) {
                break;
            }
        }
        // Pass 2 offers each remaining CA certificate to the intermediate registry and repeats the
        // sweep, so a rejected certificate gets another try. dcCount runs from 1 to 9, which
        // allows at most nine sweeps. The sweeps stop early only when possibleCerts becomes empty,
        // which any non-CA entry prevents. A certificate rejected in every sweep is reported nine
        // times.
        int maxDcCount = 10;
        int dcCount = 1;
        // Pass 2 walks possibleCerts, not the working list. Persisted issuer candidates that are
        // not self-signed are therefore never offered as intermediates.
        while (dcCount < maxDcCount && (possibleCerts.size() != 0 || alternateFlow)) {
            ListIterator intermediateIterator = possibleCerts.listIterator();
            while (intermediateIterator.hasNext()) {
                X509Certificate x509 = (X509Certificate) intermediateIterator.next();
                if (CertUtil.isCaCertificate(x509)) {
                    boolean unregistered = false;
                    X509Certificate registeredCert = null;
                    String errorMsg = null;
                    try {
                        registeredCert = intermediateRegistry.register(x509);
                        unregistered = true;
                        intermediateIterator.remove();
                        possibleCerts.remove(x509);
                    } catch (CertificateException e) {
                        errorMsg = CertUtil.shortClassName(e.getClass().getName()) + strings[30] + e.getMessage();
                    }
                    if (unregistered) {
                        if (registeredCert == null) {
                            unregCerts.add(x509);
                            rcfCount++;
                            sb.append(rcfCount).append(strings[36]).append(Util.CertificateDescription(x509))
                                    .append("\n");
                            if (alternateFlow) {
                                rcfCount++;
                                sb.append(rcfCount).append(strings[73]).append(Util.CertificateDescription(x509))
                                        .append(" ");
                                sb.append(errorMsg).append("\n");
                            }
                        }
                    } else {
                        rcfCount++;
                        sb.append(rcfCount).append(strings[73]).append(Util.CertificateDescription(x509))
                                .append(" ");
                        sb.append(errorMsg).append("\n");
                    }
                }
                if (alternateFlow) {
                    break;
                }
            }
            dcCount++;
            if (alternateFlow) {
                break;
            }
        }
        if (output != null) {
            output.append(sb);
        }
        return unregCerts;
    }

    public static List<X509Certificate> collectRegistered(A2ApiControl control, List<X509Certificate> possibleCerts)
            throws LoginException, CertificateException, SignatureException, ApiException {
        // Defaults to no report.
        return collectRegistered(control, possibleCerts, (StringBuffer) null);
    }

    public static List<X509Certificate> collectRegistered(A2ApiControl control,
                                                          Collection<X509Certificate> possibleCerts)
            throws LoginException, CertificateException, SignatureException, ApiException {
        return collectRegistered(control, possibleCerts, (StringBuffer) null);
    }

    /**
     * A List argument is used as it is and loses every certificate whose lookup does not throw.
     * Any other collection is copied first.
     */
    public static List<X509Certificate> collectRegistered(A2ApiControl control,
                                                          Collection<X509Certificate> possibleCerts,
                                                          StringBuffer output)
            throws LoginException, CertificateException, SignatureException, ApiException {
        List list;
        if ((possibleCerts instanceof List)) {
            list = (List) possibleCerts;
        } else {
            list = new ArrayList<X509Certificate>();
            list.addAll(possibleCerts);
        }
        return collectRegistered(control, list, output);
    }

    /**
     * Looks candidates up in the registries instead of registering them, and returns those found:
     * self-signed ones in the trust-anchor registry, then CA certificates in the intermediate
     * registry. Any lookup that does not throw removes the certificate from possibleCerts, even
     * when it returns null; such certificates are neither returned nor retried. Lookups that throw
     * are ignored without a report.
     */
    public static List<X509Certificate> collectRegistered(A2ApiControl control, List<X509Certificate> possibleCerts,
                                                          StringBuffer output)
            throws LoginException, CertificateException, SignatureException, ApiException {
        boolean alternateFlow = CertUtil.singlePass;
        StringBuffer sb = new StringBuffer();
        int rcfCount = 0;
        TrustAnchorRegistry trustAnchorRegistry = control.serviceGetTrustAnchorRegistry();
        IntermediateCertRegistry intermediateRegistry = control.serviceGetIntermediateCertRegistry();
        // The same right as in collectUnregistered is required, and it is checked after both
        // registries have been fetched.
        if (!CertUtil.hasRight(control, strings[47], strings[50])) {
            throw new BadApiUsageException(strings[48]);
        }
        ArrayList regCerts = new ArrayList();
        ListIterator listIterator = possibleCerts.listIterator();
        while (listIterator.hasNext()) {
            X509Certificate x509 = (X509Certificate) listIterator.next();
            if (CertUtil.isSelfSigned(x509)) {
                boolean registered = false;
                TrustAnchor ta = null;
                try {
                    ta = trustAnchorRegistry.find(x509);
                    registered = true;
                    listIterator.remove();
                } catch (Exception e) {
                }
                if (ta != null && registered) {
                    rcfCount++;
                    sb.append(rcfCount).append(strings[49]).append(Util.CertificateDescription(x509)).append("\n");
                    regCerts.add(x509);
                }
            }
            if (alternateFlow) {
                break;
            }
        }
        // At most nine sweeps, as in collectUnregistered. Only certificates whose lookup threw,
        // and non-CA entries, stay in the list, so later sweeps retry just those.
        int maxDcCount = 10;
        int dcCount = 1;
        while (dcCount < maxDcCount && (possibleCerts.size() != 0 || alternateFlow)) {
            ListIterator intermediateIterator = possibleCerts.listIterator();
            while (intermediateIterator.hasNext()) {
                X509Certificate x509 = (X509Certificate) intermediateIterator.next();
                if (CertUtil.isCaCertificate(x509)) {
                    boolean registered = false;
                    X509Certificate registeredCert = null;
                    try {
                        registeredCert = intermediateRegistry.find(x509);
                        registered = true;
                        intermediateIterator.remove();
                    } catch (Exception e) {
                    }
                    if (registeredCert != null && registered) {
                        rcfCount++;
                        sb.append(rcfCount).append(strings[49]).append(Util.CertificateDescription(x509))
                                .append("\n");
                        regCerts.add(x509);
                    }
                }
                if (alternateFlow) {
                    break;
                }
            }
            dcCount++;
            if (alternateFlow) {
                break;
            }
        }
        if (output != null) {
            output.append(sb);
        }
        return regCerts;
    }

    /**
     * Builds a PKIX path from x509 to one of trusted through the intermediate certificates,
     * validates the built path with the same parameters, and returns both results together. The
     * date is validUntil; a null date means the current time, as PKIXParameters defines. Every
     * failure, including an empty trusted collection (which PKIXBuilderParameters rejects), is
     * wrapped in a CertPathBuilderException with strings[82].
     */
    public static PathBuildResult runBuilder(X509Certificate x509, Date validUntil, PkixSettings config,
                                            A2ApiControl control, Collection trusted, Collection intermediate)
            throws CertPathBuilderException {
        boolean alternateFlow = CertUtil.singlePass;
        CertPathResult result = new CertPathResult();
        boolean neverClean = true;
        try {
            // Provider choice: a provider named by the model property strings[84] wins. Otherwise
            // a certificate without a certificate policies extension uses the provider that Util
            // supplies, and one with the extension uses the platform default for the algorithm.
            String extractedName = control.getA2ApiModel().getProperty(strings[84]);
            CertPathBuilder cpb;
            if (!Util.Empty(extractedName)) {
                cpb = CertPathBuilder.getInstance(strings[83], extractedName);
            } else {
                boolean containsPolicies = Util.ContainsCertificatePoliciesExtension(x509);
                Provider p = Util.GetTelviliaProvider();
                if (!containsPolicies) {
                    cpb = CertPathBuilder.getInstance(strings[83], p);
                } else {
                    cpb = CertPathBuilder.getInstance(strings[83]);
                }
            }
            // Every certificate is cloned for the builder's provider. neverClean is cleared only
            // for the provider named by strings[86], and the same value goes to every clone, so
            // the target, the anchors and the intermediates are prepared alike.
            Provider builderProvider = cpb.getProvider();
            if (builderProvider.getName().equals(strings[86])) {
                neverClean = false;
            }
            X509Certificate targetX509Cert = Util.CloneCertificate(x509, neverClean,
                    builderProvider);
            // The selector fixes the target. The target is also placed in its own collection
            // store, so the builder can find it even when the intermediate store does not contain
            // it.
            X509CertSelector selector = new X509CertSelector();
            selector.setCertificate(targetX509Cert);
            Set trustAnchors = new HashSet();
            // Anchors are created without name constraints. Under singlePass only the first
            // trusted certificate becomes an anchor, and trusted must hold only X509Certificate
            // objects.
            for (X509Certificate ta : (Collection<X509Certificate>) trusted) {
                X509Certificate clonedTa = Util.CloneCertificate(ta, neverClean,
                        builderProvider);
                trustAnchors.add(new TrustAnchor(clonedTa, null));
                if (alternateFlow) {
                    break;
                }
            }
            Set targetCertSet = new HashSet();
            targetCertSet.add(targetX509Cert);
            CollectionCertStoreParameters targetCertStoreParams = new CollectionCertStoreParameters(targetCertSet);
            CertStore certifStore = CertStore.getInstance(strings[85], targetCertStoreParams);
            CertStore cs = Util.CreateCertStore(intermediate, neverClean, builderProvider);
            // The configured initial policies are copied into a sorted set. An empty set accepts
            // any policy, as PKIXParameters defines.
            Set initialPolicies = new TreeSet();
            for (String initPolicy : config.getInitialPolicies()) {
                initialPolicies.add(initPolicy);
                if (alternateFlow) {
                    break;
                }
            }
            PKIXBuilderParameters params = new PKIXBuilderParameters(trustAnchors, selector);
            params.setExplicitPolicyRequired(config.isExplicitPolicyRequired());
            params.setPolicyMappingInhibited(config.isPolicyMappingInhibited());
            params.setAnyPolicyInhibited(config.isAnyPolicyInhibited());
            params.setInitialPolicies(initialPolicies);
            params.setPolicyQualifiersRejected(config.isPolicyQualifiersRejected());
            params.addCertStore(cs);
            params.addCertStore(certifStore);
            params.setDate(validUntil);
            // Revocation is not checked here, so a built path may contain revoked certificates.
            params.setRevocationEnabled(false);
            // The builder result holds the path without the anchor. Validating that path again
            // with the same parameters gives the validator result, which is stored alongside it.
            CertPathBuilderResult cpbResult = cpb.build(params);
            result.setBuilderResult((PKIXCertPathBuilderResult) cpbResult);
            CertPath certPath = cpbResult.getCertPath();
            result.setValidatorResult((PKIXCertPathValidatorResult) CertPathValidator
                    .getInstance(strings[83], builderProvider).validate(certPath, params));
            return result;
        } catch (Throwable t) {
            throw new CertPathBuilderException(strings[82], t);
        }
    }

    /**
     * Copies the array into a list. A null or empty array leaves coll null, and the collection
     * overload then returns an empty string.
     */
    public static String describeAll(Object[] objects, String description) {
        boolean alternateFlow = CertUtil.singlePass;
        Collection coll = null;
        if ((objects != null) && (objects.length > 0)) {
            coll = new ArrayList();
            int ii = 0;
            do {
                if (ii >= objects.length) {
                    break;
                }
                coll.add(objects[ii]);
                ii++;
            } while (!alternateFlow);
        }
        return describeAll(coll, description);
    }

    /**
     * Renders a numbered list with one entry per object: position, total and short class name,
     * then a description for trust anchors, certificates, CRLs, OCSP responses, timestamp
     * responses and raw byte arrays. Objects of other types get only the class name, and null
     * entries get strings[31]. The raw toString is appended only when an OCSP or timestamp
     * description throws.
     */
    public static String describeAll(Collection<Object> objectColl, String description) {
        boolean alternateFlow = CertUtil.singlePass;
        if ((objectColl != null) && (objectColl.size() != 0)) {
            StringBuffer sb = new StringBuffer();
            if (!Util.Empty(description)) {
                sb.append(description).append("\n");
            }
            int i = 0;
            int size = objectColl.size();
            for (Object object : objectColl) {
                if (i > 0) {
                    sb.append("\n");
                }
                i++;
                sb.append(i).append("").append(size).append(strings[30]);
                if (object == null) {
                    sb.append(strings[31]);
                    if (!alternateFlow) {
                        continue;
                    }
                }
                sb.append(CertUtil.shortClassName(object.getClass().getName())).append(" ");
                boolean located = true;
                // The labelled block lets a matching type skip the remaining type checks.
                render:
                {
                    if ((object instanceof TrustAnchor)) {
                        sb.append(CertUtil.describeCertificate(((TrustAnchor) object).getTrustedCert()));
                        if (!alternateFlow) {
                            break render;
                        }
                    }
                    if ((object instanceof X509Certificate)) {
                        sb.append(CertUtil.describeCertificate((X509Certificate) object));
                        if (!alternateFlow) {
                            break render;
                        }
                    }
                    if ((object instanceof X509CRL)) {
                        sb.append(Util.CRLDescription((X509CRL) object));
                        if (!alternateFlow) {
                            break render;
                        }
                    }
                    if ((object instanceof OcspResponse)) {
                        try {
                            sb.append(OCSPUtils.describe((OcspResponse) object));
                            break render;
                        } catch (Throwable ignored) {
                            located = false;
                            if (!alternateFlow) {
                                break render;
                            }
                        }
                    }
                    if ((object instanceof byte[]) || (object instanceof TimeStampResp)) {
                        try {
                            if ((object instanceof TimeStampResp)) {
                                sb.append(TimeStampEncoding.describe(((TimeStampResp) object).getEncoded()));
                                if (alternateFlow) {
                                    sb.append(TimeStampEncoding.describe((byte[]) object));
                                }
                            } else {
                                sb.append(TimeStampEncoding.describe((byte[]) object));
                            }
                        } catch (Throwable ignored) {
                            located = false;
                        }
                    }
                }
                if (!located) {
                    sb.append("" + object);
                }
                if (alternateFlow) {
                    break;
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Installs the provider class named by strings[54] in the JCA Security registry and creates
     * one Base64Encoder and one Base64Decoder. Failures are printed to standard output with a
     * stack trace and are not thrown.
     */
    public static void registerProvider(String[] args) {
        try {
            // Security.addProvider adds the provider at the lowest priority and does nothing if a
            // provider with the same name is already installed.
            Security.addProvider((Provider) Class.forName(strings[54]).newInstance());
            new Base64Encoder();
            new Base64Decoder();
        } catch (Throwable t) {
            System.out.println(strings[53] + t);
            t.printStackTrace();
        }
    }

    /**
     * Turns s into a char array for unmask. Empty input, and input of two or more characters,
     * comes back unchanged; a one-character input has that character XORed with 3. The do-while
     * body runs once, because the length is never zero after the first check.
     */
    private static char[] toChars(String s) {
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
        current[0] ^= 3;
        return result;
    }

    /**
     * XORs every character in place with one of five constants, chosen by its position modulo 5,
     * and returns the result as an interned String. Empty input gives an empty String. The
     * argument array is modified, so it must not be reused afterwards.
     */
    private static String unmask(char[] chars) {
        int length = chars.length;
        if (length == 0) {
            return "";
        }
        int index = 0;
        int limit = length;
        char[] source = chars;
        int checkEnd;
        if (length <= 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        // checkEnd alternates between transforming one character and testing whether index has
        // reached the length. A one-character array is therefore transformed once and then
        // returned.
        while (true) {
            if (checkEnd != 0) {
                if (limit <= index) {
                    return new String(source).intern();
                }
                checkEnd = 0;
                continue;
            }
            char[] target = source;
            int position = index;
            while (true) {
                char ch = target[position];
                int key;
                // The five keys cycle: positions 0, 5, 10 and so on use the first, positions 1, 6,
                // 11 the second, and so on.
                switch (index % 5) {
                    case 0:
                        key = 71;
                        break;
                    case 1:
                        key = 36;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 6;
                        break;
                    default:
                        key = 3;
                        break;
                }
                target[position] = (char) (ch ^ key);
                index++;
                if (limit != 0) {
                    checkEnd = 1;
                    break;
                }
                target = source;
                position = limit;
            }
        }
    }
}
