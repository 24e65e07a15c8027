package hu.telvilia.cryptosigno.app.common.asic;

/**
 * Marks the classes of the ASiC container format.
 */
public interface ASiCConstants {
}
