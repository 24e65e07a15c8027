package hu.telvilia.cryptosigno.api;

import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.TrustAnchor;

/**
 * The outcome of building and validating a certificate path.
 */
public interface PathBuildResult {

    PKIXCertPathBuilderResult getBuilderResult() throws CertPathBuilderException;

    TrustAnchor getTrustAnchor() throws CertPathValidatorException;

}
