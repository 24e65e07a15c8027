package hu.telvilia.tsl.api;

import hu.telvilia.asn1.ASN1Encodable;
import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.tsl.api.data.TslData;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import telvilia.gui.ComboItem;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

/**
 * Holds the known TSL values for list versions 3 and 4 together with static lookups for countries,
 * languages, service types and statuses. Nearly all methods are static and build new lists on each
 * call.
 */
public class DefaultTslParams implements TslParameters {

	protected static Log log;

	// SchemeInformation
	public static final String VALUE_SchemeInformation_TSLType_EUMS_v3;
	public static final String VALUE_SchemeInformation_TSLType_EULOTL_v3;
	public static final String VALUE_SchemeInformation_TSLType_EUMS_v4;
	public static final String VALUE_SchemeInformation_TSLType_EULOTL_v4;
	public static final String VALUE_SchemeInformation_TSLType_IOMS_v4;
	public static final String VALUE_SchemeInformation_TSLType_IOLOTL_v4;

	public static final String VALUE_SchemeInformation_StatusDeterminationApproach_EUMS_v3;
	public static final String VALUE_SchemeInformation_StatusDeterminationApproach_EULOTL_v4;
	public static final String VALUE_SchemeInformation_StatusDeterminationApproach_EULOTL_v3;
	public static final String VALUE_SchemeInformation_StatusDeterminationApproach_IOLOTL_v4;

	// ServiceStatus
	public static final String VALUE_ServiceStatus_supervisionincessation_v3;
	public static final String VALUE_ServiceStatus_supervisionincessation_v4;
	public static final String VALUE_ServiceStatus_undersupervision_v3;
	public static final String VALUE_ServiceStatus_undersupervision_v4;
	public static final String VALUE_ServiceStatus_accredited_v3;
	public static final String VALUE_ServiceStatus_accredited_v4;

	// SIE Qualifications
	public static final String VALUE_SIE_Qualifications_QCWithSSCD_v3;
	public static final String VALUE_SIE_Qualifications_QCWithSSCD_v4;
	public static final String VALUE_SIE_Qualifications_QCNoSSCD_v3;
	public static final String VALUE_SIE_Qualifications_QCNoSSCD_v4;
	public static final String VALUE_SIE_Qualifications_QCSSCDStatusAsInCert_v3;
	public static final String VALUE_SIE_Qualifications_QCSSCDStatusAsInCert_v4;
	public static final String VALUE_SIE_Qualifications_QCForLegalPerson_v3;
	public static final String VALUE_SIE_Qualifications_QCForLegalPerson_v4;
	public static final String VALUE_SIE_Qualifications_QCStatement_v4;

	static private Date cacheTimeOne;
	static private List<X509Certificate> certificates;
	static private Date cacheTimeTwo;

	/**
	 * Returns the same shared defaultInstance on every call; no new instance is created here.
	 */
	public static TslParameters getInstance() {
		return defaultInstance;
	}

	private static TslParameters defaultInstance;
	private TslData tslData;

	public static final TreeMap<String, String> MAP_CC_CountryNameEnglish;
	public static final TreeMap<String, String> MAP_LC_LanguageNameEnglish;
	public static final List<String> LIST_EU_MEMBERS;
	public static final SortedSet<String> SET_ServiceTypeIdentifier_v3;
	public static final SortedSet<String> SET_ServiceTypeIdentifier_v4;
	public static final SortedSet<String> SET_ServiceStatus_v3;
	public static final SortedSet<String> SET_ServiceStatus_v4;

	/**
	 * Translates the given language code in to english.
	 * 
	 * @param language input language.
	 * @return translated language.
	 */
	public static String translateLanguage(String language) {
		// Null or empty input is returned as is. The exact code is tried first, then its
		// lower-case and upper-case forms, so callers may pass either case. Only when all three
		// lookups miss does TslUtils supply the name.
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
		// A new list is built on each call, so callers may change it without touching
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
		// The extra entry is the same code that translateCountry maps specially. It always comes
		// first and the member list follows in its own order.
		List<String> retval = new ArrayList<>();
		retval.add(encryptedStrings[2]);
		retval.addAll(LIST_EU_MEMBERS);
		return retval;
	}

