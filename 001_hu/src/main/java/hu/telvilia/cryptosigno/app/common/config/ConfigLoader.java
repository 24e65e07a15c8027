package hu.telvilia.cryptosigno.app.common.config;

/**
 * Settings named by a file and a section; they start empty and are filled by the caller.
 */
public class ConfigLoader extends Configuration {

    public ConfigLoader(String fileName, String section) {
    }
}
