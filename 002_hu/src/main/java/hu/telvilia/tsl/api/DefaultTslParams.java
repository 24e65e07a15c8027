/*
 * Supplies the default trust-list scheme parameters: text constants, country, nation and language
 * lookup tables, an EU member list, supported locales, combo-box fields and certificates loaded
 * from class-path resources. The first static block recovers every text value through
 * unscrambleChars and unscrambleString, filling the public constants and the private 96-entry
 * strings table. The second static block builds all lookup collections from those values, so the
 * two blocks must keep their order. The singleton returned by getInstance is created only after
 * both blocks finish. The static helpers answer from the maps and lists, while createCountryField
 * and createServiceStatusField hand further field setup to the event dispatch thread.
 */
package hu.telvilia.tsl.api;

import hu.telvilia.asn1.ASN1Encodable;
import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.api.a2.xml.XmlProvider;
import hu.telvilia.tsl.api.data.TrustServiceInfo;
import hu.telvilia.tsl.api.data.TslData;
import hu.telvilia.tsl.api.data.TslEntry;
import hu.telvilia.tsl.api.data.TslEntryList;
import hu.telvilia.tsl.api.gui.InputComboFieldFactory;
import hu.telvilia.tsl.api.parser.TslEntryListParser;

import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;

import telvilia.ext.RigidOrdinal;
import telvilia.ext.client.SwingHelper;
import telvilia.gui.ComboItem;
import telvilia.gui.InputComboField;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

/**
 * Implementation of TslParams for supporting "standard" TSL scheme parameters.
 */
public class DefaultTslParams implements TslParams {

    /**
     * Assigned in the second static block, so any logging must come after that block has started;
     * the first block never logs, and the try/catch and debug listing further down rely on the
     * assignment having happened first.
     */
    protected static Log log;

    /**
     * Like every public text constant here, this is final and set exactly once by the first static
     * block, before the ComboItem lists that reuse it are built in the second block.
     */
    public static final String VALUE_SchemeInformation_TSLType;

    public static final String VALUE_SchemeInformation_TSLType_EU;
    /**
     * Holds two choices, the plain and the EU type constant, each used as both arguments of its
     * ComboItem; the reference is final but the ArrayList itself can still be changed by any
     * caller, and such changes are seen everywhere.
     */
    public static final List<ComboItem> LIST_SchemeInformation_TSLType;

    public static final String VALUE_SchemeInformation_SchemeName_EN;
    public static final String VALUE_SchemeInformation_SchemeName_EN__2010_12_01;
    public static final String VALUE_SchemeInformation_SchemeName_EN__2010_01_01;

    public static final String VALUE_SchemeInformation_SchemeName_EN_EU;
    public static final String VALUE_SchemeInformation_SchemeName_EN_EU__2010_12_01;

    public static final String VALUE_SchemeInformation_StatusDeterminationApproach;

    public static final String VALUE_SchemeInformation_StatusDeterminationApproach_EU;

    /**
     * Built the same way as the type list: the plain approach first, then the EU approach, each
     * constant serving as both arguments of its ComboItem.
     */
    public static final List<ComboItem> LIST_SchemeInformation_StatusDeterminationApproach;

    public static final String VALUE_SchemeInformation_SchemeTypeCommunityRules;

    public static final String VALUE_SchemeInformation_SchemeTypeCommunityRules_EU;

    public static final String VALUE_SchemeInformation_TSLLegalNotice_EN;

    public static final String VALUE_SchemeInformation_TSLLegalNotice_EN_1;

    public static final String VALUE_SchemeInformation_TSLLegalNotice_EN_2;

    public static final String VALUE_SchemeInformation_TSLLegalNotice_EN_3;

    public static final String VALUE_SchemeInformation_TSLLegalNotice_EN_EU;

    public static final String VALUE_SchemeInformation_TSLLegalNotice_EN_EU__20101201;

    /**
     * These three statuses are offered by createServiceStatusField together with four further
     * entries taken from the strings table.
     */
    public static final String VALUE_ServiceStatus_supervisionincessation;
    public static final String VALUE_ServiceStatus_undersupervision;
    public static final String VALUE_ServiceStatus_accredited;

    /**
     * Four additional-service-information constants decoded in the first static block; like the
     * others they are final and cannot change after class initialization.
     */
    public static final String VALUE_SIE_AdditionalServiceInformation_OCSPQC;
    public static final String VALUE_SIE_AdditionalServiceInformation_CRLQC;
    public static final String VALUE_SIE_AdditionalServiceInformation_RootCAQC;
    public static final String VALUE_SIE_AdditionalServiceInformation_TSSQC;

    public static final String OID_QCP_public_with_sscd;
    public static final String OID_QCP_public;

    /**
     * Keyed by the same 29 country entries that make up LIST_EU_MEMBERS; as a TreeMap it iterates
     * in key order, not insertion order, and translateCountryName reads it with an exact-case
     * lookup.
     */
    public static final TreeMap<String, String> MAP_CC_CountryNameEnglish;

    /**
     * Starts with the same 29 keys as the English map, then entries parsed from the bundled list
     * document replace or add names; if reading that document fails, the defaults stay in place.
     */
    public static final TreeMap<String, String> MAP_CC_CountryNameNatLang;

    /**
     * Uses the same 29 country keys and insertion order as the two country maps, each paired with
     * its own value literal.
     */
    public static final TreeMap<String, String> MAP_CC_NationNameEnglish;

    /**
     * Maps a language code to its English name; it holds 32 keys from the strings table plus two
     * pairs decoded inline, and translateLanguageName consults it before falling back to TslUtils.
     */
    public static final TreeMap<String, String> MAP_LC_LanguageNameEnglish;

    /**
     * Keeps its insertion order; getEuMembers and getEuMembersWithEu hand out new lists built from
     * it rather than the list itself.
     */
    public static final ArrayList<String> LIST_EU_MEMBERS;

    /**
     * Not final: MAP_CountryCode_to_LanguageCodes is derived once from the array assigned in the
     * static block, so replacing or editing this array later does not change that map.
     */
    public static Locale[] SUPPORTED_LOCALES;


    /**
     * Maps each country code to the distinct language codes of its SUPPORTED_LOCALES entries, in
     * the order they first appear there; keys are sorted by the TreeMap.
     */
    public static final SortedMap<String, String[]> MAP_CountryCode_to_LanguageCodes;

