package telvilia.ext;

/**
 * Marks a class whose name must stay as it is written.
 */
public interface NonObfuscatedClass {
} //NonObfuscatedClass
