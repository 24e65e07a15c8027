package hu.telvilia.cryptosigno.api;

/**
 * An XML document that the API cannot use as it is.
 */
public class ApiXMLException extends Exception {

    public ApiXMLException(String message) {
        super(message);
    }

    public ApiXMLException(String message, Throwable cause) {
        super(message, cause);
    }

}