    /**
     * Indexed table of exactly 96 entries filled by the first static block; every index used below
     * must stay within 0 to 95, and the same index is reused wherever the same country or language
     * code is needed, so changing one entry changes all those uses.
     */
    private static final String[] strings;

    // decodes the public constants and the string table
    static {
        // Each constant is recovered by passing its literal through unscrambleChars and then
        // unscrambleString; none of these assignments reads another, so their order among
        // themselves does not matter.
        VALUE_SchemeInformation_TSLType = unscrambleString(unscrambleChars(""));
        VALUE_SchemeInformation_TSLLegalNotice_EN = unscrambleString(unscrambleChars(""));
        VALUE_SchemeInformation_SchemeName_EN_EU__2010_12_01 = unscrambleString(unscrambleChars(""));
        VALUE_SIE_AdditionalServiceInformation_TSSQC = unscrambleString(unscrambleChars(""));
        VALUE_SchemeInformation_SchemeName_EN__2010_01_01 = unscrambleString(unscrambleChars(""));
        VALUE_SchemeInformation_SchemeTypeCommunityRules = unscrambleString(unscrambleChars(""));
        VALUE_SchemeInformation_SchemeName_EN__2010_12_01 = unscrambleString(unscrambleChars(""));
        VALUE_SchemeInformation_TSLLegalNotice_EN_2 = unscrambleString(unscrambleChars(""));
        OID_QCP_public_with_sscd = unscrambleString(unscrambleChars(""));
        VALUE_SchemeInformation_StatusDeterminationApproach = unscrambleString(unscrambleChars(""));
        VALUE_SchemeInformation_TSLLegalNotice_EN_EU = unscrambleString(unscrambleChars(""));
        VALUE_SIE_AdditionalServiceInformation_CRLQC = unscrambleString(unscrambleChars(""));
        VALUE_SchemeInformation_TSLType_EU = unscrambleString(unscrambleChars(""));
        VALUE_ServiceStatus_supervisionincessation = unscrambleString(unscrambleChars(""));
        VALUE_SchemeInformation_SchemeTypeCommunityRules_EU = unscrambleString(unscrambleChars(""));
        VALUE_ServiceStatus_undersupervision = unscrambleString(unscrambleChars(""));
        VALUE_SchemeInformation_StatusDeterminationApproach_EU = unscrambleString(unscrambleChars(""));
        VALUE_SchemeInformation_SchemeName_EN_EU = unscrambleString(unscrambleChars(""));
        VALUE_SchemeInformation_TSLLegalNotice_EN_EU__20101201 = unscrambleString(unscrambleChars(""));
        VALUE_SchemeInformation_SchemeName_EN = unscrambleString(unscrambleChars(""));
        VALUE_SchemeInformation_TSLLegalNotice_EN_3 = unscrambleString(unscrambleChars(""));
        VALUE_SIE_AdditionalServiceInformation_OCSPQC = unscrambleString(unscrambleChars(""));
        VALUE_SIE_AdditionalServiceInformation_RootCAQC = unscrambleString(unscrambleChars(""));
        VALUE_SchemeInformation_TSLLegalNotice_EN_1 = unscrambleString(unscrambleChars(""));
        OID_QCP_public = unscrambleString(unscrambleChars(""));
        VALUE_ServiceStatus_accredited = unscrambleString(unscrambleChars(""));

        // s holds the literal for the slot about to be decoded and index the slot number; each
        // case stores the decoded text, loads the literal for the next slot and advances, so slots
        // are filled strictly from 0 upward.
        String s = "";
        String[] data = new String[96];
        int index = 0;
        // The label lets case 95 leave the endless loop; a plain break would only end the switch,
        // and the loop would then keep decoding into slot 95 forever.
        decode:
        for (; ; ) {
            // Decoding happens at the top of each pass, so the value a case stores comes from the
            // literal loaded by the case before it, or from the initial s for slot 0.
            String ss = unscrambleString(unscrambleChars(s));
            switch (index) {
                case 0:
                    data[0] = ss;
                    s = "";
                    index = 1;
                    continue;
                case 1:
                    data[1] = ss;
                    s = "";
                    index = 2;
                    continue;
                case 2:
                    data[2] = ss;
                    s = "";
                    index = 3;
                    continue;
                case 3:
                    data[3] = ss;
                    s = "";
                    index = 4;
                    continue;
                case 4:
                    data[4] = ss;
                    s = "";
                    index = 5;
                    continue;
                case 5:
                    data[5] = ss;
                    s = "";
                    index = 6;
                    continue;
                case 6:
                    data[6] = ss;
                    s = "";
                    index = 7;
                    continue;
                case 7:
                    data[7] = ss;
                    s = "";
                    index = 8;
                    continue;
                case 8:
                    data[8] = ss;
                    s = "";
                    index = 9;
                    continue;
                case 9:
                    data[9] = ss;
                    s = "";
                    index = 10;
                    continue;
                case 10:
                    data[10] = ss;
                    s = "";
                    index = 11;
                    continue;
                case 11:
                    data[11] = ss;
                    s = "";
                    index = 12;
                    continue;
                case 12:
                    data[12] = ss;
                    s = "";
                    index = 13;
                    continue;
                case 13:
                    data[13] = ss;
                    s = "";
                    index = 14;
                    continue;
                case 14:
                    data[14] = ss;
                    s = "";
                    index = 15;
                    continue;
                case 15:
                    data[15] = ss;
                    s = "";
                    index = 16;
                    continue;
                case 16:
                    data[16] = ss;
                    s = "";
                    index = 17;
                    continue;
                case 17:
                    data[17] = ss;
                    s = "";
                    index = 18;
                    continue;
                case 18:
                    data[18] = ss;
                    s = "";
                    index = 19;
                    continue;
                case 19:
                    data[19] = ss;
                    s = "";
                    index = 20;
                    continue;
                case 20:
                    data[20] = ss;
                    s = "";
                    index = 21;
                    continue;
                case 21:
                    data[21] = ss;
                    s = "";
                    index = 22;
                    continue;
                case 22:
                    data[22] = ss;
                    s = "";
                    index = 23;
                    continue;
                case 23:
                    data[23] = ss;
                    s = "";
                    index = 24;
                    continue;
                case 24:
                    data[24] = ss;
                    s = "";
                    index = 25;
                    continue;
                case 25:
                    data[25] = ss;
                    s = "";
                    index = 26;
                    continue;
                case 26:
                    data[26] = ss;
                    s = "";
                    index = 27;
                    continue;
                case 27:
                    data[27] = ss;
                    s = "";
                    index = 28;
                    continue;
                case 28:
                    data[28] = ss;
                    s = "";
                    index = 29;
                    continue;
                case 29:
                    data[29] = ss;
                    s = "";
                    index = 30;
                    continue;
                case 30:
                    data[30] = ss;
                    s = "";
                    index = 31;
                    continue;
                case 31:
                    data[31] = ss;
                    s = "";
                    index = 32;
                    continue;
                case 32:
                    data[32] = ss;
                    s = "";
                    index = 33;
                    continue;
                case 33:
                    data[33] = ss;
                    s = "";
                    index = 34;
                    continue;
                case 34:
                    data[34] = ss;
                    s = "";
                    index = 35;
                    continue;
                case 35:
                    data[35] = ss;
                    s = "";
                    index = 36;
                    continue;
                case 36:
                    data[36] = ss;
                    s = "";
                    index = 37;
                    continue;
                case 37:
                    data[37] = ss;
                    s = "";
                    index = 38;
                    continue;
                case 38:
                    data[38] = ss;
                    s = "";
                    index = 39;
                    continue;
                case 39:
                    data[39] = ss;
                    s = "";
                    index = 40;
                    continue;
                case 40:
                    data[40] = ss;
                    s = "";
                    index = 41;
                    continue;
                case 41:
                    data[41] = ss;
                    s = "";
                    index = 42;
                    continue;
                case 42:
                    data[42] = ss;
                    s = "";
                    index = 43;
                    continue;
                case 43:
                    data[43] = ss;
                    s = "";
                    index = 44;
                    continue;
                case 44:
                    data[44] = ss;
                    s = "";
                    index = 45;
                    continue;
                case 45:
                    data[45] = ss;
                    s = "";
                    index = 46;
                    continue;
                case 46:
                    data[46] = ss;
                    s = "";
                    index = 47;
                    continue;
                case 47:
                    data[47] = ss;
                    s = "";
                    index = 48;
                    continue;
                case 48:
                    data[48] = ss;
                    s = "";
                    index = 49;
                    continue;
                case 49:
                    data[49] = ss;
                    s = "";
                    index = 50;
                    continue;
                case 50:
                    data[50] = ss;
                    s = "";
                    index = 51;
                    continue;
                case 51:
                    data[51] = ss;
                    s = "";
                    index = 52;
                    continue;
                case 52:
                    data[52] = ss;
                    s = "";
                    index = 53;
                    continue;
                case 53:
                    data[53] = ss;
                    s = "";
                    index = 54;
                    continue;
                case 54:
                    data[54] = ss;
                    s = "";
                    index = 55;
                    continue;
                case 55:
                    data[55] = ss;
                    s = "";
                    index = 56;
                    continue;
                case 56:
                    data[56] = ss;
                    s = "";
                    index = 57;
                    continue;
                case 57:
                    data[57] = ss;
                    s = "";
                    index = 58;
                    continue;
                case 58:
                    data[58] = ss;
                    s = "";
                    index = 59;
                    continue;
                case 59:
                    data[59] = ss;
                    s = "";
                    index = 60;
                    continue;
                case 60:
                    data[60] = ss;
                    s = "";
                    index = 61;
                    continue;
                case 61:
                    data[61] = ss;
                    s = "";
                    index = 62;
                    continue;
                case 62:
                    data[62] = ss;
                    s = "";
                    index = 63;
                    continue;
                case 63:
                    data[63] = ss;
                    s = "";
                    index = 64;
                    continue;
                case 64:
                    data[64] = ss;
                    s = "";
                    index = 65;
                    continue;
                case 65:
                    data[65] = ss;
                    s = "";
                    index = 66;
                    continue;
                case 66:
                    data[66] = ss;
                    s = "";
                    index = 67;
                    continue;
                case 67:
                    data[67] = ss;
                    s = "";
                    index = 68;
                    continue;
                case 68:
                    data[68] = ss;
                    s = "";
                    index = 69;
                    continue;
                case 69:
                    data[69] = ss;
                    s = "";
                    index = 70;
                    continue;
                case 70:
                    data[70] = ss;
                    s = "";
                    index = 71;
                    continue;
                case 71:
                    data[71] = ss;
                    s = "";
                    index = 72;
                    continue;
                case 72:
                    data[72] = ss;
                    s = "";
                    index = 73;
                    continue;
                case 73:
                    data[73] = ss;
                    s = "";
                    index = 74;
                    continue;
                case 74:
                    data[74] = ss;
                    s = "";
                    index = 75;
                    continue;
                case 75:
                    data[75] = ss;
                    s = "";
                    index = 76;
                    continue;
                case 76:
                    data[76] = ss;
                    s = "";
                    index = 77;
                    continue;
                case 77:
                    data[77] = ss;
                    s = "";
                    index = 78;
                    continue;
                case 78:
                    data[78] = ss;
                    s = "";
                    index = 79;
                    continue;
                case 79:
                    data[79] = ss;
                    s = "";
                    index = 80;
                    continue;
                case 80:
                    data[80] = ss;
                    s = "";
                    index = 81;
                    continue;
                case 81:
                    data[81] = ss;
                    s = "";
                    index = 82;
                    continue;
                case 82:
                    data[82] = ss;
                    s = "";
                    index = 83;
                    continue;
                case 83:
                    data[83] = ss;
                    s = "";
                    index = 84;
                    continue;
                case 84:
                    data[84] = ss;
                    s = "";
                    index = 85;
                    continue;
                case 85:
                    data[85] = ss;
                    s = "";
                    index = 86;
                    continue;
                case 86:
                    data[86] = ss;
                    s = "";
                    index = 87;
                    continue;
                case 87:
                    data[87] = ss;
                    s = "";
                    index = 88;
                    continue;
                case 88:
                    data[88] = ss;
                    s = "";
                    index = 89;
                    continue;
                case 89:
                    data[89] = ss;
                    s = "";
                    index = 90;
                    continue;
                case 90:
                    data[90] = ss;
                    s = "";
                    index = 91;
                    continue;
                case 91:
                    data[91] = ss;
                    s = "";
                    index = 92;
                    continue;
                case 92:
                    data[92] = ss;
                    s = "";
                    index = 93;
                    continue;
                case 93:
                    data[93] = ss;
                    s = "";
                    index = 94;
                    continue;
                case 94:
                    data[94] = ss;
                    s = "";
                    index = 95;
                    continue;
                case 95:
                    data[95] = ss;
                    // Slot 95 is the last of the 96 and this is the only exit; adding a slot needs
                    // a larger array, a new case and moving the exit to it.
                    break decode;
            }
        }
        // Assigned only after all 96 slots are filled, so the second static block and every method
        // see a complete table.
        strings = data;
    }

