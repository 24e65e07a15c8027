package hu.telvilia.cryptosigno.api.a2.xml.dsig.helpers;

/**
 * Resolves the references of a signature to their content.
 */
public interface ReferenceResolver {
}
