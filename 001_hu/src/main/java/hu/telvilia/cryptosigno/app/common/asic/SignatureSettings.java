package hu.telvilia.cryptosigno.app.common.asic;

/**
 * Marks the settings of a signature container.
 */
public interface SignatureSettings {
}
