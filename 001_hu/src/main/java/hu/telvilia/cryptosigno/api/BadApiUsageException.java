package hu.telvilia.cryptosigno.api;

/**
 * A call of the API with values it cannot take.
 */
public class BadApiUsageException extends Exception {

    public BadApiUsageException(String message) {
        super(message);
    }

}
