/*
 * Describes one TSL scheme: version, type value, name and code, display name, territory, the case,
 * enabled and test switches, its certificates, and the TslData set and read back through the
 * accessor pair.
 */
package hu.telvilia.tsl.api;

import hu.telvilia.tsl.api.data.TslData;

import java.security.cert.X509Certificate;

/**
 * The parameters of a trust service status list scheme.
 */
public interface TslParameters {

    int getTslVersion();

    String getTslTypeValue();

    String getTslTypeName();

    boolean isCaseSensitive();

    String getDisplayName();

    int getTslTypeCode();

    boolean isEnabled();

    boolean isTestMode();

    String getTerritory();

    void setTslData(TslData tslData);

    TslData getTslData();

    X509Certificate[] getCertificates();

}
