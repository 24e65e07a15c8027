package hu.telvilia.cryptosigno.app.common.document;

/**
 * The document a session reads.
 */
public interface InputDocument {
}
