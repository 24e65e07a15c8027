package hu.telvilia.cryptosigno.api.a2.policy;

/**
 * The policy a signature is made under.
 */
public class SignaturePolicy {
}