    static {
        // The logger name is decoded like the other texts; no logging is possible before this
        // assignment.
        log = LogFactory.getLog(unscrambleString(unscrambleChars("")));

        // Built after the first static block, so both constants already hold their decoded values
        // when wrapped in ComboItems.
        LIST_SchemeInformation_TSLType = new ArrayList<ComboItem>();
        LIST_SchemeInformation_TSLType.add(new ComboItem(VALUE_SchemeInformation_TSLType, VALUE_SchemeInformation_TSLType));
        LIST_SchemeInformation_TSLType.add(new ComboItem(VALUE_SchemeInformation_TSLType_EU, VALUE_SchemeInformation_TSLType_EU));

        LIST_SchemeInformation_StatusDeterminationApproach = new ArrayList<ComboItem>();
        LIST_SchemeInformation_StatusDeterminationApproach.add(new ComboItem(VALUE_SchemeInformation_StatusDeterminationApproach, VALUE_SchemeInformation_StatusDeterminationApproach));
        LIST_SchemeInformation_StatusDeterminationApproach.add(new ComboItem(VALUE_SchemeInformation_StatusDeterminationApproach_EU, VALUE_SchemeInformation_StatusDeterminationApproach_EU));

        // Keys come from the shared strings table and values from inline literals; since put
        // overwrites, two equal keys would leave only the later name.
        MAP_CC_CountryNameEnglish = new TreeMap<String, String>();
        MAP_CC_CountryNameEnglish.put(strings[91], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[57], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[73], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[68], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[75], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[67], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[93], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[71], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[63], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[90], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[62], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[77], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[1], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[94], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[74], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[70], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[83], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[69], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[61], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[86], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[64], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[81], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[56], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[82], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[79], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[60], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[85], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[66], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameEnglish.put(strings[80], unscrambleString(unscrambleChars("")));

        // Filled with defaults first so that the document read below only needs to supply
        // overrides and any country it lacks still has a name.
        MAP_CC_CountryNameNatLang = new TreeMap<String, String>();
        MAP_CC_CountryNameNatLang.put(strings[91], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[57], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[73], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[68], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[75], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[67], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[93], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[71], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[63], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[90], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[62], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[77], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[1], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[94], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[74], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[70], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[83], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[69], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[61], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[86], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[64], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[81], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[56], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[82], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[79], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[60], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[85], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[66], unscrambleString(unscrambleChars("")));
        MAP_CC_CountryNameNatLang.put(strings[80], unscrambleString(unscrambleChars("")));

        // national-language country names from the bundled TSL document override the defaults
        try {
            // A RigidOrdinal is created only to reach a class loader, which then resolves the
            // bundled resource name decoded on the next line.
            RigidOrdinal any = new RigidOrdinal();
            ClassLoader cl = any.getClass().getClassLoader();
            String resource = unscrambleString(unscrambleChars(""));
            // Reads the resource into a DOM document and starts from its root element; any
            // exception while reading or walking it ends in the catch below.
            Element element = Util.ReadDocumentFrom(cl.getResourceAsStream(resource)).getDocumentElement();
            String ns = unscrambleString(unscrambleChars(""));
            String nodename = unscrambleString(unscrambleChars(""));
            // Takes the first child (index 0) with the given namespace and name; when none exists
            // the whole block is skipped and the default names stand.
            element = XmlProvider.getChildElement(element, ns, nodename, 0);
            if ((element != null)) {
                ns = unscrambleString(unscrambleChars(""));
                nodename = unscrambleString(unscrambleChars(""));
                // The second step descends one more level, reusing ns and nodename with new
                // values, to the element that holds the list entries.
                element = XmlProvider.getChildElement(element, ns, nodename, 0);
                if ((element != null)) {
                    // The parser receives the found element together with strings[89].
                    TslEntryListParser parser = new TslEntryListParser(element, strings[89]);

                    // Each parsed entry's countryCode overwrites or adds a national-language name,
                    // so the document wins over the defaults; entries written before a failure
                    // stay in the map.
                    TslEntryList entryList = parser.parse();
                    for (int i = 0, n = entryList.size(); i < n; i++) {
                        TslEntry entry = entryList.get(i);
                        MAP_CC_CountryNameNatLang.put(entry.countryCode, entry.countryName);
                    }
                }
            }
        } catch (Throwable t) {
            // Any Throwable, errors included, is logged and swallowed so class initialization
            // still completes and the nation map, language map, member list and locales below are
            // still built.
            log.error(unscrambleString(unscrambleChars("")), t);
        }

        // Same 29 keys in the same order as the country maps, each with its own value literal.
        MAP_CC_NationNameEnglish = new TreeMap<String, String>();
        MAP_CC_NationNameEnglish.put(strings[91], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[57], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[73], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[68], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[75], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[67], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[93], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[71], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[63], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[90], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[62], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[77], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[1], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[94], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[74], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[70], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[83], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[69], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[61], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[86], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[64], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[81], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[56], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[82], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[79], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[60], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[85], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[66], unscrambleString(unscrambleChars("")));
        MAP_CC_NationNameEnglish.put(strings[80], unscrambleString(unscrambleChars("")));

        // Keys are language entries from the strings table, which are also the language halves of
        // the SUPPORTED_LOCALES pairs below.
        MAP_LC_LanguageNameEnglish = new TreeMap<String, String>();
        MAP_LC_LanguageNameEnglish.put(strings[30], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[16], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[84], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[59], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[25], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[31], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[33], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[95], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[23], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[92], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[76], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[26], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[24], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[32], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[88], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[65], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[13], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[17], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[78], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[20], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[19], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[18], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[34], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[27], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[28], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[29], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[21], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[22], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[15], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[87], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[72], unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(strings[58], unscrambleString(unscrambleChars("")));
        // Two extra pairs whose keys are decoded inline rather than taken from the strings table,
        // so they appear in no locale and in no getLanguageCodes result.
        MAP_LC_LanguageNameEnglish.put(unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars("")));
        MAP_LC_LanguageNameEnglish.put(unscrambleString(unscrambleChars("")), unscrambleString(unscrambleChars("")));

        // Same 29 codes in the same order as the map insertions above; this order is exactly what
        // getEuMembers returns.
        LIST_EU_MEMBERS = new ArrayList<String>();
        LIST_EU_MEMBERS.add(strings[91]);
        LIST_EU_MEMBERS.add(strings[57]);
        LIST_EU_MEMBERS.add(strings[73]);
        LIST_EU_MEMBERS.add(strings[68]);
        LIST_EU_MEMBERS.add(strings[75]);
        LIST_EU_MEMBERS.add(strings[67]);
        LIST_EU_MEMBERS.add(strings[93]);
        LIST_EU_MEMBERS.add(strings[71]);
        LIST_EU_MEMBERS.add(strings[63]);
        LIST_EU_MEMBERS.add(strings[90]);
        LIST_EU_MEMBERS.add(strings[62]);
        LIST_EU_MEMBERS.add(strings[77]);
        LIST_EU_MEMBERS.add(strings[1]);
        LIST_EU_MEMBERS.add(strings[94]);
        LIST_EU_MEMBERS.add(strings[74]);
        LIST_EU_MEMBERS.add(strings[70]);
        LIST_EU_MEMBERS.add(strings[83]);
        LIST_EU_MEMBERS.add(strings[69]);
        LIST_EU_MEMBERS.add(strings[61]);
        LIST_EU_MEMBERS.add(strings[86]);
        LIST_EU_MEMBERS.add(strings[64]);
        LIST_EU_MEMBERS.add(strings[81]);
        LIST_EU_MEMBERS.add(strings[56]);
        LIST_EU_MEMBERS.add(strings[82]);
        LIST_EU_MEMBERS.add(strings[79]);
        LIST_EU_MEMBERS.add(strings[60]);
        LIST_EU_MEMBERS.add(strings[85]);
        LIST_EU_MEMBERS.add(strings[66]);
        LIST_EU_MEMBERS.add(strings[80]);

        // Each Locale pairs a language entry with a country entry; several countries appear more
        // than once, for example strings[57] with three languages and strings[90] with four, and
        // several languages serve more than one country.
        SUPPORTED_LOCALES = new Locale[]{
                new Locale(strings[34], strings[57]),
                new Locale(strings[32], strings[57]),
                new Locale(strings[30], strings[57]),
                new Locale(strings[16], strings[73]),
                new Locale(strings[84], strings[73]),
                new Locale(strings[25], strings[75]),
                new Locale(strings[31], strings[93]),
                new Locale(strings[30], strings[67]),
                new Locale(strings[26], strings[71]),
                new Locale(strings[88], strings[94]),
                new Locale(strings[33], strings[63]),
                new Locale(strings[95], strings[63]),
                new Locale(strings[23], strings[90]),
                new Locale(strings[59], strings[90]),
                new Locale(strings[76], strings[90]),
                new Locale(strings[65], strings[90]),
                new Locale(strings[32], strings[77]),
                new Locale(strings[17], strings[74]),
                new Locale(strings[33], strings[68]),
                new Locale(strings[87], strings[68]),
                new Locale(strings[95], strings[68]),
                new Locale(strings[19], strings[69]),
                new Locale(strings[20], strings[70]),
                new Locale(strings[32], strings[83]),
                new Locale(strings[30], strings[83]),
                new Locale(strings[78], strings[83]),
                new Locale(strings[13], strings[1]),
                new Locale(strings[18], strings[61]),
                new Locale(strings[34], strings[86]),
                new Locale(strings[30], strings[91]),
                new Locale(strings[27], strings[64]),
                new Locale(strings[28], strings[81]),
                new Locale(strings[29], strings[56]),
                new Locale(strings[21], strings[79]),
                new Locale(strings[22], strings[60]),
                new Locale(strings[24], strings[62]),
                new Locale(strings[15], strings[62]),
                new Locale(strings[15], strings[82]),
                new Locale(strings[92], strings[85]),
                new Locale(strings[72], strings[66]),
                new Locale(strings[58], strings[80])
        };

        // Derived in two passes: first the languages of each country are grouped in a scratch map,
        // then each group is copied into an array.
        MAP_CountryCode_to_LanguageCodes = new TreeMap<String, String[]>();

        TreeMap<String, ArrayList<String>> map = new TreeMap<String, ArrayList<String>>();

        for (int i = 0; i < SUPPORTED_LOCALES.length; i++) {
            Locale iSupportedLocale = SUPPORTED_LOCALES[i];
            String lang = iSupportedLocale.getLanguage();
            String country = iSupportedLocale.getCountry();
            ArrayList<String> languages = new ArrayList<String>();
            // Reuses the country's existing list when one is stored; otherwise the fresh empty
            // list created above is used.
            if (map.get(country) != null) {
                languages = map.get(country);
            }
            // Skips repeats, so a language paired twice with the same country appears once; the
            // order follows first appearance in SUPPORTED_LOCALES.
            if (!languages.contains(lang)) {
                languages.add(lang);
            }
            // Putting back an existing list changes nothing; for a new country it registers the
            // fresh list.
            map.put(country, languages);
        }
        // Walks the scratch map's keys in sorted order, so the arrays are built country by country
        // in key order.
        Set<String> countries = map.keySet();
        for (Iterator<String> iterator = countries.iterator(); iterator.hasNext();) {
            String countryCode = iterator.next();
            ArrayList<String> val = map.get(countryCode);
            // For example, strings[90] is paired with strings[23], strings[59], strings[76] and
            // strings[65], so its array gets those codes in that order, minus any repeat.
            int langCount = val.size();
            String[] langList = new String[langCount];
            for (int i = 0; i < langCount; i++) {
                String string = val.get(i);
                // new String creates separate String objects with the same content as the scratch
                // entries.
                langList[i] = new String(string);
            }
            MAP_CountryCode_to_LanguageCodes.put(new String(countryCode), langList);
        }

        // The listing is built only when debug logging is enabled, so startup does no extra work
        // otherwise.
        if (log.isDebugEnabled()) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(unscrambleString(unscrambleChars("")));
            for (Iterator<String> iterator = MAP_CountryCode_to_LanguageCodes.keySet().iterator(); iterator.hasNext();) {
                String countryCode = iterator.next();
                String[] iLangList = MAP_CountryCode_to_LanguageCodes.get(countryCode);
                // Each country line starts with a tab and the code, followed by decoded text
                // before its languages.
                buffer.append("\t").append(countryCode).append(unscrambleString(unscrambleChars(""))).append("");
                for (int i = 0, n = iLangList.length; i < n; i++) {
                    buffer.append(iLangList[i]);
                    // The separator goes between languages but not after the last, so three
                    // languages get two separators.
                    if (i < (n - 1)) {
                        buffer.append("");
                    }
                }
                // Closes each country line with decoded text after its language list.
                buffer.append(unscrambleString(unscrambleChars("")));
            }
            log.debug(buffer.toString());
        }
    }

