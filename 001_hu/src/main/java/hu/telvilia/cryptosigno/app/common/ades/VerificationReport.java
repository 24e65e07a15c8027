/*
 * Puts one of four verification outcomes (an XML signature result, a CertificateSource, an AdES
 * result or an ASiC result) behind a single set of getters, so callers can read status, times,
 * certificates, revocation data and time stamps without knowing which kind they hold. Each
 * constructor fills one field and leaves the others null, and the getters probe the fields in the
 * fixed order XML, CertificateSource, AdES, ASiC, while a few read only the XML result. Many
 * getters read the static AdESVerifierPanel.alternateFlow flag on every call. When it is false,
 * the first non-null source answers. When it is true, probing continues, so a later non-null
 * source overwrites an earlier one and collection copies stop after their first element.
 */
package hu.telvilia.cryptosigno.app.common.ades;

import hu.telvilia.cryptosigno.api.TimeStampDecodeException;
import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.api.a2.ocsp.objects.OcspResponse;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XMLSignatureVerificationResult;
import hu.telvilia.cryptosigno.api.a2.xml.objects.InsideToBeSignedInfo;
import hu.telvilia.cryptosigno.api.a2.xml.objects.SignatureObject;
import hu.telvilia.cryptosigno.api.a2.xml.xades.XadesProperty;
import hu.telvilia.cryptosigno.api.ades.AdESUtils;
import hu.telvilia.cryptosigno.api.ades.AdESVerificationResult;
import hu.telvilia.cryptosigno.app.common.CertUtil;
import hu.telvilia.cryptosigno.app.common.asic.AsicVerificationResult;
import hu.telvilia.cryptosigno.app.common.verification.CertificateSource;

import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import telvilia.tsa.asn.tsp.TimeStampResp;

/**
 * Leíró objektum, amelynek segítségével az AdES, az ASiC és az egyéb formátumok
 * ellenőrzési eredményei egységesen kezelhetőek.
 */
public class VerificationReport {

  /**
   * Assigned in the static initializer from LogFactory, with a name that first passes through
   * decode.
   */
  protected static Log log;

  /**
   * Set only by the XML constructor; each getter checks it before any other source.
   */
  protected XMLSignatureVerificationResult xmlResult;

  /**
   * Set only by the CertificateSource constructor; several getters have no data for it and return
   * an empty string, null or false in its place.
   */
  protected CertificateSource commonResult;

  protected AdESVerificationResult adesResult;

  protected AsicVerificationResult asicResult;

  /**
   * Each of the four constructors stores its argument in one field and leaves the other three
   * null; a null argument leaves all four null, so every getter then returns its default.
   */
  public VerificationReport(XMLSignatureVerificationResult xmlResult) {
    this.xmlResult = xmlResult;
  }

  public VerificationReport(CertificateSource commonResult) {
    this.commonResult = commonResult;
  }

  public VerificationReport(AdESVerificationResult adesResult) {
    this.adesResult = adesResult;
  }

  public VerificationReport(AsicVerificationResult asicResult) {
    this.asicResult = asicResult;
  }

  public XMLSignatureVerificationResult getXmlResult() {
    return xmlResult;
  }

  public CertificateSource getCommonResult() {
    return commonResult;
  }

  public AdESVerificationResult getAdesResult() {
    return adesResult;
  }

  public AsicVerificationResult getAsicResult() {
    return asicResult;
  }

  /**
   * Picks the status string of the chosen source, then returns the second class constant instead
   * when that text equals the first; with no source set, an empty string goes into that
   * comparison.
   */
  public String getResult() {
    boolean alternateFlow = AdESVerifierPanel.alternateFlow;
    String result = "";

    // The labelled block lets the non-alternate path leave early with break rather than return, so
    // the constant substitution below still applies to whichever result was chosen.
    evaluate: {
      if (xmlResult != null) {
        result = xmlResult.getResult();
        if (!alternateFlow)
          break evaluate;
      }
      if (commonResult != null) {
        // A CertificateSource carries no status text here, so it contributes an empty string.
        result = "";
        if (!alternateFlow)
          break evaluate;
      }
      if (adesResult != null) {
        result = adesResult.getResult();
        if (!alternateFlow)
          break evaluate;
      }
      if (asicResult != null)
        result = asicResult.getResult();
    }

    if (strings[0].equals(result))
      return strings[1];
    else
      return result;
  }

