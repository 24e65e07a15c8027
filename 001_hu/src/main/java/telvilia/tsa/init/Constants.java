package telvilia.tsa.init;

/**
 * Constants of the init classes: values[0] is the radix of OctalBytesString, written in octal.
 */
class Constants
{
    static String[] values = { "10" };
}
