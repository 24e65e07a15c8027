package telvilia.ext;

/**
 * Base64 encoder, the pair of {@link Base64Decoder}; the provider set-up only creates it.
 */
public class Base64Encoder {
} //Base64Encoder