	/**
	 * Returns a new list of 24 entries in a fixed order on each call.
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
		// The constant is the receiver of equals, so a null tslType gives false instead of
		// throwing.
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
		if (UTIL_.Empty(tslType)) {
			return false;
		}
		boolean retval = false;
		if (VALUE_SchemeInformation_TSLType_IOMS_v4.equals(tslType)) {
			retval = true;
		}
		// Any value that starts with encryptedStrings[5] and ends with encryptedStrings[7] counts,
		// not only the v4 constant. IO LOTL types share the same prefix and differ only in the
		// suffix, encryptedStrings[4].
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
		// The EU tests run before the IO tests, and each later test is skipped once one has
		// matched.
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
		if (UTIL_.Empty(serviceTypeIdentifier)) {
			return false;
		}
		boolean retval = false;
		// The v4 set is searched first and the v3 set only on a miss, so a value known to either
		// version is accepted.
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
		// The order of the adds is the order the items are offered in. Versions other than 3 and 4
		// get an empty list, never null. The v4 list repeats several v3 entries, at the same or a
		// different position.
		List<ComboItem> retval = new ArrayList<>();
		if (3 == listVersion) {
			retval.add(new ComboItem(encryptedStrings[90], encryptedStrings[90]));
			retval.add(new ComboItem(encryptedStrings[66], encryptedStrings[66]));
			retval.add(new ComboItem(encryptedStrings[62], encryptedStrings[62]));
			retval.add(new ComboItem(encryptedStrings[88], encryptedStrings[88]));
			retval.add(new ComboItem(encryptedStrings[71], encryptedStrings[71]));
			retval.add(new ComboItem(encryptedStrings[64], encryptedStrings[64]));
			retval.add(new ComboItem(encryptedStrings[60], encryptedStrings[60]));
			// Unlike every other item, this one pairs two different entries instead of using the
			// same string twice.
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
		if (UTIL_.Empty(serviceStatus)) {
			return false;
		}
		boolean retval = false;
		// Same rule as for service types: v4 first, then v3. Null or empty is rejected before
		// either set is touched.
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
		List<ComboItem> retval = new ArrayList<>();
		if (3 == listVersion) {
			// Both versions list under supervision first and supervision in cessation second, with
			// the accredited value fifth.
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
	 * Version 3 yields two statuses and version 4 yields three. Any other version yields an empty
	 * list.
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
		// Accepts the fixed EU approach values of v3 and v4, or the IO LOTL form built for the
		// given country.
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
		if (!retval && VALUE_SchemeInformation_StatusDeterminationApproach_EULOTL_v4.equals(statusDeterminationApproach)) {
			retval = true;
		}

		if (!retval && !Util.Empty(countryCode)) {
			// The IO LOTL approach depends on the country: the encryptedStrings[20] part of the v4
			// template is replaced by "/" plus the code, so for "XX" it becomes "/XX". With an
			// empty country code only the fixed EU approaches can match.
			String ioLotlApproach = UTIL_Text.Replace(VALUE_SchemeInformation_StatusDeterminationApproach_IOLOTL_v4, encryptedStrings[20], "/" + countryCode);
			String ioLotlApproach2 = UTIL_Text.Replace(VALUE_SchemeInformation_StatusDeterminationApproach_IOLOTL_v4, encryptedStrings[20], "/" + countryCode);
			if (!retval && ioLotlApproach.equals(statusDeterminationApproach)) {
				retval = true;
			}
			if (!retval && ioLotlApproach2.equals(statusDeterminationApproach)) {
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
		// Accepts any v3 or v4 qualification constant and the v4 QCStatement value. Null or empty
		// input is false.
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

	private static final String[] encryptedStrings;
}