    /**
     * Static initializers run in textual order, so this instance is created after both blocks
     * above and the constructor and all later calls see filled tables and constants.
     */
    private static TslParams instance = new DefaultTslParams();

    /**
     * Retrieves an instance of TslParams for the current default implementation.
     *
     * @return TslParams Instance of current default TslParams implementation.
     */
    public static TslParams getInstance() {
        // Always the same object, so data stored with setTslData is shared by every caller of
        // getInstance.
        return instance;
    }

    /**
     * Returns a "translated" language name into English.
     *
     * @param language String language code.
     * @return String
     */
    public static String translateLanguageName(final String language) {
        // A code that UTIL_.Empty reports as empty is returned unchanged instead of being looked
        // up.
        if (UTIL_.Empty(language)) {
            return language;
        }

        // Lookup order is exact code, then lower case, then upper case, so a key stored in lower
        // case is still found for an upper- or mixed-case argument by the second lookup.
        if ((MAP_LC_LanguageNameEnglish.get(language) != null)) {
            return MAP_LC_LanguageNameEnglish.get(language);
        }

        if ((MAP_LC_LanguageNameEnglish.get(language.toLowerCase()) != null)) {
            return MAP_LC_LanguageNameEnglish.get(language.toLowerCase());
        }

        if ((MAP_LC_LanguageNameEnglish.get(language.toUpperCase()) != null)) {
            return MAP_LC_LanguageNameEnglish.get(language.toUpperCase());
        }

        // Codes missing from the map in all three spellings are handed to
        // TslUtils.getLanguageName.
        return TslUtils.getLanguageName(language);
    }