  /**
   * False when no source is set or the chosen source is a CertificateSource; otherwise the chosen
   * source's own flag, with the last non-null source winning when alternateFlow is on.
   */
  public boolean isChangedDuringVerification() {
    boolean alternateFlow = AdESVerifierPanel.alternateFlow;
    boolean result = false;

    if (xmlResult != null) {
      result = xmlResult.isChangedDuringVerification();
      if (!alternateFlow)
        return result;
    }
    if (commonResult != null) {
      result = false;
      if (!alternateFlow)
        return result;
    }
    if (adesResult != null) {
      result = adesResult.isChangedDuringVerification();
      if (!alternateFlow)
        return result;
    }
    if (asicResult != null)
      result = asicResult.isChangedDuringVerification();

    return result;
  }

  /**
   * Builds a report string through CertUtil for XML and CertificateSource results and through
   * AdESUtils for AdES results; an ASiC result produces an empty string.
   */
  public String getPrintedInfo(String signatureName) {
    boolean alternateFlow = AdESVerifierPanel.alternateFlow;
    String printedInfo = "";
    // Verbose output is fixed on, because this local is never changed before it is passed to
    // AdESUtils.
    boolean verbose = true;

    if (xmlResult != null) {
      printedInfo = CertUtil.printVerificationResult(xmlResult, signatureName);
      if (!alternateFlow)
        return printedInfo;
    }
    if (commonResult != null) {
      printedInfo = CertUtil.printVerificationResult(commonResult, signatureName);
      if (!alternateFlow)
        return printedInfo;
    }
    if (adesResult != null) {
      printedInfo = AdESUtils.PrintVerificationResult(adesResult, signatureName, verbose);
      if (!alternateFlow)
        return printedInfo;
    }
    if (asicResult != null)
      printedInfo = "";

    return printedInfo;
  }

  /**
   * This chain ignores alternateFlow, so the first non-null source in the order XML,
   * CertificateSource, AdES, ASiC answers; an ASiC result yields null.
   */
  public Date getSigningTime() {
    Date signingTime = null;

    if (xmlResult != null)
      signingTime = xmlResult.getSigningTime();
    else if (commonResult != null)
      signingTime = commonResult.getSigningTime();
    else if (adesResult != null)
      signingTime = adesResult.getSigningTime();
    else if (asicResult != null)
      signingTime = null;

    return signingTime;
  }

  /**
   * Same fixed-order chain as getSigningTime, but ASiC results answer too; a
   * TimeStampDecodeException from the chosen source propagates to the caller.
   */
  public Date getStampedSigningTime() throws TimeStampDecodeException {
    Date stampedSigningTime = null;

    if (xmlResult != null)
      stampedSigningTime = xmlResult.getStampedSigningTime();
    else if (commonResult != null)
      stampedSigningTime = commonResult.getStampedSigningTime();
    else if (adesResult != null)
      stampedSigningTime = adesResult.getStampedSigningTime();
    else if (asicResult != null)
      stampedSigningTime = asicResult.getStampedSigningTime();

    return stampedSigningTime;
  }

  /**
   * Prefers the time-stamped signing time; if decoding the stamp fails or it gives null, falls
   * back to getSigningTime, which can itself return null.
   */
  public Date getBestSigningTime() {
    Date bestSigningTime = null;
    try {
      bestSigningTime = getStampedSigningTime();
    } catch (TimeStampDecodeException ex) {
      bestSigningTime = null;
    }

    if (bestSigningTime == null)
      bestSigningTime = getSigningTime();

    return bestSigningTime;
  }

  /**
   * An XML result answers alone when present. A CertificateSource yields null and ends the lookup
   * unless alternateFlow is set, in which case an AdES or ASiC result may still supply the date.
   */
  public Date getEndOfGracePeriod() {
    Date endOfGracePeriod = null;

    if (xmlResult != null)
      endOfGracePeriod = xmlResult.getEndOfGracePeriod();
    else {
      if (commonResult != null) {
        endOfGracePeriod = null;
        if (!AdESVerifierPanel.alternateFlow)
          return endOfGracePeriod;
      }
      if (adesResult != null)
        endOfGracePeriod = adesResult.getEndOfGracePeriod();
      else if (asicResult != null)
        endOfGracePeriod = asicResult.getEndOfGracePeriod();
    }

    return endOfGracePeriod;
  }

