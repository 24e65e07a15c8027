package hu.telvilia.tsl.api.data;

import java.util.ArrayList;

/**
 * The values given for a trust service, in the country of its scheme.
 */
public class TrustServiceInfo extends ArrayList<String> {

    private final String countryCode;

    public TrustServiceInfo(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

}