    /**
     * Returns a "translated" country name into English.
     *
     * @param country String
     * @return String
     */
    public static String translateCountryName(final String country) {
        if (UTIL_.Empty(country)) {
            return country;
        }
        // strings[0] is matched ignoring case and mapped to strings[2] before the map is
        // consulted.
        if (strings[0].equalsIgnoreCase(country)) {
            return strings[2];
        }
        // Unlike the check above, this lookup is case sensitive; a code not found is returned as
        // given rather than null.
        if ((MAP_CC_CountryNameEnglish.get(country) != null)) {
            return MAP_CC_CountryNameEnglish.get(country);
        }
        return country;
    }

    /**
     * getEuMembers
     *
     * @return List
     */
    public static List<String> getEuMembers() {
        // A new list is built on each call, so callers may change it without affecting
        // LIST_EU_MEMBERS.
        List<String> eu = new ArrayList<String>();
        eu.addAll(LIST_EU_MEMBERS);
        return eu;
    }

    /**
     * getEuMembersWithEu
     *
     * @return List
     */
    public static List<String> getEuMembersWithEu() {
        List<String> membersWithEu = new ArrayList<String>();
        // strings[0] comes first, followed by the members in their stored order, so the result
        // always has one more element than getEuMembers.
        membersWithEu.add(strings[0]);
        membersWithEu.addAll(LIST_EU_MEMBERS);
        return membersWithEu;
    }