  public X509Certificate getSignerCertificate() {
    X509Certificate signerCertificate = null;

    if (xmlResult != null)
      signerCertificate = xmlResult.getSignerCertificate();
    else if (commonResult != null)
      signerCertificate = commonResult.getSignerCertificate();
    else if (adesResult != null)
      signerCertificate = adesResult.getSignerCertificate();
    else if (asicResult != null)
      signerCertificate = asicResult.getSignerCertificate();

    return signerCertificate;
  }

  /**
   * Uses the XML result's own flag when present and alternateFlow is off; otherwise checks the
   * certificate from getSignerCertificate with Util.ContainsQcCompliance, keeping false, or the
   * XML flag, when there is no signer certificate.
   */
  public boolean hasQcCompliance() {
    boolean hasQcCompliance = false;
    if (xmlResult != null) {
      hasQcCompliance = xmlResult.hasQcCompliance();
      if (!AdESVerifierPanel.alternateFlow)
        return hasQcCompliance;
    }

    X509Certificate signerCert = getSignerCertificate();
    if (signerCert != null)
      hasQcCompliance = Util.ContainsQcCompliance(signerCert);

    return hasQcCompliance;
  }

  /**
   * Only an XML result carries a signing policy; every other kind yields an empty string.
   */
  public String getSigningPolicy() {
    String signingPolicy = "";

    if (xmlResult != null)
      signingPolicy = xmlResult.getSigningPolicy();

    return signingPolicy;
  }

  /**
   * Uses the same source order and flag handling as getResult, with a CertificateSource
   * contributing an empty string.
   */
  public String getInvalidInfo() {
    boolean alternateFlow = AdESVerifierPanel.alternateFlow;
    String invalidInfo = "";

    if (xmlResult != null) {
      invalidInfo = xmlResult.getInvalidInfo();
      if (!alternateFlow)
        return invalidInfo;
    }
    if (commonResult != null) {
      invalidInfo = "";
      if (!alternateFlow)
        return invalidInfo;
    }
    if (adesResult != null) {
      invalidInfo = adesResult.getInvalidInfo();
      if (!alternateFlow)
        return invalidInfo;
    }
    if (asicResult != null)
      invalidInfo = asicResult.getInvalidInfo();

    return invalidInfo;
  }

  /**
   * Same source order as getInvalidInfo, with an empty string for a CertificateSource or when no
   * source is set.
   */
  public String getUnknownInfo() {
    boolean alternateFlow = AdESVerifierPanel.alternateFlow;
    String unknownInfo = "";

    if (xmlResult != null) {
      unknownInfo = xmlResult.getUnknownInfo();
      if (!alternateFlow)
        return unknownInfo;
    }
    if (commonResult != null) {
      unknownInfo = "";
      if (!alternateFlow)
        return unknownInfo;
    }
    if (adesResult != null) {
      unknownInfo = adesResult.getUnknownInfo();
      if (!alternateFlow)
        return unknownInfo;
    }
    if (asicResult != null)
      unknownInfo = asicResult.getUnknownInfo();

    return unknownInfo;
  }

  /**
   * Same source order as getInvalidInfo, with an empty string for a CertificateSource or when no
   * source is set.
   */
  public String getFullInfo() {
    boolean alternateFlow = AdESVerifierPanel.alternateFlow;
    String fullInfo = "";

    if (xmlResult != null) {
      fullInfo = xmlResult.getFullInfo();
      if (!alternateFlow)
        return fullInfo;
    }
    if (commonResult != null) {
      fullInfo = "";
      if (!alternateFlow)
        return fullInfo;
    }
    if (adesResult != null) {
      fullInfo = adesResult.getFullInfo();
      if (!alternateFlow)
        return fullInfo;
    }
    if (asicResult != null)
      fullInfo = asicResult.getFullInfo();

    return fullInfo;
  }

  /**
   * Defaults to an empty array when no source is set; a null returned by a delegate is passed
   * through unchanged.
   */
  public Exception[] getExceptions() {
    boolean alternateFlow = AdESVerifierPanel.alternateFlow;
    Exception[] exceptions = new Exception[0];

    if (xmlResult != null) {
      exceptions = xmlResult.getExceptions();
      if (!alternateFlow)
        return exceptions;
    }
    if (commonResult != null) {
      exceptions = commonResult.getExceptions();
      if (!alternateFlow)
        return exceptions;
    }
    if (adesResult != null) {
      exceptions = adesResult.getExceptions();
      if (!alternateFlow)
        return exceptions;
    }
    if (asicResult != null)
      exceptions = asicResult.getExceptions();

    return exceptions;
  }

