/*
 * Converts between three ways of giving verification settings: an XML signature config, an AdES
 * verify context and ASiC verification data. Each constructor stores one source object. Each to*
 * method returns that object unchanged when it already has the wanted type; otherwise it builds a
 * new one by copying the matching settings and uses fixed values where the source has none. If the
 * constructor argument was null, all three fields stay null and every to* method returns null.
 * Only the signature config holds reference resolvers and URIs, so both getters return empty
 * vectors for the other sources.
 */
package hu.telvilia.cryptosigno.app.common.ades;

import hu.telvilia.cryptosigno.api.BadApiUsageException;
import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.api.a2.policy.SignaturePolicy;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XmlSignatureConfig;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.XmlSignatureRequest;
import hu.telvilia.cryptosigno.api.a2.xml.dsig.helpers.ReferenceResolver;
import hu.telvilia.cryptosigno.api.ades.AdESSignaturePolicy;
import hu.telvilia.cryptosigno.api.ades.AdESVerifyContext;
import hu.telvilia.cryptosigno.app.common.asic.AsicVerificationData;

import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AdESContextConverter {

  // XOR-decodes the logger name
  static {
    java.lang.String realName;
    String mangled = "";
    char[] clear = mangled.toCharArray();
    int mask;
    // The key repeats every five characters. This block must finish before log is read, and Java
    // allows a static block to assign log above the field's declaration.
    for (int i = 0; i < clear.length; i++) {
      switch (i % 5) {
        case 0:
          mask = 81;
          break;
        case 1:
          mask = 25;
          break;
        case 2:
          mask = 52;
          break;
        case 3:
          mask = 37;
          break;
        default:
          mask = 53;
          break;
      }
      clear[i] = (char)(clear[i] ^ mask);
    }
    realName = new java.lang.String(clear);
    log = LogFactory.getLog(realName.intern());
  }

  /**
   * Set once in the static block and shared by every instance.
   */
  protected static Log log;
  /**
   * Exactly one of these three fields is set by a constructor; the other two stay null.
   */
  protected AdESVerifyContext verifyContext;
  protected XmlSignatureConfig signatureConfig;
  protected AsicVerificationData asicData;

  public AdESContextConverter(XmlSignatureConfig p_signatureCfg) {
    this.signatureConfig = p_signatureCfg;
  }

  public AdESContextConverter(AdESVerifyContext p_verifyContext) {
    this.verifyContext = p_verifyContext;
  }

  public AdESContextConverter(AsicVerificationData p_asicData) {
    this.asicData = p_asicData;
  }

  /**
   * Uses whichever source is set, checking the signature config first, then the verify context,
   * then the ASiC data.
   */
  public XmlSignatureConfig toSignatureConfig() {
    XmlSignatureConfig sigCfg = null;

    if (this.signatureConfig != null) {
      sigCfg = this.signatureConfig;
    }
    else if (this.verifyContext != null) {
      AdESVerifyContext context = this.verifyContext;
      AdESSignaturePolicy pol = context.getSignaturePolicy();
      // The bare request carries the timestamp digest algorithm. It is used on its own when no
      // policy can be built and is otherwise wrapped inside the policy.
      XmlSignatureRequest biaPolicy = new XmlSignatureRequest(5,
                                                              context.getDigestAlgForTimeStamps());
      biaPolicy.setMode(2);
      biaPolicy.setIncludeSignatureTimeStamp(context.getIncludeSignatureTimeStamp());

      // Request options and extensions come only from the policy, so without one they are not set
      // on the request.
      if (pol != null) {
        biaPolicy.setRequestOptions(pol.getRequestOptions());
        biaPolicy.setRequestExtensions(pol.getRequestExtensions());
      }

      if (pol != null) {
        try {
          // The policy is rebuilt around the new request, so its timestamp digest and flag come
          // from this context and not from the source policy.
          SignaturePolicy sigpol = new SignaturePolicy(pol.getPolicyId(),
                                                       biaPolicy,
                                                       pol.getPolicyData(),
                                                       pol.getSignatureTimeStampDelay(),
                                                       pol.getPathLenConstraint(),
                                                       pol.getPolicyRules(),
                                                       pol.getGracePeriodEnhanced(),
                                                       pol.getGracePeriodQualified(),
                                                       pol.getGracePeriodOCSP());
          sigpol.setTimeStampSignerRevocationCheckEnabled(pol.isTimeStampSignerRevocationCheckEnabled());
          sigpol.setOCSPResponseSignerRevocationCheckEnabled(pol.isOCSPResponseSignerRevocationCheckEnabled());
          sigCfg = new XmlSignatureConfig(sigpol);
        }
        catch (BadApiUsageException e) {
          // If the policy constructor rejects its arguments, the config falls back to the bare
          // request and loses the policy id, data and rules.
          sigCfg = new XmlSignatureConfig(biaPolicy);
        }
      }
      else {
        sigCfg = new XmlSignatureConfig(biaPolicy);
      }

      sigCfg.setIncludeComplementaryTimeStamp(context.getIncludeComplementaryTimeStamp());
      sigCfg.setOCSPRevocationCheckEnabled(context.isOCSPRevocationCheckEnabled());

      // The flag is set directly only when the config carries no policy; otherwise it travels
      // inside the request that was given to the policy.
      if (sigCfg.getSignaturePolicy() == null) {
        sigCfg.setIncludeSignatureTimeStamp(context.getIncludeSignatureTimeStamp());
      }

      sigCfg.setIncludeCompleteCertificateRefs(context.getIncludeCompleteCertificateRefs());
      sigCfg.setIncludeCompleteRevocationRefs(context.getIncludeCompleteRevocationRefs());
      sigCfg.setIncludeCertificateValues(context.getIncludeCertificateValues());
      sigCfg.setIncludeRevocationValues(context.getIncludeRevocationValues());
      // The timestamp digest algorithm also becomes the config's general digest algorithm.
      sigCfg.setDigestAlgorithm(context.getDigestAlgForTimeStamps());
      sigCfg.setAutoOCSPAvailabilityInfos(context.getAutoOCSPAvailabilityInfos());

      // the PBP level takes precedence over the CBP level
      if (!Util.Empty(context.getPBPConformanceLevel())) {
        // When both levels are empty, neither branch runs and the conformance level stays as the
        // new config set it.
        sigCfg.setConformanceLevel(context.getPBPConformanceLevel());
      }
      else if (!Util.Empty(context.getCBPConformanceLevel())) {
        sigCfg.setConformanceLevel(context.getCBPConformanceLevel());
      }
    }
    else if (this.asicData != null) {
      AsicVerificationData asicCfg = this.asicData;
      SignaturePolicy sigpol = asicCfg.getSignaturePolicy();
      XmlSignatureRequest biaPolicy = new XmlSignatureRequest(5,
                                                              asicCfg.getDigestAlgorithm());
      biaPolicy.setMode(2);
      // ASiC data has no signature timestamp setting, so this flag is fixed at 0.
      biaPolicy.setIncludeSignatureTimeStamp(0);

      if (sigpol != null) {
        biaPolicy.setRequestOptions(sigpol.getRequestOptions());
        biaPolicy.setRequestExtensions(sigpol.getRequestExtensions());
      }

      if (sigpol != null) {
        try {
          // As in the context branch, the source policy is rebuilt around the new request, and a
          // rejected policy falls back to the bare request.
          SignaturePolicy sp = new SignaturePolicy(sigpol.getPolicyId(),
                                                   biaPolicy,
                                                   sigpol.getPolicyData(),
                                                   sigpol.getSignatureTimeStampDelay(),
                                                   sigpol.getPathLenConstraint(),
                                                   sigpol.getPolicyRules(),
                                                   sigpol.getGracePeriodEnhanced(),
                                                   sigpol.getGracePeriodQualified(),
                                                   sigpol.getGracePeriodOCSP());
          sp.setTimeStampSignerRevocationCheckEnabled(sigpol.isTimeStampSignerRevocationCheckEnabled());
          sp.setOCSPResponseSignerRevocationCheckEnabled(sigpol.isOCSPResponseSignerRevocationCheckEnabled());
          sigCfg = new XmlSignatureConfig(sp);
        }
        catch (BadApiUsageException e) {
          sigCfg = new XmlSignatureConfig(biaPolicy);
        }
      }
      else {
        sigCfg = new XmlSignatureConfig(biaPolicy);
      }

      // Settings that ASiC data lacks are fixed: the complementary timestamp and complete
      // reference flags are set to 0, and the conformance level is set to empty.
      sigCfg.setIncludeComplementaryTimeStamp(0);
      sigCfg.setOCSPRevocationCheckEnabled(asicCfg.isOCSPRevocationCheckEnabled());
      sigCfg.setIncludeCompleteCertificateRefs(0);
      sigCfg.setIncludeCompleteRevocationRefs(0);
      sigCfg.setIncludeCertificateValues(asicCfg.getIncludeCertificateValues());
      sigCfg.setIncludeRevocationValues(asicCfg.getIncludeRevocationValues());
      sigCfg.setDigestAlgorithm(asicCfg.getDigestAlgorithm());
      sigCfg.setAutoOCSPAvailabilityInfos(asicCfg.getAutoOCSPAvailabilityInfos());
      sigCfg.setConformanceLevel("");
    }

    return sigCfg;
  }

  /**
   * Checks the verify context first, then the signature config, then the ASiC data.
   */
  public AdESVerifyContext toVerifyContext() {
    AdESVerifyContext vCtx = null;

    if (this.verifyContext != null) {
      vCtx = this.verifyContext;
    }
    else if (this.signatureConfig != null) {
      XmlSignatureConfig sigCfg = this.signatureConfig;
      SignaturePolicy pol = sigCfg.getSignaturePolicy();
      String digestAlgorithm = sigCfg.getDigestAlgorithm();
      // A new context receives the config's flags one by one.
      vCtx = new AdESVerifyContext();
      vCtx.setIncludeComplementaryTimeStamp(sigCfg.getIncludeComplementaryTimeStamp());
      vCtx.setOCSPRevocationCheckEnabled(sigCfg.isOCSPRevocationCheckEnabled());
      vCtx.setIncludeSignatureTimeStamp(sigCfg.getIncludeSignatureTimeStamp());
      vCtx.setIncludeCompleteCertificateRefs(sigCfg.getIncludeCompleteCertificateRefs());
      vCtx.setIncludeCompleteRevocationRefs(sigCfg.getIncludeCompleteRevocationRefs());
      vCtx.setIncludeCertificateValues(sigCfg.getIncludeCertificateValues());
      vCtx.setIncludeRevocationValues(sigCfg.getIncludeRevocationValues());

      if (pol != null) {
        try {
          // If the AdES wrapper rejects the policy, the exception is dropped silently and the
          // context is left without a policy.
          vCtx.setSignaturePolicy(new AdESSignaturePolicy(pol));
        }
        catch (BadApiUsageException e) {
        }
      }

      // The config holds a single digest algorithm, so it fills both the reference digest and the
      // timestamp digest; both context getters then return that same algorithm.
      vCtx.setDigestAlgorithmForReferences(digestAlgorithm);
      vCtx.setDigestAlgForTimeStamps(digestAlgorithm);
      vCtx.setAutoOCSPAvailabilityInfos(sigCfg.getAutoOCSPAvailabilityInfos());
      // The single conformance level is copied into both PBP and CBP. Converting back through
      // toSignatureConfig picks the PBP copy, which holds the same value.
      vCtx.setPBPConformanceLevel(sigCfg.getConformanceLevel());
      vCtx.setCBPConformanceLevel(sigCfg.getConformanceLevel());
    }
    else if (this.asicData != null) {
      AsicVerificationData asicCfg = this.asicData;
      SignaturePolicy pol = asicCfg.getSignaturePolicy();
      String digestAlgorithm = asicCfg.getDigestAlgorithm();
      vCtx = new AdESVerifyContext();
      // Flags that ASiC data does not carry are fixed at 0, and both conformance levels are later
      // left empty.
      vCtx.setIncludeComplementaryTimeStamp(0);
      vCtx.setOCSPRevocationCheckEnabled(asicCfg.isOCSPRevocationCheckEnabled());
      vCtx.setIncludeSignatureTimeStamp(0);
      vCtx.setIncludeCompleteCertificateRefs(0);
      vCtx.setIncludeCompleteRevocationRefs(0);
      vCtx.setIncludeCertificateValues(asicCfg.getIncludeCertificateValues());
      vCtx.setIncludeRevocationValues(asicCfg.getIncludeRevocationValues());

      if (pol != null) {
        try {
          vCtx.setSignaturePolicy(new AdESSignaturePolicy(pol));
        }
        catch (BadApiUsageException e) {
        }
      }

      vCtx.setDigestAlgorithmForReferences(digestAlgorithm);
      vCtx.setDigestAlgForTimeStamps(digestAlgorithm);
      vCtx.setAutoOCSPAvailabilityInfos(asicCfg.getAutoOCSPAvailabilityInfos());
      vCtx.setPBPConformanceLevel("");
      vCtx.setCBPConformanceLevel("");
    }

    return vCtx;
  }

  /**
   * Checks the ASiC data first, then the signature config, then the verify context; in both built
   * cases the timestamp flag is fixed at 0.
   */
  public AsicVerificationData toAsicData() {
    AsicVerificationData asicCfg = null;

    if (this.asicData != null) {
      asicCfg = this.asicData;
    }
    else if (this.signatureConfig != null) {
      XmlSignatureConfig sigCfg = this.signatureConfig;
      SignaturePolicy pol = sigCfg.getSignaturePolicy();
      String digestA = sigCfg.getDigestAlgorithm();
      asicCfg = new AsicVerificationData();
      asicCfg.setIncludeCertificateValues(sigCfg.getIncludeCertificateValues());
      asicCfg.setIncludeRevocationValues(sigCfg.getIncludeRevocationValues());
      asicCfg.setSignaturePolicy(pol);
      asicCfg.setDigestAlgorithm(digestA);
      asicCfg.setOCSPRevocationCheckEnabled(sigCfg.isOCSPRevocationCheckEnabled());
      asicCfg.setAutoOCSPAvailabilityInfos(sigCfg.getAutoOCSPAvailabilityInfos());
      asicCfg.setIncludeTimeStamp(0);
    }
    else if (this.verifyContext != null) {
      AdESVerifyContext vCtx = this.verifyContext;
      AdESSignaturePolicy avp = vCtx.getSignaturePolicy();
      // The timestamp digest, not the reference digest, becomes the ASiC digest algorithm.
      String digestA = vCtx.getDigestAlgForTimeStamps();
      asicCfg = new AsicVerificationData();
      asicCfg.setIncludeCertificateValues(vCtx.getIncludeCertificateValues());
      asicCfg.setIncludeRevocationValues(vCtx.getIncludeRevocationValues());
      asicCfg.setSignaturePolicy(avp);
      asicCfg.setDigestAlgorithm(digestA);
      asicCfg.setOCSPRevocationCheckEnabled(vCtx.isOCSPRevocationCheckEnabled());
      asicCfg.setAutoOCSPAvailabilityInfos(vCtx.getAutoOCSPAvailabilityInfos());
      asicCfg.setIncludeTimeStamp(0);
    }

    return asicCfg;
  }

  /**
   * Copies the config's resolvers element by element into a new vector, so callers can change the
   * result without touching the config, though the elements themselves are shared. A null list or
   * any other source gives an empty vector.
   */
  public Vector<ReferenceResolver> getReferenceResolvers() {
    Vector<ReferenceResolver> resolvers = new Vector<ReferenceResolver>();

    if (this.signatureConfig != null) {
      Vector<ReferenceResolver> rrCfg = this.signatureConfig.getReferenceResolvers();
      int rrc = 0;

      if (rrCfg != null) {
        rrc = rrCfg.size();
      }

      for (int i = 0; i < rrc; i++) {
        resolvers.addElement(rrCfg.elementAt(i));
      }
    }

    return resolvers;
  }

  /**
   * Copies the reference URIs the same way getReferenceResolvers copies resolvers, and never
   * returns null.
   */
  public Vector<String> getReferenceUris() {
    Vector<String> uris = new Vector<String>();

    if (this.signatureConfig != null) {
      Vector<String> uriCfg = this.signatureConfig.getReferenceUris();
      int uric = 0;

      if (uriCfg != null) {
        uric = uriCfg.size();
      }

      for (int i = 0; i < uric; i++) {
        uris.addElement(uriCfg.elementAt(i));
      }
    }

    return uris;
  }
}
