package hu.telvilia.cryptosigno.api;

/**
 * A call of the API with values it cannot take.
 */
public class BadApiUsageException extends ApiException {

    public BadApiUsageException(String message) {
        super(message);
    }

}
