package hu.telvilia.tsl.api;

/**
 * A TSL that cannot be used. Also holds the flag and the counter of the TSL parameter classes'
 * bookkeeping; they stay false and 0.
 */
public class TSLException extends Exception {

    public static boolean controlFlag;
    public static int counter;

    public TSLException(String message) {
        super(message);
    }

}