  public int getExploredFormatType() {
    boolean alternateFlow = AdESVerifierPanel.alternateFlow;
    // -999 is returned only when no source is set.
    int exploredFormatType = -999;

    if (xmlResult != null) {
      exploredFormatType = xmlResult.getExploredFormatType();
      if (!alternateFlow)
        return exploredFormatType;
    }
    if (commonResult != null) {
      exploredFormatType = commonResult.getExploredFormatType();
      if (!alternateFlow)
        return exploredFormatType;
    }
    if (adesResult != null) {
      exploredFormatType = adesResult.getExploredFormatType();
      if (!alternateFlow)
        return exploredFormatType;
    }
    // An ASiC result reports the fixed type 3001 here instead of being asked for its own value.
    if (asicResult != null)
      exploredFormatType = 3001;

    return exploredFormatType;
  }

  /**
   * For XML and CertificateSource results, CertUtil derives the algorithm; AdES and ASiC results
   * report their own.
   */
  public String getSignatureAlgorithm() {
    boolean alternateFlow = AdESVerifierPanel.alternateFlow;
    String signatureAlgorithm = "";

    if (xmlResult != null) {
      signatureAlgorithm = CertUtil.getSignatureAlgorithm(xmlResult);
      if (!alternateFlow)
        return signatureAlgorithm;
    }
    if (commonResult != null) {
      signatureAlgorithm = CertUtil.getSignatureAlgorithm(commonResult);
      if (!alternateFlow)
        return signatureAlgorithm;
    }
    if (adesResult != null) {
      signatureAlgorithm = adesResult.getSignatureAlgorithm();
      if (!alternateFlow)
        return signatureAlgorithm;
    }
    if (asicResult != null)
      signatureAlgorithm = asicResult.getSignatureAlgorithm();

    return signatureAlgorithm;
  }

  /**
   * Copies the XML result's signed properties into a new TreeMap, so changes to the returned map
   * leave the source map alone. With alternateFlow set, only the entry with the smallest key is
   * copied, because the sorted key set iterates in ascending order. Other result kinds give an
   * empty map.
   */
  public SortedMap<String, XadesProperty> getSignedPropertyMap() {
    SortedMap<String, XadesProperty> map = new TreeMap<String, XadesProperty>();

    if (xmlResult != null) {
      SortedMap<String, XadesProperty> xmlResultMap = xmlResult.getSignedPropertyMap();

      for (Iterator<String> it = xmlResultMap.keySet().iterator(); it.hasNext(); ) {
        String name = it.next();
        map.put(name, xmlResultMap.get(name));
        if (AdESVerifierPanel.alternateFlow)
          break;
      }
    }

    return map;
  }

  /**
   * Same copying rule as getSignedPropertyMap, applied to the unsigned properties.
   */
  public SortedMap<String, XadesProperty> getUnsignedPropertyMap() {
    SortedMap<String, XadesProperty> map = new TreeMap<String, XadesProperty>();

    if (xmlResult != null) {
      SortedMap<String, XadesProperty> xmlResultMap = xmlResult.getUnsignedPropertyMap();

      for (Iterator<String> it = xmlResultMap.keySet().iterator(); it.hasNext(); ) {
        String name = it.next();
        map.put(name, xmlResultMap.get(name));
        if (AdESVerifierPanel.alternateFlow)
          break;
      }
    }

    return map;
  }

  /**
   * Same copying rule as getSignedPropertyMap, applied to the signed info entries.
   */
  public SortedMap<String, String> getSignedInfoMap() {
    SortedMap<String, String> map = new TreeMap<String, String>();

    if (xmlResult != null) {
      SortedMap<String, String> xmlResultMap = xmlResult.getSignedInfoMap();

      for (Iterator<String> it = xmlResultMap.keySet().iterator(); it.hasNext(); ) {
        String name = it.next();
        map.put(name, xmlResultMap.get(name));
        if (AdESVerifierPanel.alternateFlow)
          break;
      }
    }

    return map;
  }

  /**
   * Same copying rule as getSignedPropertyMap, applied to the unsigned info entries.
   */
  public SortedMap<String, String> getUnsignedInfoMap() {
    SortedMap<String, String> map = new TreeMap<String, String>();

    if (xmlResult != null) {
      SortedMap<String, String> xmlResultMap = xmlResult.getUnsignedInfoMap();

      for (Iterator<String> it = xmlResultMap.keySet().iterator(); it.hasNext(); ) {
        String name = it.next();
        map.put(name, xmlResultMap.get(name));
        if (AdESVerifierPanel.alternateFlow)
          break;
      }
    }

    return map;
  }

