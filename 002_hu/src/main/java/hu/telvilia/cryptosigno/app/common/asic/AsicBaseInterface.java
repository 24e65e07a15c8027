package hu.telvilia.cryptosigno.app.common.asic;

/**
 * Marks the ASiC parameter types.
 */
public interface AsicBaseInterface {
}
