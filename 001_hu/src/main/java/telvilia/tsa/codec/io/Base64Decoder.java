package telvilia.tsa.codec.io;

/**
 * The decoder that the BASE64Decoder$CE* exceptions name as their source.
 */
public class Base64Decoder
{
}
