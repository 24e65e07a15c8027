package hu.telvilia.cryptosigno.api;

/**
 * The asymmetric cryptography of the API; here, the error of content it cannot decrypt.
 */
public class AsymmetricCryptoSupport {

    /** Encrypted content that is not what it should be; the content is kept, the cause is left to initCause. */
    public static class InvalidEncryptedContentException extends Exception {

        private final byte[] content;

        public InvalidEncryptedContentException(String message, byte[] content) {
            super(message);
            this.content = content;
        }

        public byte[] getContent() {
            return content;
        }
    }

}
