package hu.telvilia.cryptosigno.app.common.asic;

/**
 * The mode the settings classes check when they set a name; it stays 0.
 */
class Flags {
    static int mode;
}
