package hu.telvilia.tsl.api.data;

/**
 * The data of a trust service status list, as the TSL parameters hold it.
 */
public class TslData {
}