  /**
   * Copies the XML result's objects into a new Vector and returns it when alternateFlow is off.
   * With alternateFlow on, only the first object of each source is copied, and the
   * CertificateSource's first object is appended after the XML one: XML [a, b] and source [c, d]
   * give [a, c]. AdES and ASiC results contribute nothing.
   */
  public Vector<SignatureObject> getSignatureObjects() {
    Vector<SignatureObject> objects = new Vector<SignatureObject>();

    if (xmlResult != null) {
      Vector<SignatureObject> xmlResultObjects = xmlResult.getSignatureObjects();

      for (int i = 0, size = xmlResultObjects.size(); i < size; i++) {
        objects.addElement(xmlResultObjects.elementAt(i));
        if (AdESVerifierPanel.alternateFlow)
          break;
      }
      if (!AdESVerifierPanel.alternateFlow)
        return objects;
    }
    if (commonResult != null) {
      Vector<SignatureObject> certificateSourceObjects = commonResult.getSignatureObjects();

      for (int i = 0, size = certificateSourceObjects.size(); i < size; i++) {
        objects.addElement(certificateSourceObjects.elementAt(i));
        if (AdESVerifierPanel.alternateFlow)
          break;
      }
    }

    return objects;
  }

  /**
   * Builds its Vector by the same rules as getSignatureObjects, from the inside-to-be-signed
   * infos.
   */
  public Vector<InsideToBeSignedInfo> getInsideToBeSignedInfos() {
    Vector<InsideToBeSignedInfo> insideToBeSignedInfos = new Vector<InsideToBeSignedInfo>();

    if (xmlResult != null) {
      Vector<InsideToBeSignedInfo> xmlResultInfos = xmlResult.getInsideToBeSignedInfos();

      for (int i = 0, size = xmlResultInfos.size(); i < size; i++) {
        insideToBeSignedInfos.addElement(xmlResultInfos.elementAt(i));
        if (AdESVerifierPanel.alternateFlow)
          break;
      }
      if (!AdESVerifierPanel.alternateFlow)
        return insideToBeSignedInfos;
    }
    if (commonResult != null) {
      Vector<InsideToBeSignedInfo> certificateSourceInfos = commonResult.getInsideToBeSignedInfos();

      for (int i = 0, size = certificateSourceInfos.size(); i < size; i++) {
        insideToBeSignedInfos.addElement(certificateSourceInfos.elementAt(i));
        if (AdESVerifierPanel.alternateFlow)
          break;
      }
    }

    return insideToBeSignedInfos;
  }

  /**
   * The XML certificates are copied into a fresh list, while the other sources' lists are returned
   * as the delegate hands them over, without a copy here.
   */
  public List<X509Certificate> getAllCertificates() {
    List<X509Certificate> list = new ArrayList<X509Certificate>();
    if (xmlResult != null) {
      List<X509Certificate> xmlResultList = xmlResult.getAllCertificates();
      for (X509Certificate cert : xmlResultList) {
        list.add(cert);
        if (AdESVerifierPanel.alternateFlow)
          break;
      }
      if (!AdESVerifierPanel.alternateFlow)
        return list;
    }
    // With alternateFlow on, this assignment replaces the one-element XML copy outright instead of
    // adding to it.
    if (commonResult != null) {
      list = commonResult.getAllCertificates();
    }
    else if (adesResult != null)
      list = adesResult.getAllCertificates();
    else if (asicResult != null)
      list = asicResult.getAllCertificates();

    return list;
  }

  /**
   * Same selection and copying rules as getAllCertificates, applied to CRLs.
   */
  public List<X509CRL> getAllCRLs() {
    List<X509CRL> list = new ArrayList<X509CRL>();
    if (xmlResult != null) {
      List<X509CRL> xmlResultList = xmlResult.getAllCRLs();
      for (X509CRL crl : xmlResultList) {
        list.add(crl);
        if (AdESVerifierPanel.alternateFlow)
          break;
      }
      if (!AdESVerifierPanel.alternateFlow)
        return list;
    }
    if (commonResult != null) {
      list = commonResult.getAllCRLs();
    }
    else if (adesResult != null)
      list = adesResult.getAllCRLs();
    else if (asicResult != null)
      list = asicResult.getAllCRLs();

    return list;
  }

