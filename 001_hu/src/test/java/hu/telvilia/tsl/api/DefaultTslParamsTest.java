/*
 * Checks the DefaultTslParams singleton: its scheme settings, the translation of codes to names,
 * the sizes of the lists and combo items it builds for TSL versions 3 and 4, its string validators
 * and its two trust certificate sets. All tests share the one instance, so the TslData set in one
 * test stays visible to the others. The count assertions pin the sizes of the version 3 and
 * version 4 lists.
 */
package hu.telvilia.tsl.api;

import static org.junit.Assert.*;

import hu.telvilia.tsl.api.data.TslData;

import java.security.cert.X509Certificate;
import java.util.List;

import org.junit.Test;

import telvilia.gui.ComboItem;

/**
 * DefaultTslParams. Its table and constants are hidden strings, so the
 * lookups answer from empty data; the tests check what the code computes from that.
 */
public class DefaultTslParamsTest {

    /**
     * The cast reaches the members of the concrete class through the shared instance.
     */
    final DefaultTslParams params = (DefaultTslParams) DefaultTslParams.getInstance();

    @Test
    public void theSharedInstanceDescribesItsScheme() {
        assertSame(params, DefaultTslParams.getInstance());
        assertEquals(4, params.getTslVersion());
        assertTrue(params.isCaseSensitive());
        // the type name (hidden) is the EU LOTL code (hidden), both empty
        assertEquals(DefaultTslParams.VALUE_SchemeInformation_TSLType_EULOTL_v4, params.getTslTypeValue());
        // The type code is pinned to this number as computed.
        assertEquals(3653, params.getTslTypeCode());
        // The stamp is compared with the clock's current year at test time.
        assertTrue(params.getYearStamp().endsWith(String.valueOf(java.time.Year.now().getValue())));
        TslData data = new TslData();
        params.setTslData(data);
        assertSame(data, params.getTslData());
        // getCertificates answers null even though the two sets below load.
        assertNull(params.getCertificates());
    }

    @Test
    public void codesTranslateToEnglishNames() {
        assertEquals("Hungarian", DefaultTslParams.translateLanguage("HU"));
        // A null language stays null, and an empty country code stays empty.
        assertNull(DefaultTslParams.translateLanguage(null));
        assertEquals("HU", DefaultTslParams.translateCountry("HU"));
        assertEquals("", DefaultTslParams.translateCountry(""));
    }

    @Test
    public void listsAndCombosAreBuiltFromTheirTables() {
        assertEquals(24, DefaultTslParams.getSupportedCountries().size());
        // The extended list is the EU member list plus exactly one entry.
        assertEquals(DefaultTslParams.getEuMembers().size() + 1, DefaultTslParams.getExtendedEuMembers().size());
        List<ComboItem> types4 = DefaultTslParams.getServiceTypeItems(4), types3 = DefaultTslParams.getServiceTypeItems(3);
        assertEquals(26, types4.size());
        assertEquals(18, types3.size());
        assertEquals(9, DefaultTslParams.getServiceStatusItems(4).size());
        assertEquals(7, DefaultTslParams.getServiceStatusItems(3).size());
        assertEquals(2, DefaultTslParams.getDefaultServiceStatuses(3).size());
        assertEquals(3, DefaultTslParams.getDefaultServiceStatuses(4).size());
    }

    @Test
    public void validatorsAnswerFromTheEmptyConstants() {
        // Each validator rejects both null and the empty string.
        for (String empty : new String[] {null, ""}) {
            assertFalse(DefaultTslParams.isTslType(empty));
            assertFalse(DefaultTslParams.isServiceStatus(empty));
            assertFalse(DefaultTslParams.isQualificationType(empty));
            assertFalse(DefaultTslParams.isStatusDeterminationApproach(empty, "HU"));
        }
        // any text starts and ends with the empty IO prefix and suffix
        assertTrue(DefaultTslParams.isIoMemberStateType("http://example/TSLType/HU"));
        assertFalse(DefaultTslParams.isEuLotlType("x"));
        assertFalse(DefaultTslParams.isServiceTypeIdentifier("x"));
        // the IO approach of a country: the empty template with "/HU" put in
        assertTrue(DefaultTslParams.isStatusDeterminationApproach("/HU", "HU"));
        // With an empty country the same value no longer matches, so the country code takes part
        // in the check.
        assertFalse(DefaultTslParams.isStatusDeterminationApproach("/HU", ""));
    }

    @Test
    public void trustCertificatesComeFromTheClassPathAndAreCached() {
        X509Certificate[] one = params.getCertificatesSetOne();
        assertEquals(2, one.length);
        assertEquals("CN=TSL one", one[0].getSubjectX500Principal().getName());
        assertEquals(2, params.getCertificatesSetTwo().length);
        // Each call returns a new array, but its elements are the same certificate objects, so the
        // certificates are cached while the array is fresh.
        X509Certificate[] again = params.getCertificatesSetOne();
        assertNotSame(one, again);
        assertSame(one[0], again[0]);
    }
}
