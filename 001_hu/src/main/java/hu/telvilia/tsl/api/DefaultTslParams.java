/*
 * Classifies and lists the string values used in TSL documents of list versions 3 and 4, and
 * describes one default list through an instance. A static initializer fills a 93-entry string
 * table through toXorChars and decryptString, sets the public constants and creates the lookup
 * maps and sets before it creates the single shared instance. Static predicates compare input
 * against those constants and sets, and list builders return a new list on each call. Instance
 * methods derive the type value and type code from getTslTypeName and getTslVersion. Two
 * certificate loaders read numbered files from a web base or the classpath and cache them for 15
 * minutes in static fields, guarded by the shared instance's monitor.
 */
package hu.telvilia.tsl.api;

import hu.telvilia.asn1.ASN1Encodable;
import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.app.common.CertUtil;
import hu.telvilia.tsl.api.data.TslData;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import telvilia.gui.ComboItem;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

/**
 * Holds the known TSL values for list versions 3 and 4 together with static lookups for countries,
 * languages, service types and statuses. Nearly all methods are static and build new lists on each
 * call.
 * The Class DefaultTslParams implements the TslParameters interface as a template.
 */
public class DefaultTslParams implements TslParameters {

    /** The log. */
    protected static Log log;

    /************************ CONSTANTS **********************************************/

    /** The Constant VALUE_SchemeInformation_TSLType_EUMS_v3. */
    public static final String VALUE_SchemeInformation_TSLType_EUMS_v3;
    /** The Constant VALUE_SchemeInformation_TSLType_EULOTL_v3. */
    public static final String VALUE_SchemeInformation_TSLType_EULOTL_v3;
    /** The Constant VALUE_SchemeInformation_TSLType_EUMS_v4. */
    public static final String VALUE_SchemeInformation_TSLType_EUMS_v4;
    /** The Constant VALUE_SchemeInformation_TSLType_EULOTL_v4. */
    public static final String VALUE_SchemeInformation_TSLType_EULOTL_v4;
    /** The Constant VALUE_SchemeInformation_TSLType_IOMS_v4. */
    public static final String VALUE_SchemeInformation_TSLType_IOMS_v4;
    /** The Constant VALUE_SchemeInformation_TSLType_IOLOTL_v4. */
    public static final String VALUE_SchemeInformation_TSLType_IOLOTL_v4;

    public static final String VALUE_SchemeInformation_SchemeName_EN;
    public static final String VALUE_SchemeInformation_SchemeName_EN__2014_02_01;
    public static final String VALUE_SchemeInformation_SchemeName_EN__2010_12_01;
    public static final String VALUE_SchemeInformation_SchemeName_EN__2010_01_01;
    public static final String VALUE_SchemeInformation_SchemeName_EN_EU;
    public static final String VALUE_SchemeInformation_SchemeName_EN_EU__2010_12_01;

    /**
     * isStatusDeterminationApproach compares input with the four EU values as they stand, but
     * never with the two IO values directly; it first inserts a country code into them.
     */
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
    /**
     * getServiceStatusItems and getDefaultServiceStatuses put these constants at fixed places in
     * their lists, and the remaining statuses come from encryptedStrings.
     */
    public static final String VALUE_ServiceStatus_supervisionincessation_v4;
    public static final String VALUE_ServiceStatus_undersupervision_v3;
    public static final String VALUE_ServiceStatus_undersupervision_v4;
    public static final String VALUE_ServiceStatus_accredited_v3;
    public static final String VALUE_ServiceStatus_accredited_v4;

    // markers
    public static final String VALUE_SIE_AdditionalServiceInformation_OCSPQC_v3;
    public static final String VALUE_SIE_AdditionalServiceInformation_CRLQC_v3;
    public static final String VALUE_SIE_AdditionalServiceInformation_RootCAQC_v3;
    public static final String VALUE_SIE_AdditionalServiceInformation_RootCAQC_v4;
    public static final String VALUE_SIE_AdditionalServiceInformation_TSSQC_v3;
    public static final String MARKER_QCWithSSCD;
    /**
     * isQualificationType accepts the v3 and v4 variant of each qualification alike, plus the
     * v4-only QCStatement value; it does not compare the MARKER_ constants.
     */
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
    public static final String MARKER_QCStatement;
    public static final String VALUE_SIE_Qualifications_QCStatement_v4;

    // qualified OIDs
    public static final String OID_QCP_public_with_sscd;
    public static final String OID_QCP_public;

    /**
     * Each map is a TreeMap keyed by code, so get is an exact, case-sensitive match;
     * translateLanguage makes up for this by retrying in lower and upper case.
     */
    public static final TreeMap<String, String> MAP_CC_CountryNameEnglish;
    public static final TreeMap<String, String> MAP_CC_CountryNameNatLang;
    public static final TreeMap<String, String> MAP_CC_NationNameEnglish;
    public static final TreeMap<String, String> MAP_LC_LanguageNameEnglish;

    /**
     * The reference is final but the list itself can still be changed; getEuMembers and
     * getExtendedEuMembers hand out new lists, and getTslTypeValue tests membership through
     * getEuMembers.
     */
    public static final List<String> LIST_EU_MEMBERS;

    /**
     * Not final, so any class may replace the array; it starts with length zero.
     */
    public static Locale[] SUPPORTED_LOCALES;

    public static final SortedMap<String, String[]> MAP_CountryCode_to_LanguageCodes;

    // service type identifiers (sti)
    public static final SortedSet<String> SET_ServiceTypeIdentifier_v3;
    /**
     * isServiceTypeIdentifier looks in this v4 set before the v3 set above, and a value found in
     * either counts as known.
     */
    public static final SortedSet<String> SET_ServiceTypeIdentifier_v4;

    // service statuses
    public static final SortedSet<String> SET_ServiceStatus_v3;
    /**
     * isServiceStatus checks this v4 set first and then the v3 set above; membership in either is
     * enough.
     */
    public static final SortedSet<String> SET_ServiceStatus_v4;

    /************************ FIELDS **********************************************/

    // instance
    /** The default instance. */
    private static TslParameters defaultInstance;

    /** The tsl data. */
    private TslData tslData;

    /**
     * Cache for getCertificatesSetOne. The list and its time are set together and cleared
     * together, always while the monitor of defaultInstance is held; a null time means there is no
     * valid cache.
     */
    private static List<X509Certificate> cachedCertificatesOne;
    private static Date cacheTimeOne;

    /**
     * Cache for getCertificatesSetTwo, kept apart from the set-one cache but guarded by the same
     * monitor and the same 15-minute rule.
     */
    private static List<X509Certificate> certificates;
    private static Date cacheTimeTwo;

    // encoded string table
    private static final String[] encryptedStrings;


    /************************ STATIC INITIALIZATION **********************************************/

