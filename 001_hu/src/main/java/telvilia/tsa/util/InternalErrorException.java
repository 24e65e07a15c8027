package telvilia.tsa.util;

/**
 * An error inside the library, not caused by the caller's data.
 */
public class InternalErrorException extends RuntimeException
{
    public InternalErrorException(String message)
    {
        super(message);
    }

    public InternalErrorException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
