/*
 * Declares no members of its own; it only extends AsicBaseInterface.
 */
package hu.telvilia.cryptosigno.app.common.asic;

public interface AsicParams extends AsicBaseInterface {
}
