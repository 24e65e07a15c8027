package hu.telvilia.tsl.api;

import hu.telvilia.tsl.api.data.TslData;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;

import org.apache.commons.logging.Log;

public class DefaultTslParams implements TslParameters {

    /**
     * This is not final, and one logger is shared by all instances.
     */
    protected static Log log;

    /************************ CONSTANTS **********************************************/

    public static final String VALUE_SchemeInformation_TSLType_EUMS_v3;
    public static final String VALUE_SchemeInformation_TSLType_EULOTL_v3;
    public static final String VALUE_SchemeInformation_TSLType_EUMS_v4;
    public static final String VALUE_SchemeInformation_TSLType_EULOTL_v4;
    public static final String VALUE_SchemeInformation_TSLType_IOMS_v4;
    public static final String VALUE_SchemeInformation_TSLType_IOLOTL_v4;

    public static final String VALUE_SchemeInformation_SchemeName_EN;
    public static final String VALUE_SchemeInformation_SchemeName_EN__2014_02_01;
    public static final String VALUE_SchemeInformation_SchemeName_EN__2010_12_01;
    public static final String VALUE_SchemeInformation_SchemeName_EN__2010_01_01;
    public static final String VALUE_SchemeInformation_SchemeName_EN_EU;
    public static final String VALUE_SchemeInformation_SchemeName_EN_EU__2010_12_01;

    public static final String VALUE_SchemeInformation_StatusDeterminationApproach_EUMS_v4;
    public static final String VALUE_SchemeInformation_StatusDeterminationApproach_EUMS_v3;
    public static final String VALUE_SchemeInformation_StatusDeterminationApproach_EULOTL_v4;
    public static final String VALUE_SchemeInformation_StatusDeterminationApproach_EULOTL_v3;
    public static final String VALUE_SchemeInformation_StatusDeterminationApproach_IOMS_v4;
    public static final String VALUE_SchemeInformation_StatusDeterminationApproach_IOLOTL_v4;

    public static final String VALUE_SchemeInformation_SchemeTypeCommunityRules_EUMS_v3;
    public static final String VALUE_SchemeInformation_SchemeTypeCommunityRules_EULOTL_v3;
    public static final String VALUE_SchemeInformation_SchemeTypeCommunityRules_EUMS_v4;
    public static final String VALUE_SchemeInformation_SchemeTypeCommunityRules_EULOTL_v4;
    public static final String VALUE_SchemeInformation_SchemeTypeCommunityRules_IOMS_v4;
    public static final String VALUE_SchemeInformation_SchemeTypeCommunityRules_IOLOTL_v4;

    public static final String VALUE_SchemeInformation_TSLLegalNotice_EN;
    public static final String VALUE_SchemeInformation_TSLLegalNotice_EN_1;
    public static final String VALUE_SchemeInformation_TSLLegalNotice_EN_2;
    public static final String VALUE_SchemeInformation_TSLLegalNotice_EN_3;
    public static final String VALUE_SchemeInformation_TSLLegalNotice_EN_EU;
    public static final String VALUE_SchemeInformation_TSLLegalNotice_EN_EU__20101201;

    // service statuses
    public static final String VALUE_ServiceStatus_supervisionincessation_v3;
    public static final String VALUE_ServiceStatus_supervisionincessation_v4;
    public static final String VALUE_ServiceStatus_undersupervision_v3;
    public static final String VALUE_ServiceStatus_undersupervision_v4;
    public static final String VALUE_ServiceStatus_accredited_v3;
    public static final String VALUE_ServiceStatus_accredited_v4;

    // markers
    public static final String VALUE_SIE_AdditionalServiceInformation_OCSPQC_v3;
    /**
     * The OCSP, CRL and TSS values exist for v3 only. RootCAQC is the one entry in this group with
     * a v4 value as well.
     */
    public static final String VALUE_SIE_AdditionalServiceInformation_CRLQC_v3;
    public static final String VALUE_SIE_AdditionalServiceInformation_RootCAQC_v3;
    public static final String VALUE_SIE_AdditionalServiceInformation_RootCAQC_v4;
    public static final String VALUE_SIE_AdditionalServiceInformation_TSSQC_v3;
    /**
     * Each MARKER names a qualification apart from any version. The v3 and v4 constants beside it
     * hold the per-version values.
     */
    public static final String MARKER_QCWithSSCD;
    public static final String VALUE_SIE_Qualifications_QCWithSSCD_v3;
    public static final String VALUE_SIE_Qualifications_QCWithSSCD_v4;
    public static final String MARKER_QCNoSSCD;
    public static final String VALUE_SIE_Qualifications_QCNoSSCD_v3;
    public static final String VALUE_SIE_Qualifications_QCNoSSCD_v4;
    public static final String MARKER_QCSSCDStatusAsInCert;
    public static final String VALUE_SIE_Qualifications_QCSSCDStatusAsInCert_v3;
    public static final String VALUE_SIE_Qualifications_QCSSCDStatusAsInCert_v4;
    public static final String MARKER_QCForLegalPerson;
    public static final String VALUE_SIE_Qualifications_QCForLegalPerson_v3;
    public static final String VALUE_SIE_Qualifications_QCForLegalPerson_v4;
    /**
     * QCStatement has only a v4 value, so v3 lists have no counterpart for this marker.
     */
    public static final String MARKER_QCStatement;
    public static final String VALUE_SIE_Qualifications_QCStatement_v4;

    // qualified OIDs
    public static final String OID_QCP_public_with_sscd;
    public static final String OID_QCP_public;

    /**
     * The final keyword fixes only the map reference. The TreeMap hands back its codes in
     * ascending key order when iterated.
     */
    public static final TreeMap<String, String> MAP_CC_CountryNameEnglish;
    public static final TreeMap<String, String> MAP_CC_CountryNameNatLang;
    public static final TreeMap<String, String> MAP_CC_NationNameEnglish;
    public static final TreeMap<String, String> MAP_LC_LanguageNameEnglish;

    public static final List<String> LIST_EU_MEMBERS;

    /**
     * This is not final, so the array itself may be replaced at run time.
     */
    public static Locale[] SUPPORTED_LOCALES;

    /**
     * One country code maps to an array because a country can have more than one language.
     */
    public static final SortedMap<String, String[]> MAP_CountryCode_to_LanguageCodes;

    // service type identifiers (sti)
    public static final SortedSet<String> SET_ServiceTypeIdentifier_v3;
    public static final SortedSet<String> SET_ServiceTypeIdentifier_v4;

    // service statuses
    public static final SortedSet<String> SET_ServiceStatus_v3;
    public static final SortedSet<String> SET_ServiceStatus_v4;

    /************************ FIELDS **********************************************/

    // instance
    private static TslParameters defaultInstance;

    /**
     * Unlike the certificate caches, the TSL data belongs to each instance.
     */
    private TslData tslData;

    /**
     * Each certificate list sits beside its own cache time, so the two caches are tracked apart.
     * Being static, both are shared by every instance.
     */
    private static List<X509Certificate> cachedCertificatesOne;
    private static Date cacheTimeOne;

    private static List<X509Certificate> certificates;
    private static Date cacheTimeTwo;

    // encoded string table
    private static final String[] stringTable;

}