    /**
     * getLanguageCodes
     *
     * @return List
     */
    public static List<String> getLanguageCodes() {
        // The counter value read here only decides whether the bookkeeping at the end runs; the
        // returned codes do not depend on it.
        int flag = TSLException.counter;
        // A new list of 21 language codes is built on every call, always in this fixed order.
        List<String> lcl = new ArrayList<String>();
        lcl.add(strings[16]);
        lcl.add(strings[23]);
        lcl.add(strings[25]);
        lcl.add(strings[31]);
        lcl.add(strings[30]);
        lcl.add(strings[26]);
        lcl.add(strings[33]);
        lcl.add(strings[32]);
        lcl.add(strings[17]);
        lcl.add(strings[19]);
        lcl.add(strings[20]);
        lcl.add(strings[13]);
        lcl.add(strings[18]);
        lcl.add(strings[34]);
        lcl.add(strings[27]);
        lcl.add(strings[28]);
        lcl.add(strings[29]);
        lcl.add(strings[22]);
        lcl.add(strings[21]);
        lcl.add(strings[24]);
        lcl.add(strings[15]);
        // shared counter bookkeeping
        if (flag != 0) {
            int counter = ASN1Encodable.a_2;
            counter++;
            ASN1Encodable.a_2 = counter;
        }
        return lcl;
    }

    /**
     * Built lazily by isValidCountry on its first non-empty call and reused for every later check.
     */
    private static InputComboField countryField = null;

    /**
     * isValidCountry
     *
     * @param txt String
     * @return boolean
     */
    public static boolean isValidCountry(final String txt) {
        // Empty input is rejected before any field is built, so such calls never create
        // countryField.
        if (UTIL_.Empty(txt)) {
            return false;
        }
        InputComboField o = null;
        if ((o == null)) {
            // The first call builds the field through getInstance().createCountryField(), which
            // also schedules work on the event dispatch thread; later calls reuse the cached
            // field.
            if (countryField == null) {
                countryField = getInstance().createCountryField();
            }
            o = countryField;
        }
        // Checks the text against the field's ids, so only values passed to addItem in
        // createCountryField count as valid.
        if (o.containsID(txt)) {
            return true;
        }
        return false;
    }

    /**
     * Built lazily by isValidServiceStatus on first non-empty use and reused afterwards.
     */
    private static InputComboField serviceStatusField = null;

    /**
     * isValidServiceStatus
     *
     * @param txt String
     * @return boolean
     */
    public static boolean isValidServiceStatus(final String txt) {
        if (UTIL_.Empty(txt)) {
            return false;
        }
        InputComboField o = null;
        if ((o == null)) {
            // The first call builds the field through getInstance().createServiceStatusField();
            // later calls reuse it.
            if (serviceStatusField == null) {
                serviceStatusField = getInstance().createServiceStatusField();
            }
            o = serviceStatusField;
        }
        // Valid only if the text is one of the seven status ids added in createServiceStatusField.
        if (o.containsID(txt)) {
            return true;
        }
        return false;
    }

