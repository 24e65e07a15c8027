package hu.telvilia.tsl.api.data;

/**
 * A scheme of a TSL's pointer list: its territory code and its name.
 */
public class TslEntry {

    public final String countryCode;
    public final String countryName;

    public TslEntry(String countryCode, String countryName) {
        this.countryCode = countryCode;
        this.countryName = countryName;
    }

}