    static {
        // The logger is shared with subclasses through the protected field; getTslTypeValue and
        // both certificate loaders write to it.
        log = LogFactory.getLog(DefaultTslParams.class);

        // the string table is hidden: its entries decode to empty strings, and the constants,
        // hidden too, are empty
        encryptedStrings = new String[93];
        // The table must be longer than the highest index any method reads, currently 92 in
        // getSchemeName; a larger index only fails at call time with
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < encryptedStrings.length; i++) {
            // Each entry goes through toXorChars and then decryptString, which interns its result,
            // so equal entries share one String object.
            encryptedStrings[i] = decryptString(toXorChars(""));
        }
        // In a chained assignment every constant on the line receives the same String reference.
        VALUE_SchemeInformation_TSLType_EUMS_v3 = VALUE_SchemeInformation_TSLType_EULOTL_v3 = VALUE_SchemeInformation_TSLType_EUMS_v4 = "";
        VALUE_SchemeInformation_TSLType_EULOTL_v4 = VALUE_SchemeInformation_TSLType_IOMS_v4 = VALUE_SchemeInformation_TSLType_IOLOTL_v4 = "";
        VALUE_SchemeInformation_SchemeName_EN = VALUE_SchemeInformation_SchemeName_EN__2014_02_01 = VALUE_SchemeInformation_SchemeName_EN__2010_12_01 = "";
        VALUE_SchemeInformation_SchemeName_EN__2010_01_01 = VALUE_SchemeInformation_SchemeName_EN_EU = VALUE_SchemeInformation_SchemeName_EN_EU__2010_12_01 = "";
        VALUE_SchemeInformation_StatusDeterminationApproach_EUMS_v4 = VALUE_SchemeInformation_StatusDeterminationApproach_EUMS_v3 = VALUE_SchemeInformation_StatusDeterminationApproach_EULOTL_v4 = "";
        VALUE_SchemeInformation_StatusDeterminationApproach_EULOTL_v3 = VALUE_SchemeInformation_StatusDeterminationApproach_IOMS_v4 = VALUE_SchemeInformation_StatusDeterminationApproach_IOLOTL_v4 = "";
        VALUE_SchemeInformation_SchemeTypeCommunityRules_EUMS_v3 = VALUE_SchemeInformation_SchemeTypeCommunityRules_EULOTL_v3 = VALUE_SchemeInformation_SchemeTypeCommunityRules_EUMS_v4 = "";
        VALUE_SchemeInformation_SchemeTypeCommunityRules_EULOTL_v4 = VALUE_SchemeInformation_SchemeTypeCommunityRules_IOMS_v4 = VALUE_SchemeInformation_SchemeTypeCommunityRules_IOLOTL_v4 = "";
        VALUE_SchemeInformation_TSLLegalNotice_EN = VALUE_SchemeInformation_TSLLegalNotice_EN_1 = VALUE_SchemeInformation_TSLLegalNotice_EN_2 = "";
        VALUE_SchemeInformation_TSLLegalNotice_EN_3 = VALUE_SchemeInformation_TSLLegalNotice_EN_EU = VALUE_SchemeInformation_TSLLegalNotice_EN_EU__20101201 = "";
        VALUE_ServiceStatus_supervisionincessation_v3 = VALUE_ServiceStatus_supervisionincessation_v4 = VALUE_ServiceStatus_undersupervision_v3 = "";
        VALUE_ServiceStatus_undersupervision_v4 = VALUE_ServiceStatus_accredited_v3 = VALUE_ServiceStatus_accredited_v4 = "";
        VALUE_SIE_AdditionalServiceInformation_OCSPQC_v3 = VALUE_SIE_AdditionalServiceInformation_CRLQC_v3 = VALUE_SIE_AdditionalServiceInformation_RootCAQC_v3 = "";
        VALUE_SIE_AdditionalServiceInformation_RootCAQC_v4 = VALUE_SIE_AdditionalServiceInformation_TSSQC_v3 = MARKER_QCWithSSCD = "";
        VALUE_SIE_Qualifications_QCWithSSCD_v3 = VALUE_SIE_Qualifications_QCWithSSCD_v4 = MARKER_QCNoSSCD = "";
        VALUE_SIE_Qualifications_QCNoSSCD_v3 = VALUE_SIE_Qualifications_QCNoSSCD_v4 = MARKER_QCSSCDStatusAsInCert = "";
        VALUE_SIE_Qualifications_QCSSCDStatusAsInCert_v3 = VALUE_SIE_Qualifications_QCSSCDStatusAsInCert_v4 = MARKER_QCForLegalPerson = "";
        VALUE_SIE_Qualifications_QCForLegalPerson_v3 = VALUE_SIE_Qualifications_QCForLegalPerson_v4 = MARKER_QCStatement = "";
        VALUE_SIE_Qualifications_QCStatement_v4 = OID_QCP_public_with_sscd = OID_QCP_public = "";

        // their content is hidden too
        MAP_CC_CountryNameEnglish = new TreeMap<String, String>();
        MAP_CC_CountryNameNatLang = new TreeMap<String, String>();
        MAP_CC_NationNameEnglish = new TreeMap<String, String>();
        MAP_LC_LanguageNameEnglish = new TreeMap<String, String>();
        LIST_EU_MEMBERS = new ArrayList<String>();
        MAP_CountryCode_to_LanguageCodes = new TreeMap<String, String[]>();
        SET_ServiceTypeIdentifier_v3 = new TreeSet<String>();
        SET_ServiceTypeIdentifier_v4 = new TreeSet<String>();
        SET_ServiceStatus_v3 = new TreeSet<String>();
        SET_ServiceStatus_v4 = new TreeSet<String>();
        SUPPORTED_LOCALES = new Locale[0];