    /**
     * isValidEntry
     *
     * @param tsInfo TrustServiceInfo
     * @return boolean
     */
    public static boolean isValidEntry(final TrustServiceInfo tsInfo) {
        // tsInfo must not be null. Valid only when size() is 6 or more and the country code equals
        // strings[2] exactly; a null country code fails the equals check.
        boolean valid = false;
        if (
                (tsInfo.size() > 5)
                        && (strings[2].equals(tsInfo.getCountryCode()))) {
            valid = true;
        }
        return valid;
    }

    // ===========================================================================
    // TslParams implementation
    // ===========================================================================

    /**
     * isCaseSensitive - is the scheme type and community rules case sensitive
     * parameter case sensitive
     *
     * @return boolean
     */
    public boolean isCaseSensitive() {
        // Fixed at true here, so getSchemeCode returns its entry unchanged unless a subclass
        // overrides this method.
        return true;
    }

    /**
     * getSchemeCode
     *
     * @return String
     */
    public String getSchemeCode() {
        // Upper-casing applies only when isCaseSensitive returns false, which a subclass would
        // have to arrange.
        String caseSensitive = strings[13];
        if (!isCaseSensitive()) {
            caseSensitive = caseSensitive.toUpperCase();
        }
        return caseSensitive;
    }

    /**
     * getName
     *
     * @return String
     */
    public String getName() {
        // getValidityDays and getStatusDeterminationApproach compare this value with strings[0],
        // so overriding it changes their results.
        return strings[1];
    }

    /**
     * getValidityDays
     *
     * @return int
     */
    public int getValidityDays() {
        // Exact-case comparison, unlike translateCountryName: 0 is returned only when the name
        // equals strings[0], otherwise 3653.
        if (strings[0].equals(getName())) {
            return 0;
        } else {
            return 3653;
        }
    }

    /**
     * getVersion
     *
     * @return int
     */
    public int getVersion() {
        return 3;
    }

    /**
     * getStatusDeterminationApproach
     *
     * @return String
     */
    public String getStatusDeterminationApproach() {
        // Picks the EU approach only when the name equals strings[0]; any other name gets the
        // plain constant.
        if (!strings[0].equals(getName())) {
            return VALUE_SchemeInformation_StatusDeterminationApproach;
        } else {
            return VALUE_SchemeInformation_StatusDeterminationApproach_EU;
        }
    }

    /**
     * getSchemeTypeCommunityRules
     *
     * @param ccStr String
     * @return String
     */
    public String getSchemeTypeCommunityRules(String ccStr) {
        // ccStr must not be null because it is upper-cased; UTIL_Text.Replace puts the upper-cased
        // code in place of the placeholder strings[14], and the static template is left untouched
        // because strings are immutable.
        String caseSensitive = VALUE_SchemeInformation_SchemeTypeCommunityRules;
        String w = strings[14];
        caseSensitive = UTIL_Text.Replace(caseSensitive, w, "" + ccStr.toUpperCase());
        return caseSensitive;
    }

    /**
     * createCountryField
     *
     * @return InputComboField
     */
    public InputComboField createCountryField() {
        // The counter value read here is used only by the bookkeeping after the initializer is
        // scheduled.
        int flag = TSLException.counter;
        // Eighteen items are added, each using one entry as both arguments except one pair, which
        // combines strings[50] with strings[48].
        final InputComboField ret = InputComboFieldFactory.create();
        ret.addItem(strings[45], strings[45]);
        ret.addItem(strings[49], strings[49]);
        ret.addItem(strings[40], strings[40]);
        ret.addItem(strings[38], strings[38]);
        ret.addItem(strings[54], strings[54]);
        ret.addItem(strings[42], strings[42]);
        ret.addItem(strings[37], strings[37]);
        ret.addItem(strings[50], strings[48]);
        ret.addItem(strings[46], strings[46]);
        ret.addItem(strings[51], strings[51]);
        ret.addItem(strings[55], strings[55]);
        ret.addItem(strings[39], strings[39]);
        ret.addItem(strings[44], strings[44]);
        ret.addItem(strings[52], strings[52]);
        ret.addItem(strings[41], strings[41]);
        ret.addItem(strings[53], strings[53]);
        ret.addItem(strings[43], strings[43]);
        ret.addItem(strings[47], strings[47]);

        // the rest of the field setup runs on the event dispatch thread
        SwingHelper.RunOnEventDispatchThread(new CountryFieldInitializer(this, ret));
        // shared counter bookkeeping
        if (ASN1Encodable.a_2 != 0) {
            // Runs only when ASN1Encodable.a_2 is non-zero, storing the starting counter value
            // plus one back into TSLException.counter.
            flag++;
            TSLException.counter = flag;
        }
        // Returned once the initializer is scheduled; the initializer receives both this params
        // object and the field.
        return ret;
    }

    /**
     * createServiceStatusField
     *
     * @return InputComboField
     */
    public InputComboField createServiceStatusField() {
        // Seven statuses: three named constants and four strings-table entries, each used as both
        // arguments of addItem; isValidServiceStatus checks against these ids.
        final InputComboField ret = InputComboFieldFactory.create();
        ret.addItem(VALUE_ServiceStatus_undersupervision, VALUE_ServiceStatus_undersupervision);
        ret.addItem(VALUE_ServiceStatus_supervisionincessation, VALUE_ServiceStatus_supervisionincessation);
        ret.addItem(strings[5], strings[5]);
        ret.addItem(strings[3], strings[3]);
        ret.addItem(VALUE_ServiceStatus_accredited, VALUE_ServiceStatus_accredited);
        ret.addItem(strings[4], strings[4]);
        ret.addItem(strings[6], strings[6]);

        // the rest of the field setup runs on the event dispatch thread
        SwingHelper.RunOnEventDispatchThread(new ServiceStatusFieldInitializer(this, ret));
        return ret;
    }

    /**
     * isSupported - is this scheme supported
     *
     * @return boolean
     */
    public boolean isSupported() {
        return true;
    }