  /**
   * Same selection and copying rules as getAllCertificates, applied to OCSP responses.
   */
  public List<OcspResponse> getAllOCSPResponses() {
    List<OcspResponse> list = new ArrayList<OcspResponse>();
    if (xmlResult != null) {
      List<OcspResponse> xmlResultList = xmlResult.getAllOCSPResponses();
      for (OcspResponse response : xmlResultList) {
        list.add(response);
        if (AdESVerifierPanel.alternateFlow)
          break;
      }
      if (!AdESVerifierPanel.alternateFlow)
        return list;
    }
    if (commonResult != null) {
      list = commonResult.getAllOCSPResponses();
    }
    else if (adesResult != null)
      list = adesResult.getAllOCSPResponses();
    else if (asicResult != null)
      list = asicResult.getAllOCSPResponses();

    return list;
  }

  /**
   * Fixed-order chain that ignores alternateFlow; an ASiC result yields null, and a decode failure
   * in the chosen source propagates as TimeStampDecodeException.
   */
  public TimeStampResp getSignatureTimeStamp() throws TimeStampDecodeException {
    TimeStampResp sigTimeStamp = null;

    if (xmlResult != null)
      sigTimeStamp = xmlResult.getSignatureTimeStamp();
    else if (commonResult != null)
      sigTimeStamp = commonResult.getSignatureTimeStamp();
    else if (adesResult != null)
      sigTimeStamp = adesResult.getSignatureTimeStamp();
    else if (asicResult != null)
      sigTimeStamp = null;

    return sigTimeStamp;
  }

  /**
   * Defaults to an empty array. An ASiC result also gives an empty array, replacing whatever an
   * earlier source supplied when alternateFlow let probing reach it.
   */
  public TimeStampResp[] getSignatureTimeStamps() {
    boolean alternateFlow = AdESVerifierPanel.alternateFlow;
    TimeStampResp[] sigTimeStamps = new TimeStampResp[0];

    if (xmlResult != null) {
      sigTimeStamps = xmlResult.getSignatureTimeStamps();
      if (!alternateFlow)
        return sigTimeStamps;
    }
    if (commonResult != null) {
      sigTimeStamps = commonResult.getSignatureTimeStamps();
      if (!alternateFlow)
        return sigTimeStamps;
    }
    if (adesResult != null) {
      sigTimeStamps = adesResult.getSignatureTimeStamps();
      if (!alternateFlow)
        return sigTimeStamps;
    }
    if (asicResult != null)
      sigTimeStamps = new TimeStampResp[0];

    return sigTimeStamps;
  }

  /**
   * Fixed-order chain ignoring alternateFlow; null when no source is set.
   */
  public String getSignatureName() {
    String sigName = null;

    if (xmlResult != null)
      sigName = xmlResult.getSignatureName();
    else if (commonResult != null)
      sigName = commonResult.getSignatureName();
    else if (adesResult != null)
      sigName = adesResult.getSignatureName();
    else if (asicResult != null)
      sigName = asicResult.getSignatureName();

    return sigName;
  }

  /**
   * Only an XML result supplies an XML value; otherwise null.
   */
  public String getXmlValue() {
    String xmlValue = null;
    if (xmlResult != null) {
      xmlValue = xmlResult.getXmlValue();
    }
    return xmlValue;
  }

  /**
   * Filled once in the static initializer; getResult compares against index 0 and substitutes
   * index 1.
   */
  private static final String[] strings;

  static {
    String[] decoded = new String[2];
    decoded[0] = decode("");
    decoded[1] = decode("");
    strings = decoded;
    log = LogFactory.getLog(decode(""));
  }

  /** Reverses the XOR masking of the string constants of this class. */
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    // An empty input returns at once; without this check the do-while body would run once and
    // index chars[0] of an empty array, throwing ArrayIndexOutOfBoundsException.
    if (chars.length == 0)
      return "";
    int index = 0;
    do {
      int key;
      // The key cycles with period 5 over the character position: index 7 gives 7 % 5 = 2 and key
      // 111, and index 10 gives 0 and key 21. XOR is its own inverse, so the same key sequence
      // both masks and unmasks.
      switch (index % 5) {
        case 0:
          key = 21;
          break;
        case 1:
          key = 46;
          break;
        case 2:
          key = 111;
          break;
        case 3:
          key = 47;
          break;
        default:
          key = 89;
          break;
      }
      chars[index] ^= key;
      index++;
    } while (index < chars.length);
    // Interning makes equal decoded constants share one String instance.
    return new String(chars).intern();
  }
}
