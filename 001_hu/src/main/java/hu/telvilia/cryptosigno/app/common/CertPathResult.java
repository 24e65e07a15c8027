/*
 * Holds the PKIX builder and validator results for one certificate path and serves values derived
 * from them. The setters are package-private, so code in this package fills the object.
 * getCertificate reads the builder result, while getPublicKey and getTrustAnchor read the
 * validator result, so each needs its matching setter called first.
 */
package hu.telvilia.cryptosigno.app.common;

import hu.telvilia.cryptosigno.api.PathBuildResult;

import java.security.PublicKey;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * A tanúsítványlánc-építés és -ellenőrzés eredményeit tárolja.
 */
class CertPathResult implements PathBuildResult {
  /**
   * Stays null until setBuilderResult is called.
   */
  private PKIXCertPathBuilderResult builderResult;

  private PKIXCertPathValidatorResult validatorResult;

  void setBuilderResult(PKIXCertPathBuilderResult r) {
    builderResult = r;
  }

  void setValidatorResult(PKIXCertPathValidatorResult r) {
    validatorResult = r;
  }

  public PKIXCertPathBuilderResult getBuilderResult() throws CertPathBuilderException {
    return builderResult;
  }

  public PKIXCertPathValidatorResult getValidatorResult() throws CertPathValidatorException {
    return validatorResult;
  }

  /**
   * Returns the first certificate of the built path, which PKIX builders place at the target end.
   * Any failure here, such as an unset builder result or an empty path, is rethrown as a
   * CertPathValidatorException.
   */
  public X509Certificate getCertificate() throws CertPathValidatorException {
    try {
      PKIXCertPathBuilderResult builderResult = getBuilderResult();
      CertPath cp = builderResult.getCertPath();
      List<? extends Certificate> l = cp.getCertificates();
      return (X509Certificate) l.get(0);
    } catch (CertPathBuilderException cpbe) {
      throw new CertPathValidatorException(cpbe);
    } catch (Exception e) {
      throw new CertPathValidatorException(e);
    }
  }

  /**
   * Delegates straight to the validator result, so with no setValidatorResult call the null
   * dereference escapes as a NullPointerException and is not wrapped.
   */
  public PublicKey getPublicKey() throws CertPathValidatorException {
    return getValidatorResult().getPublicKey();
  }

  public TrustAnchor getTrustAnchor() throws CertPathValidatorException {
    return getValidatorResult().getTrustAnchor();
  }
}