    /**
     * getCopyright
     *
     * @return String
     */
    public String getCopyright() {
        // Yields strings[36] followed directly by the current year, taken from a GregorianCalendar
        // for the default time zone, with no separator between them.
        StringBuffer buffer = new StringBuffer();
        GregorianCalendar calendar = new GregorianCalendar();
        int year = calendar.get(Calendar.YEAR);
        buffer.append(strings[36]).append(year);
        return buffer.toString();
    }

    /**
     * isDeprecated - is the provider of this scheme deprecated (true
     * provider/scheme deprecated)
     *
     * @return boolean
     */
    public boolean isDeprecated() {
        return false;
    }

    /**
     * getDescription
     *
     * @return String
     */
    public String getDescription() {
        return strings[35];
    }

    /**
     * loadCertificates
     *
     * @return X509Certificate[]
     */
    public X509Certificate[] loadCertificates() {
        // Resource names are strings[9], then a counter starting at 1, then strings[8], and are
        // read through this class's class loader.
        int flag = TSLException.counter;
        String dirname = strings[9];
        X509Certificate[] lst = new X509Certificate[]{};
        try {
            List<X509Certificate> tmpList = new ArrayList<X509Certificate>();
            // Example with the counter at zero: if resources 1, 2 and 4 exist, the scan stops at 3
            // and returns two certificates, so numbering must have no gaps.
            int i = 1;
            do {
                StringBuffer buffer = new StringBuffer();
                buffer.append(dirname).append(i).append(strings[8]);
                String fn = buffer.toString();
                ClassLoader cl = getClass().getClassLoader();
                InputStream fis = cl.getResourceAsStream(fn);
                // When the counter read at the start is zero, the first missing resource ends the
                // scan.
                if ((fis == null) && flag == 0) {
                    break;
                }
                // A failure while reading any certificate jumps to the catch while lst is still
                // the empty array, so the certificates already collected are discarded.
                X509Certificate cert = (X509Certificate) Util.CertificateFromStream(fis);
                tmpList.add(cert);
                i++;
            } while (flag == 0);
            // Copies the collected certificates into an array in the order their numbers were
            // found.
            lst = new X509Certificate[tmpList.size()];
            int index = 0;
            int count = lst.length;
            do {
                if ((index >= count)) {
                    break;
                }
                lst[index] = tmpList.get(index);
                index++;
            } while (flag == 0);
        } catch (final Throwable t) {
            // Errors are logged, not thrown; after a failure during the scan the caller gets an
            // empty array instead of an exception.
            log.error(strings[10], t);
        }
        return lst;
    }

    /**
     * getIdentifier
     *
     * @return String
     */
    public String getIdentifier() {
        return strings[7];
    }

    /**
     * loadOtherCertificates
     *
     * @return X509Certificate[]
     */
    public X509Certificate[] loadOtherCertificates() {
        // Same scan as loadCertificates but with base name strings[11] and error text strings[12];
        // the suffix strings[8] is shared by both.
        int flag = TSLException.counter;
        String dirname = strings[11];
        int i = 1;
        X509Certificate[] lst = new X509Certificate[]{};
        try {
            List<X509Certificate> tmpList = new ArrayList<X509Certificate>();
            do {
                StringBuffer buffer = new StringBuffer();
                buffer.append(dirname).append(i).append(strings[8]);
                String fn = buffer.toString();
                ClassLoader cl = getClass().getClassLoader();
                InputStream fis = cl.getResourceAsStream(fn);
                if ((fis == null) && flag == 0) {
                    break;
                }
                X509Certificate cert = (X509Certificate) Util.CertificateFromStream(fis);
                tmpList.add(cert);
                i++;
            } while (flag == 0);
            lst = new X509Certificate[tmpList.size()];
            int index = 0;
            int count = lst.length;
            do {
                if ((index >= count)) {
                    break;
                }
                lst[index] = tmpList.get(index);
                index++;
            } while (flag == 0);
        } catch (final Throwable t) {
            log.error(strings[12], t);
        }
        return lst;
    }

    /**
     * Shared through the singleton and guarded by the instance lock of the two synchronized
     * accessors below.
     */
    private TslData tslData = null;

    /**
     * setTslData
     *
     * @param tslData TslData
     */
    public synchronized void setTslData(final TslData tslData) {
        // Synchronized like getTslData, so a reader on another thread sees the most recently
        // stored value.
        this.tslData = tslData;
    }

    /**
     * getTslData
     *
     * @return TslData
     */
    public synchronized TslData getTslData() {
        return this.tslData;
    }

    /**
     * getExtraCertificates
     *
     * @return X509Certificate[]
     */
    public X509Certificate[] getExtraCertificates() {
        // Returns null rather than an empty array, so callers must check for null before
        // iterating.
        return null;
    }

    // strings shorter than two chars get an extra XOR on their first char
    private static char[] unscrambleChars(String src) {
        // toCharArray gives a new array, so unscrambleString can change it in place without
        // touching the literal.
        char[] c = src.toCharArray();
        if (c.length == 0) {
            return c;
        }
        int n;
        do {
            n = c.length;
            // Two or more characters pass through unchanged; n is never zero here, so the loop
            // body runs once.
            if (n >= 2) {
                return c;
            }
        } while (n == 0);
        // Only a one-character input reaches here; its char is XORed with 'N', and
        // unscrambleString then XORs it with '3', so the net change is both XORs combined.
        c[0] = (char) (c[0] ^ 'N');
        return c;
    }

    /**
     * XORs each char in place with a five-char key picked by position modulo 5 and returns the
     * result as a String.
     */
    private static String unscrambleString(char[] src) {
        char[] c = src;
        // An empty array yields the empty string without entering the loop.
        if (c.length == 0) {
            return "";
        }
        int i = 0;
        do {
            // Example: position 7 gives 7 % 5 = 2, so that char is XORed with '^'; positions 0, 5
            // and 10 use '3', and positions 4 and 9 use 'N'.
            switch (i % 5) {
                case 0:
                    c[i] = (char) (c[i] ^ '3');
                    break;
                case 1:
                    c[i] = (char) (c[i] ^ 'e');
                    break;
                case 2:
                    c[i] = (char) (c[i] ^ '^');
                    break;
                case 3:
                    c[i] = (char) (c[i] ^ '-');
                    break;
                default:
                    c[i] = (char) (c[i] ^ 'N');
                    break;
            }
            i++;
        } while (i < c.length);

        // intern returns the pooled canonical instance, so equal decoded texts share one String
        // object.
        return new String(c).intern();
    }


}
