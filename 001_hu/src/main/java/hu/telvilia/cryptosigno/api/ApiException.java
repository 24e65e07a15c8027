/*
 * Checked API error and base of BadApiUsageException and UnknownCertificateIssuerException; the
 * cause is optional.
 */
package hu.telvilia.cryptosigno.api;

/**
 * An error of the API.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }

}
