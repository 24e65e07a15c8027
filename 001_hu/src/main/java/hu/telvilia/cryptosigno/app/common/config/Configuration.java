package hu.telvilia.cryptosigno.app.common.config;

import java.util.Properties;

/**
 * The settings a viewer works with.
 */
public class Configuration extends Properties {
}