        // The shared instance is created last, after every constant and map exists. The
        // certificate loaders synchronize on it, and synchronizing on null would throw
        // NullPointerException.
        defaultInstance = new DefaultTslParams();
    }


	/**
	 * Returns the instance made in the static initializer, so it is set as soon as the class is
	 * initialized, and every caller gets the same object.
	 */
	public static TslParameters getInstance() {
		return defaultInstance;
	}



	/**
	 * Translates the given language code in to english.
	 * 
	 * @param language input language.
	 * @return translated language.
	 */
	public static String translateLanguage(String language) {
		// Lookups go from most to least exact: first the code as given, then in lower case, then
		// in upper case, and only then TslUtils.getLanguageName. For "De" the map is asked for
		// "De", "de" and "DE" in that order. toLowerCase and toUpperCase use the default locale,
		// and empty input comes back unchanged.
		if (UTIL_.Empty(language)) {
			return language;
		} else if (MAP_LC_LanguageNameEnglish.get(language) != null) {
			return MAP_LC_LanguageNameEnglish.get(language);
		} else if (MAP_LC_LanguageNameEnglish.get(language.toLowerCase()) != null) {
			return MAP_LC_LanguageNameEnglish.get(language.toLowerCase());
		} else if (MAP_LC_LanguageNameEnglish.get(language.toUpperCase()) != null) {
			return MAP_LC_LanguageNameEnglish.get(language.toUpperCase());
		} else {
			return TslUtils.getLanguageName(language);
		}
	}

	/**
	 * Translates the given country code in to english.
	 * 
	 * @param countryCode input country.
	 * @return translated country code.
	 */
	public static String translateCountry(String countryCode) {
		// encryptedStrings[2] is matched case-insensitively before the map is read, so it always
		// gets encryptedStrings[3]. The map lookup is case-sensitive, and a code that is not in
		// the map comes back unchanged.
		if (UTIL_.Empty(countryCode)) {
			return countryCode;
		} else if (encryptedStrings[2].equalsIgnoreCase(countryCode)) {
			return encryptedStrings[3];
		} else if (MAP_CC_CountryNameEnglish.get(countryCode) != null) {
			return MAP_CC_CountryNameEnglish.get(countryCode);
		} else {
			return countryCode;
		}
	}

	/**
	 * Returns the current list of EU Member State strings.
	 * @return the current list of EU Member State strings.
	 */
	public static List<String> getEuMembers() {
		// A new list on each call, so a caller can change the result without touching
		// LIST_EU_MEMBERS.
		List<String> retval = new ArrayList<>();
		retval.addAll(LIST_EU_MEMBERS);
		return retval;
	}

	/**
	 * Returns a copy of the EU Member State list preceded by one extra entry.
	 * @return the extended list
	 */
	public static List<String> getExtendedEuMembers() {
		// The extra first entry, encryptedStrings[2], is the same value that getTslTypeValue
		// treats as the LOTL type name, so the result is one longer than getEuMembers.
		List<String> retval = new ArrayList<>();
		retval.add(encryptedStrings[2]);
		retval.addAll(LIST_EU_MEMBERS);
		return retval;
	}

	/**
	 * Builds 24 entries in a fixed order that does not follow the table's index order. The list is
	 * new on each call, and it includes encryptedStrings[1], which getDisplayName also returns.
	 */
	public static List<String> getSupportedCountries() {
		boolean tslExceptionFlag = TSLException.controlFlag;
		List<String> retval = new ArrayList<>();
		retval.add(encryptedStrings[35]);
		retval.add(encryptedStrings[41]);
		retval.add(encryptedStrings[24]);
		retval.add(encryptedStrings[32]);
		retval.add(encryptedStrings[39]);
		retval.add(encryptedStrings[22]);
		retval.add(encryptedStrings[29]);
		retval.add(encryptedStrings[23]);
		retval.add(encryptedStrings[34]);
		retval.add(encryptedStrings[40]);
		retval.add(encryptedStrings[30]);
		retval.add(encryptedStrings[1]);
		retval.add(encryptedStrings[31]);
		retval.add(encryptedStrings[38]);
		retval.add(encryptedStrings[28]);
		retval.add(encryptedStrings[37]);
		retval.add(encryptedStrings[21]);
		retval.add(encryptedStrings[33]);
		retval.add(encryptedStrings[27]);
		retval.add(encryptedStrings[36]);
		retval.add(encryptedStrings[26]);
		retval.add(encryptedStrings[25]);
		retval.add(encryptedStrings[43]);
		retval.add(encryptedStrings[42]);
		if (tslExceptionFlag) {
			ASN1Encodable.a_2++;
		}
		return retval;
	}

	/**
	 * Returns true if TslType is an EU Member State type.
	 * 
	 * @param tslType The TslType.
	 * @return true if TslType is an EU Member State type.
	 */
	public static boolean isEuMemberStateType(String tslType) {
		// Tests the v4 value and then the v3 value. equals is called on the constant, so a null
		// argument gives false instead of throwing.
		boolean retval = false;
		if (VALUE_SchemeInformation_TSLType_EUMS_v4.equals(tslType)) {
			retval = true;
		} else if (VALUE_SchemeInformation_TSLType_EUMS_v3.equals(tslType)) {
			retval = true;
		}
		return retval;
	}

	/**
	 * Returns true if TslType is an EU Lotl type.
	 * 
	 * @param tslType The TslType.
	 * @return true if TslType is an EU Lotl type.
	 */
	public static boolean isEuLotlType(String tslType) {
		// Same pattern as isEuMemberStateType: the v4 constant first, then v3; equals on the
		// constant side keeps null input at false.
		boolean retval = false;
		if (VALUE_SchemeInformation_TSLType_EULOTL_v4.equals(tslType)) {
			retval = true;
		} else if (VALUE_SchemeInformation_TSLType_EULOTL_v3.equals(tslType)) {
			retval = true;
		}
		return retval;
	}

	/**
	 * Returns true if the given tslType is an IO MS Type.
	 * 
	 * @param tslType The TslType.
	 * @return true if the given tslType is an IO MS Type.
	 */
	public static boolean isIoMemberStateType(String tslType) {
		// Besides the exact v4 value, any string that starts with encryptedStrings[5] and ends
		// with encryptedStrings[7] is accepted. isIoLotlType uses the same prefix with a different
		// suffix.
		if (UTIL_.Empty(tslType)) {
			return false;
		}
		boolean retval = false;
		if (VALUE_SchemeInformation_TSLType_IOMS_v4.equals(tslType)) {
			retval = true;
		}
		if (!retval && tslType.startsWith(encryptedStrings[5]) && tslType.endsWith(encryptedStrings[7])) {
			retval = true;
		}
		return retval;
	}

	/**
	 * Returns true if the given tslType is an IO Lotl type.
	 * 
	 * @param tslType The TslType.
	 * @return true if the given tslType is an IO Lotl type.
	 */
	public static boolean isIoLotlType(String tslType) {
		if (UTIL_.Empty(tslType)) {
			return false;
		}
		boolean retval = false;
		// The exact v4 value is tried first; the prefix and suffix test runs only when that fails.
		// The EU LOTL v4 check below runs after both, so it overrides a match from either test,
		// and isEuLotlType handles that value.
		if (VALUE_SchemeInformation_TSLType_IOLOTL_v4.equals(tslType)) {
			retval = true;
		}
		if (!retval && tslType.startsWith(encryptedStrings[5]) && tslType.endsWith(encryptedStrings[4])) {
			retval = true;
		}
		// do not use the EU lotl type
		if (retval && VALUE_SchemeInformation_TSLType_EULOTL_v4.equals(tslType)) {
			retval = false;
		}
		return retval;
	}

	/**
	 * Returns true if the tsl type is supported (either an EU or an IO supported one).
	 * 
	 * @param tslType The tsl type.
	 * @return true if the tsl type is supported (either an EU or an IO supported one).
	 */
	public static boolean isTslType(String tslType) {
		// The four checks run in order and each is guarded by !retval, so the first one that
		// matches ends the work. An EU member-state value, for example, never reaches the IO
		// prefix and suffix tests.
		if (UTIL_.Empty(tslType)) {
			return false;
		}
		boolean retval = false;
		// EU...
		if (!retval && DefaultTslParams.isEuMemberStateType(tslType)) {
			retval = true;
		}
		if (!retval && DefaultTslParams.isEuLotlType(tslType)) {
			retval = true;
		}
		if (!retval && DefaultTslParams.isIoMemberStateType(tslType)) {
			retval = true;
		}
		if (!retval && DefaultTslParams.isIoLotlType(tslType)) {
			retval = true;
		}
		return retval;
	}

	/**
	 * Returns true if the serviceTypeIdentifier is a service type identifier of any of the known list versions.
	 * 
	 * @param serviceTypeIdentifier input serviceTypeIdentifier to check.
	 * @return true if the serviceTypeIdentifier is a service type identifier of any of the known list versions.
	 */
	public static boolean isServiceTypeIdentifier(String serviceTypeIdentifier) {
		// Empty input is rejected before the sets are read. TreeSet.contains compares with
		// compareTo, so a match must be exact, with the same case.
		if (UTIL_.Empty(serviceTypeIdentifier)) {
			return false;
		}
		boolean retval = false;
		retval = SET_ServiceTypeIdentifier_v4.contains(serviceTypeIdentifier);
		if (!retval) {
			retval = SET_ServiceTypeIdentifier_v3.contains(serviceTypeIdentifier);
		}
		return retval;
	}

	/**
	 * Returns the known ServiceTypeIdentifiers' ComboItems the given list version.
	 * 
	 * @param listVersion the list version (3 or 4).
	 * @return the combo items, empty for other versions.
	 */
	public static List<ComboItem> getServiceTypeItems(int listVersion) {
		// Version 3 gives 18 items and version 4 gives 26; any other version gives an empty list.
		// The two lists share 13 entries, and items appear in the order added.
		List<ComboItem> retval = new ArrayList<>();
		if (3 == listVersion) {
			retval.add(new ComboItem(encryptedStrings[90], encryptedStrings[90]));
			retval.add(new ComboItem(encryptedStrings[66], encryptedStrings[66]));
			retval.add(new ComboItem(encryptedStrings[62], encryptedStrings[62]));
			retval.add(new ComboItem(encryptedStrings[88], encryptedStrings[88]));
			retval.add(new ComboItem(encryptedStrings[71], encryptedStrings[71]));
			retval.add(new ComboItem(encryptedStrings[64], encryptedStrings[64]));
			retval.add(new ComboItem(encryptedStrings[60], encryptedStrings[60]));
			retval.add(new ComboItem(encryptedStrings[77], encryptedStrings[86]));
			retval.add(new ComboItem(encryptedStrings[87], encryptedStrings[87]));
			retval.add(new ComboItem(encryptedStrings[76], encryptedStrings[76]));
			retval.add(new ComboItem(encryptedStrings[91], encryptedStrings[91]));
			retval.add(new ComboItem(encryptedStrings[75], encryptedStrings[75]));
			retval.add(new ComboItem(encryptedStrings[84], encryptedStrings[84]));
			retval.add(new ComboItem(encryptedStrings[61], encryptedStrings[61]));
			retval.add(new ComboItem(encryptedStrings[70], encryptedStrings[70]));
			retval.add(new ComboItem(encryptedStrings[63], encryptedStrings[63]));
			retval.add(new ComboItem(encryptedStrings[74], encryptedStrings[74]));
			retval.add(new ComboItem(encryptedStrings[79], encryptedStrings[79]));
		} else if (4 == listVersion) {
			retval.add(new ComboItem(encryptedStrings[90], encryptedStrings[90]));
			retval.add(new ComboItem(encryptedStrings[66], encryptedStrings[66]));
			retval.add(new ComboItem(encryptedStrings[62], encryptedStrings[62]));
			retval.add(new ComboItem(encryptedStrings[85], encryptedStrings[85]));
			retval.add(new ComboItem(encryptedStrings[78], encryptedStrings[78]));
			retval.add(new ComboItem(encryptedStrings[72], encryptedStrings[72]));
			retval.add(new ComboItem(encryptedStrings[71], encryptedStrings[71]));
			retval.add(new ComboItem(encryptedStrings[80], encryptedStrings[80]));
			retval.add(new ComboItem(encryptedStrings[88], encryptedStrings[88]));
			retval.add(new ComboItem(encryptedStrings[73], encryptedStrings[73]));
			retval.add(new ComboItem(encryptedStrings[64], encryptedStrings[64]));
			retval.add(new ComboItem(encryptedStrings[69], encryptedStrings[69]));
			retval.add(new ComboItem(encryptedStrings[87], encryptedStrings[87]));
			retval.add(new ComboItem(encryptedStrings[83], encryptedStrings[83]));
			retval.add(new ComboItem(encryptedStrings[68], encryptedStrings[68]));
			retval.add(new ComboItem(encryptedStrings[76], encryptedStrings[76]));
			retval.add(new ComboItem(encryptedStrings[91], encryptedStrings[91]));
			retval.add(new ComboItem(encryptedStrings[67], encryptedStrings[67]));
			retval.add(new ComboItem(encryptedStrings[82], encryptedStrings[82]));
			retval.add(new ComboItem(encryptedStrings[81], encryptedStrings[81]));
			retval.add(new ComboItem(encryptedStrings[89], encryptedStrings[89]));
			retval.add(new ComboItem(encryptedStrings[60], encryptedStrings[60]));
			retval.add(new ComboItem(encryptedStrings[75], encryptedStrings[75]));
			retval.add(new ComboItem(encryptedStrings[84], encryptedStrings[84]));
			retval.add(new ComboItem(encryptedStrings[65], encryptedStrings[65]));
			retval.add(new ComboItem(encryptedStrings[79], encryptedStrings[79]));
		}
		return retval;
	}

	/**
	 * Returns true if the serviceStatus is a service status of any of the known list versions.
	 * 
	 * @param serviceStatus input serviceStatus to check.
	 * @return true if the serviceStatus is a service status of any of the known list versions.
	 */
	public static boolean isServiceStatus(String serviceStatus) {
		// Same order as isServiceTypeIdentifier: the v4 set, then the v3 set, after the empty
		// check.
		if (UTIL_.Empty(serviceStatus)) {
			return false;
		}
		boolean retval = false;
		retval = SET_ServiceStatus_v4.contains(serviceStatus);
		if (!retval) {
			retval = SET_ServiceStatus_v3.contains(serviceStatus);
		}
		return retval;
	}

	/**
	 * Returns the known ServiceStatus' ComboItems the given list version.
	 * 
	 * @param listVersion the list version (3 or 4).
	 * @return the combo items, empty for other versions.
	 */
	public static List<ComboItem> getServiceStatusItems(int listVersion) {
		// Version 3 gives 7 items and version 4 gives 9; other versions give an empty list. In
		// both lists the first, second and fifth items come from the named status constants and
		// the rest from encryptedStrings.
		List<ComboItem> retval = new ArrayList<>();
		if (3 == listVersion) {
			retval.add(new ComboItem(DefaultTslParams.VALUE_ServiceStatus_undersupervision_v3, DefaultTslParams.VALUE_ServiceStatus_undersupervision_v3));
			retval.add(new ComboItem(DefaultTslParams.VALUE_ServiceStatus_supervisionincessation_v3, DefaultTslParams.VALUE_ServiceStatus_supervisionincessation_v3));
			retval.add(new ComboItem(encryptedStrings[56], encryptedStrings[56]));
			retval.add(new ComboItem(encryptedStrings[58], encryptedStrings[58]));
			retval.add(new ComboItem(DefaultTslParams.VALUE_ServiceStatus_accredited_v3, DefaultTslParams.VALUE_ServiceStatus_accredited_v3));
			retval.add(new ComboItem(encryptedStrings[57], encryptedStrings[57]));
			retval.add(new ComboItem(encryptedStrings[54], encryptedStrings[54]));
		} else if (4 == listVersion) {
			retval.add(new ComboItem(DefaultTslParams.VALUE_ServiceStatus_undersupervision_v4, DefaultTslParams.VALUE_ServiceStatus_undersupervision_v4));
			retval.add(new ComboItem(DefaultTslParams.VALUE_ServiceStatus_supervisionincessation_v4, DefaultTslParams.VALUE_ServiceStatus_supervisionincessation_v4));
			retval.add(new ComboItem(encryptedStrings[53], encryptedStrings[53]));
			retval.add(new ComboItem(encryptedStrings[52], encryptedStrings[52]));
			retval.add(new ComboItem(DefaultTslParams.VALUE_ServiceStatus_accredited_v4, DefaultTslParams.VALUE_ServiceStatus_accredited_v4));
			retval.add(new ComboItem(encryptedStrings[55], encryptedStrings[55]));
			retval.add(new ComboItem(encryptedStrings[59], encryptedStrings[59]));
			retval.add(new ComboItem(encryptedStrings[51], encryptedStrings[51]));
			retval.add(new ComboItem(encryptedStrings[50], encryptedStrings[50]));
		}
		return retval;
	}

	/**
	 * Version 3 yields the two v3 statuses and version 4 yields three v4 entries; any other
	 * version yields an empty list. Each entry also appears in getServiceStatusItems for the same
	 * version.
	 */
	public static List<String> getDefaultServiceStatuses(int listVersion) {
		List<String> retval = new ArrayList<>();
		if (3 == listVersion) {
			retval.add(DefaultTslParams.VALUE_ServiceStatus_undersupervision_v3);
			retval.add(DefaultTslParams.VALUE_ServiceStatus_accredited_v3);
			if (!TSLException.controlFlag)
				return retval;
		}

		if (4 == listVersion) {
			retval.add(DefaultTslParams.VALUE_ServiceStatus_undersupervision_v4);
			retval.add(DefaultTslParams.VALUE_ServiceStatus_accredited_v4);
			retval.add(encryptedStrings[51]);
		}
		return retval;
	}

	/**
	 * Returns true if the given statusDeterminationApproach is a valid string otherwise returns false.
	 * 
	 * @param statusDeterminationApproach The statusDeterminationApproach.
	 * @param countryCode                 The country code.
	 * @return true if the given statusDeterminationApproach is a valid string otherwise returns false.
	 */
	public static boolean isStatusDeterminationApproach(String statusDeterminationApproach, String countryCode) {
		// The four fixed EU approaches are tried first. The country-dependent IO forms are built
		// only when none of them matched and a country code is present.
		if (UTIL_.Empty(statusDeterminationApproach)) {
			return false;
		}
		boolean retval = false;
		if (!retval && VALUE_SchemeInformation_StatusDeterminationApproach_EUMS_v3.equals(statusDeterminationApproach)) {
			retval = true;
		}
		if (!retval && VALUE_SchemeInformation_StatusDeterminationApproach_EULOTL_v3.equals(statusDeterminationApproach)) {
			retval = true;
		}
		if (!retval && VALUE_SchemeInformation_StatusDeterminationApproach_EULOTL_v4.equals(statusDeterminationApproach)) {
			retval = true;
		}
		if (!retval && VALUE_SchemeInformation_StatusDeterminationApproach_EUMS_v4.equals(statusDeterminationApproach)) {
			retval = true;
		}

		if (!retval && !Util.Empty(countryCode)) {
			// The IO LOTL and IO MS approaches depend on the country: the encryptedStrings[20] part of
			// each v4 template is replaced by "/" plus the code, so for "XX" it becomes "/XX". With an
			// empty country code only the fixed EU approaches can match.
			String ioLotlApproach = UTIL_Text.Replace(VALUE_SchemeInformation_StatusDeterminationApproach_IOLOTL_v4, encryptedStrings[20], "/" + countryCode);
			String ioMsApproach = UTIL_Text.Replace(VALUE_SchemeInformation_StatusDeterminationApproach_IOMS_v4, encryptedStrings[20], "/" + countryCode);
			if (!retval && ioLotlApproach.equals(statusDeterminationApproach)) {
				retval = true;
			}
			if (!retval && ioMsApproach.equals(statusDeterminationApproach)) {
				retval = true;
			}
		}
		return retval;
	}

	/**
	 * Returns true if the given qualifications value is a known qualification type otherwise returns false.
	 * 
	 * @param qualifications The qualifications value.
	 * @return true if the given qualifications value is a known qualification type otherwise returns false.
	 */
	public static boolean isQualificationType(String qualifications) {
		// Nine values are accepted, the v3 and v4 form of four qualifications plus the v4-only
		// QCStatement. Any one match sets the result, so the order of the checks does not change
		// it.
		if (UTIL_.Empty(qualifications)) {
			return false;
		}
		boolean retval = false;
		if (!retval && VALUE_SIE_Qualifications_QCWithSSCD_v3.equals(qualifications)) {
			retval = true;
		}
		if (!retval && VALUE_SIE_Qualifications_QCWithSSCD_v4.equals(qualifications)) {
			retval = true;
		}
		if (!retval && VALUE_SIE_Qualifications_QCNoSSCD_v3.equals(qualifications)) {
			retval = true;
		}
		if (!retval && VALUE_SIE_Qualifications_QCNoSSCD_v4.equals(qualifications)) {
			retval = true;
		}
		if (!retval && VALUE_SIE_Qualifications_QCSSCDStatusAsInCert_v3.equals(qualifications)) {
			retval = true;
		}
		if (!retval && VALUE_SIE_Qualifications_QCSSCDStatusAsInCert_v4.equals(qualifications)) {
			retval = true;
		}
		if (!retval && VALUE_SIE_Qualifications_QCForLegalPerson_v3.equals(qualifications)) {
			retval = true;
		}
		if (!retval && VALUE_SIE_Qualifications_QCForLegalPerson_v4.equals(qualifications)) {
			retval = true;
		}
		if (!retval && VALUE_SIE_Qualifications_QCStatement_v4.equals(qualifications)) {
			retval = true;
		}

		return retval;
	}
  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getTslVersion()
   */
  @Override
  public int getTslVersion() {
    // getTslTypeValue branches on this value, so in this class its version-3 branch runs only in a
    // subclass that returns 3 here.
    return 4;
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getTslTypeValue()
   */
  @Override
  public String getTslTypeValue() {
    // For version 4, encryptedStrings[2] gives the EU LOTL value and an EU member gives the EU
    // member-state value. Every other name falls back to the IO member-state value, so the IO LOTL
    // value never comes out of here. For version 3 there is no fallback, and any other version is
    // rejected.
    String type = null;
    try {
      type = getTslTypeName();
      if (3 == getTslVersion()) {
        if (encryptedStrings[2].equals(type)) {
          return VALUE_SchemeInformation_TSLType_EULOTL_v3;
        }
        if (getEuMembers().contains(type)) {
          return VALUE_SchemeInformation_TSLType_EUMS_v3;
        }
        // An unknown name under version 3 throws here. The catch below turns this into a logged
        // error and a "?" result.
        throw new IllegalArgumentException(encryptedStrings[17] + type + encryptedStrings[16]);
      } else if (4 == getTslVersion()) {
        if (encryptedStrings[2].equals(type)) {
          return VALUE_SchemeInformation_TSLType_EULOTL_v4;
        }
        if (getEuMembers().contains(type)) {
          return VALUE_SchemeInformation_TSLType_EUMS_v4;
        }
        // Any name that is neither the LOTL name nor an EU member, including an empty one, gets
        // the IO member-state type.
        return VALUE_SchemeInformation_TSLType_IOMS_v4;

      } else {
        throw new IllegalArgumentException(encryptedStrings[18] + getTslVersion());
      }
    } catch (IllegalArgumentException e) {
      // The exception is logged and not rethrown, so callers see "?" and must handle it;
      // getTslTypeCode maps it to -1.
      log.error(encryptedStrings[19], e);
    }
    return "?";
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getTslTypeName()
   */
  @Override
  public String getTslTypeName() {
    // getTslTypeValue, and through it getTslTypeCode, classify whatever this returns, so a
    // subclass that overrides it changes both.
    return encryptedStrings[0];
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#isCaseSensitive()
   */
  @Override
  public boolean isCaseSensitive() {
    // While this is true, getDisplayName returns encryptedStrings[1] unchanged.
    return true;
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getDisplayName()
   */
  @Override
  public String getDisplayName() {
    // Upper-casing happens only in a subclass that overrides isCaseSensitive to false, and it uses
    // the default locale.
    String displayName = encryptedStrings[1];
    if (!isCaseSensitive()) {
      displayName = displayName.toUpperCase();
    }

    return displayName;
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getTslTypeCode()
   */
  @Override
  public int getTslTypeCode() {
    // -1 when the type value matches none of the constants, for example the "?"
    // fallback.
    String typeValue = getTslTypeValue();
    // The first equal constant wins. Every LOTL type maps to 0, both v4 member-state types map to
    // 65535, and the v3 member-state type maps to 3653.
    if (VALUE_SchemeInformation_TSLType_EUMS_v3.equals(typeValue)) {
      return 3653;
    }
    if (VALUE_SchemeInformation_TSLType_EULOTL_v3.equals(typeValue)) {
      return 0;
    }

    if (VALUE_SchemeInformation_TSLType_EUMS_v4.equals(typeValue)) {
      return 65535;
    }
    if (VALUE_SchemeInformation_TSLType_EULOTL_v4.equals(typeValue)) {
      return 0;
    }
    if (VALUE_SchemeInformation_TSLType_IOMS_v4.equals(typeValue)) {
      return 65535;
    }
    if (VALUE_SchemeInformation_TSLType_IOLOTL_v4.equals(typeValue)) {
      return 0;
    }
    return -1;
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#isEnabled()
   */
  @Override
  public boolean isEnabled() {
    return true;
  }

  public String getYearStamp() {
    // A new GregorianCalendar is read on each call, in the default time zone, so the year changes
    // at that zone's year boundary. The year digits follow the encryptedStrings[49] prefix with no
    // separator.
    StringBuffer buff = new StringBuffer();
    Calendar cal = new GregorianCalendar();
    int year = cal.get(Calendar.YEAR);
    buff.append(encryptedStrings[49]);
    buff.append(year);
    return buff.toString();
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#isTestMode()
   */
  @Override
  public boolean isTestMode() {
    return false;
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getTerritory()
   */
  @Override
  public String getTerritory() {
    return encryptedStrings[6];
  }

  /**
   * Tries three sources in order, each only if the previous one gave nothing: a cache younger than
   * 15 minutes, numbered files under the web base encryptedStrings[9], and then the same numbered
   * names on the classpath. The result is always an array, empty when every source fails.
   */
  public X509Certificate[] getCertificatesSetOne() {
    X509Certificate[] ret = new X509Certificate[0];
    // The lock is the shared static instance, so calls from every instance, set-one and set-two
    // loads alike, run one at a time. On the default instance, getTslData and setTslData also wait
    // while a load runs.
    synchronized (defaultInstance) {
      List<X509Certificate> certificateList = new ArrayList<X509Certificate>();
      StringBuffer buff = new StringBuffer();
      // Example: a cache filled at 10:00 is returned at 10:14. At 10:16 the time is after 10:15,
      // so the cache is cleared and reloaded. Because after() is strict, the cache is still used
      // at exactly 10:15.
      if (null != cachedCertificatesOne && cachedCertificatesOne.size() > 0 && null != cacheTimeOne) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(cacheTimeOne);
        cal.add(Calendar.MINUTE, 15);
        Date expDate = cal.getTime();
        Date currDate = new Date();
        if (currDate.after(expDate)) {
          cacheTimeOne = null;
          cachedCertificatesOne = null;
        } else {
          certificateList.addAll(cachedCertificatesOne);
        }
      }

      if (0 == certificateList.size()) { // from web
        // Network loading is skipped when the base is null or CertUtil.isNetworkAccessEnabled()
        // reports false. The loader then goes straight to the classpath.
        if (null != encryptedStrings[9] && CertUtil.isNetworkAccessEnabled()) {
          HttpURLConnection urlConn = null;
          try {
            // Numbering starts at 1 and stops at the first gap. If the server has files 1, 2 and
            // 4, file 3 is missing: getInputStream throws FileNotFoundException for it, and only
            // files 1 and 2 are kept.
            int index = 1;
            do {
              buff.setLength(0);
              buff.append(encryptedStrings[9]).append("/");
              buff.append(encryptedStrings[48]).append(index).append(encryptedStrings[13]);
              // Each index gets a new connection, which is disconnected and set to null right
              // after its certificate is read. The finally block below then only has a connection
              // to close when the loop ends while one is still open.
              urlConn = (HttpURLConnection) (new URL(buff.toString())).openConnection();
              InputStream is = urlConn.getInputStream();
              if (null != is) {
                certificateList.add((X509Certificate) Util.CertificateFromStream(is));
                ++index;
                try {
                  urlConn.disconnect();
                  urlConn = null;
                } catch (Throwable t) {
                  // ignore this
                }
              } else {
                // A null stream is handled as the end of the list, like a missing file.
                break;
              }
            } while(true);
          } catch (FileNotFoundException e) {
            // no further numbered certificate on the server
          } catch (Throwable t) {
            // Other failures, such as a parse error or a timeout, are logged only at debug level.
            // Certificates read before the failure stay in the list, are cached, and stop the
            // classpath fallback.
            if (log.isDebugEnabled()) {
              buff.setLength(0);
              buff.append(encryptedStrings[47]).append(t.getClass().getName());
              buff.append(encryptedStrings[12]).append(t.getMessage());
              log.debug(buff.toString());
            }
          } finally {
            // Disconnects the connection that was open when the loop ended, such as the one whose
            // read threw.
            if (null != urlConn) {
              try {
                urlConn.disconnect();
              } catch (Throwable t) {
                // ignore this
              }
            }
          }
        }
        // The cache and its time are updated only when something was loaded. After a failed load
        // the fields stay null, so the next call tries again.
        if (certificateList.size() > 0) {
          cachedCertificatesOne = new ArrayList<X509Certificate>();
          cachedCertificatesOne.addAll(certificateList);
          cacheTimeOne = new Date();
          if (log.isDebugEnabled()) {
            buff.setLength(0);
            buff.append(encryptedStrings[46]);
            buff.append(Util.FormatDate(new Date())).append(":").append("\n");
            int index = 0;
            int clistsize = certificateList.size();
            for (index = 0; index < clistsize; index++) {
              X509Certificate tempCert = certificateList.get(index);
              // Each certificate is logged on its own line, numbered from 1 against the total, for
              // example "2/3" for the second of three.
              buff.append("\t").append(index + 1).append("/").append(clistsize).append(encryptedStrings[12]);
              buff.append(CertUtil.describeCertificate(tempCert)).append("\n");
            }
            log.debug(buff.toString());
          }
        }
      }
      // Reached when the cache is empty or expired and the web gave no certificates. It uses the
      // same numbered names without the base, and it also stops at the first missing index.
      if (0 == certificateList.size()) { // from the classpath
        try {
          int index = 1;
          do {
            buff.setLength(0);
            buff.append(encryptedStrings[48]).append(index).append(encryptedStrings[13]);
            // getClass() gives the runtime class, so the resources are looked up through the class
            // loader of a subclass when one is in use.
            InputStream reftslinputStream = getClass().getClassLoader().getResourceAsStream(buff.toString());
            if (null != reftslinputStream) {
              certificateList.add((X509Certificate) Util.CertificateFromStream(reftslinputStream));
              ++index;
            } else {
              break;
            }
          } while(true);
        } catch (Throwable t) {
          // Unlike a web failure, a classpath failure is logged at error level. Certificates read
          // before it are still kept and cached.
          log.error(encryptedStrings[45], t);
        }
        if (certificateList.size() > 0) {
          cachedCertificatesOne = new ArrayList<X509Certificate>();
          cachedCertificatesOne.addAll(certificateList);
          cacheTimeOne = new Date();
          if (log.isDebugEnabled()) {
            buff.setLength(0);
            buff.append(encryptedStrings[44]);
            buff.append(Util.FormatDate(new Date())).append(":").append("\n");
            int index = 0;
            int clistsize = certificateList.size();
            for (index = 0; index < clistsize; index++) {
              X509Certificate tempCert = certificateList.get(index);
              buff.append("\t").append(index + 1).append("/").append(clistsize).append(encryptedStrings[12]);
              buff.append(CertUtil.describeCertificate(tempCert)).append("\n");
            }
            log.debug(buff.toString());
          }
        }
      }

      // Copies in load order, so the certificate numbered 1 ends up at position 0.
      if (certificateList.size() > 0) {
        int index = 0;
        int clistsize = certificateList.size();
        ret = new X509Certificate[clistsize];
        for (index = 0; index < clistsize; index++) {
          ret[index] = certificateList.get(index);
        }
      }
    }

    return ret;
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getSchemeName()
   */
  public String getSchemeName() {
    // Reads index 92, the last entry of the table.
    return encryptedStrings[92];
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getCertificatesSetTwo()
   */
  public X509Certificate[] getCertificatesSetTwo() {
    // Works the same way as getCertificatesSetOne, but with the file-name prefix
    // encryptedStrings[14], its own cache fields and its own log texts. It shares the web base and
    // the lock.
    X509Certificate[] ret = new X509Certificate[0];
    synchronized (defaultInstance) {
      List<X509Certificate> certificateList = new ArrayList<X509Certificate>();
      StringBuffer buff = new StringBuffer();
      // Example: the cache is used while at most 15 minutes have passed; on the first call after
      // that, certificates and cacheTimeTwo are cleared and the sources are read again.
      if (null != certificates && certificates.size() > 0 && null != cacheTimeTwo) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(cacheTimeTwo);
        cal.add(Calendar.MINUTE, 15);
        Date expDate = cal.getTime();
        Date currDate = new Date();
        if (currDate.after(expDate)) {
          cacheTimeTwo = null;
          certificates = null;
        } else {
          certificateList.addAll(certificates);
        }
      }

      if (0 == certificateList.size()) { // from web
        // Network loading needs a non-null base and CertUtil.isNetworkAccessEnabled() returning
        // true; otherwise only the classpath is tried.
        if (null != encryptedStrings[9] && CertUtil.isNetworkAccessEnabled()) {
          HttpURLConnection urlConn = null;
          try {
            int index = 1;
            do {
              buff.setLength(0);
              buff.append(encryptedStrings[9]).append("/");
              // The URL is the base, "/", the encryptedStrings[14] prefix, the index and the
              // encryptedStrings[13] suffix. Numbering starts at 1, and the first missing file
              // ends the loop through FileNotFoundException.
              buff.append(encryptedStrings[14]).append(index).append(encryptedStrings[13]);
              urlConn = (HttpURLConnection) (new URL(buff.toString())).openConnection();
              InputStream is = urlConn.getInputStream();
              if (null != is) {
                certificateList.add((X509Certificate) Util.CertificateFromStream(is));
                ++index;
                try {
                  urlConn.disconnect();
                  urlConn = null;
                } catch (Throwable t) {
                  // ignore this
                }
              } else {
                break;
              }
            } while(true);
          } catch (FileNotFoundException e) {
            // no further numbered certificate on the server
          } catch (Throwable t) {
            // Only debug output, and certificates read before the failure are kept and cached, so
            // a partial web load hides the classpath set.
            if (log.isDebugEnabled()) {
              buff.setLength(0);
              buff.append(encryptedStrings[8]).append(t.getClass().getName());
              buff.append(encryptedStrings[12]).append(t.getMessage());
              log.debug(buff.toString());
            }
          } finally {
            if (null != urlConn) {
              try {
                urlConn.disconnect();
              } catch (Throwable t) {
                // ignore this
              }
            }
          }
        }
        // The set-two cache is replaced with a copy and a new time only when at least one
        // certificate was read.
        if (certificateList.size() > 0) {
          certificates = new ArrayList<X509Certificate>();
          certificates.addAll(certificateList);
          cacheTimeTwo = new Date();
          if (log.isDebugEnabled()) {
            buff.setLength(0);
            buff.append(encryptedStrings[11]);
            buff.append(Util.FormatDate(new Date())).append(":").append("\n");
            int index = 0;
            int clistsize = certificateList.size();
            for (index = 0; index < clistsize; index++) {
              X509Certificate tempCert = certificateList.get(index);
              buff.append("\t").append(index + 1).append("/").append(clistsize).append(encryptedStrings[12]);
              buff.append(CertUtil.describeCertificate(tempCert)).append("\n");
            }
            log.debug(buff.toString());
          }
        }
      }
      // The classpath fallback uses the same prefix and suffix without the base, and it stops at
      // the first index that does not resolve.
      if (0 == certificateList.size()) { // from the classpath
        try {
          int index = 1;
          do {
            buff.setLength(0);
            buff.append(encryptedStrings[14]).append(index).append(encryptedStrings[13]);
            // The resource is resolved through the class loader of the runtime class, so a
            // subclass in another loader sees its own resources.
            InputStream reftslinputStream = getClass().getClassLoader().getResourceAsStream(buff.toString());
            if (null != reftslinputStream) {
              certificateList.add((X509Certificate) Util.CertificateFromStream(reftslinputStream));
              ++index;
            } else {
              break;
            }
          } while(true);
        } catch (Throwable t) {
          log.error(encryptedStrings[10], t);
        }
        if (certificateList.size() > 0) {
          certificates = new ArrayList<X509Certificate>();
          certificates.addAll(certificateList);
          cacheTimeTwo = new Date();
          if (log.isDebugEnabled()) {
            buff.setLength(0);
            buff.append(encryptedStrings[15]);
            buff.append(Util.FormatDate(new Date())).append(":").append("\n");
            int index = 0;
            int clistsize = certificateList.size();
            for (index = 0; index < clistsize; index++) {
              X509Certificate tempCert = certificateList.get(index);
              buff.append("\t").append(index + 1).append("/").append(clistsize).append(encryptedStrings[12]);
              buff.append(CertUtil.describeCertificate(tempCert)).append("\n");
            }
            log.debug(buff.toString());
          }
        }
      }

      // Copies the loaded certificates in load order; when nothing was found the empty array made
      // at the start is returned.
      if (certificateList.size() > 0) {
        int index = 0;
        int clistsize = certificateList.size();
        ret = new X509Certificate[clistsize];
        for (index = 0; index < clistsize; index++) {
          ret[index] = certificateList.get(index);
        }
      }
    }

    return ret;
  }


  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#setTslData(hu.telvilia.tsl.api.data.TslData)
   */
  @Override
  public synchronized void setTslData(TslData tslData) {
    // Synchronized on this instance. On the shared instance this is the same monitor the
    // certificate loaders hold, so a call can wait for a running load.
    this.tslData = tslData;
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getTslData()
   */
  @Override
  public synchronized TslData getTslData() {
    // Uses the same lock as setTslData, so a reader sees the value from the last completed set.
    return tslData;
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getCertificates()
   */
  @Override
  public X509Certificate[] getCertificates() {
    return null;
  }

  /**
   * Converts the passed in string into a character array; a single character is
   * masked with a fixed key. The result is to be passed to decryptString().
   *
   * @param s the encoded string
   * @return the char[]
   */
  private static char[] toXorChars(String s) {
    // Empty arrays and arrays of two or more characters come back unchanged. Only a one-character
    // string has its character xored with 0x2d; for example, 0x41 becomes 0x6c.
    char[] cs = s.toCharArray();
    int length = cs.length;
    if (length == 0) {
      return cs;
    }
    if (length >= 2) {
      return cs;
    }
    while (length == 0) {
      length = cs.length;
    }
    // Only a one-character array reaches this line. decryptString then xors that same character
    // with 64 at index 0, so in total it is xored with 0x6d; for example, 0x41 becomes 0x2c.
    cs[0] ^= 0x2d;
    return cs;
  }

  /**
   * Decrypt string: every character is xor-ed with a five-step repeating key.
   * The passed in array is modified.
   *
   * @param cs the chars
   * @return the string
   */
  private static String decryptString(char[] cs) {
    // An empty table entry decodes to an empty string. Otherwise the do-while reads and writes
    // cs[0] before it checks the length.
    int len = cs.length;
    if (len == 0) {
      return "";
    }
    int i = 0;
    do {
      int key;
      // The key repeats every five characters: indexes 0 to 4 use 64, 95, 113, 105 and 45, and
      // index 5 starts again with 64. Index 7, for example, gives 7 % 5 = 2 and so key 113.
      switch (i % 5) {
        case 0:
          key = 64;
          break;
        case 1:
          key = 95;
          break;
        case 2:
          key = 113;
          break;
        case 3:
          key = 105;
          break;
        default:
          key = 45;
          break;
      }
      // The array is changed in place. Every key is below 128, so only the low seven bits of a
      // character change, and each result stays in the same block of 128 code points as its input.
      cs[i] = (char) (cs[i] ^ key);
      i++;
    } while (i < len);
    // Interning makes equal decoded entries one shared String, so table entries with the same text
    // are the same object.
    return new String(cs).intern();

  }

}
