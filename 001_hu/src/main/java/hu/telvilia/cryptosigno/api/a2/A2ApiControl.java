package hu.telvilia.cryptosigno.api.a2;

/**
 * The settings and registries that the API's operations share.
 */
public class A2ApiControl {
}
