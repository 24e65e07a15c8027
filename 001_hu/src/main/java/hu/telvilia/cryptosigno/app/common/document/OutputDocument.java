package hu.telvilia.cryptosigno.app.common.document;

/**
 * The document a session writes.
 */
public interface OutputDocument {
}
