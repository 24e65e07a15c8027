/*
 * Declares the scheme values of a trust service status list, the combo fields for picking its
 * country and service status, its certificate sets, and a setter and getter for its TslData.
 */
package hu.telvilia.tsl.api;

import hu.telvilia.tsl.api.data.TslData;

import java.security.cert.X509Certificate;

import telvilia.gui.InputComboField;

/**
 * The parameters of a trust service status list scheme, with the input fields of its values.
 */
public interface TslParams {

    boolean isCaseSensitive();

    String getSchemeCode();

    String getName();

    int getValidityDays();

    int getVersion();

    String getStatusDeterminationApproach();

    /**
     * Takes a country code, so the rules can differ from country to country.
     */
    String getSchemeTypeCommunityRules(String countryCode);

    InputComboField createCountryField();

    InputComboField createServiceStatusField();

    boolean isSupported();

    String getCopyright();

    boolean isDeprecated();

    String getDescription();

    X509Certificate[] loadCertificates();

    String getIdentifier();

    X509Certificate[] loadOtherCertificates();

    void setTslData(TslData tslData);

    TslData getTslData();

    X509Certificate[] getExtraCertificates();

}
