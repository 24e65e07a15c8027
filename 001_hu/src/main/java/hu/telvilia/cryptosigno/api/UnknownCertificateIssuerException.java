package hu.telvilia.cryptosigno.api;

/**
 * A certificate whose issuer is not known.
 */
public class UnknownCertificateIssuerException extends ApiException {

    public UnknownCertificateIssuerException(String message) {
        super(message);
    }

}
