package hu.telvilia.cryptosigno.api;

/**
 * A time stamp that cannot be decoded.
 */
public class TimeStampDecodeException extends Exception {

    public TimeStampDecodeException(String message) {
        super(message);
    }

}
