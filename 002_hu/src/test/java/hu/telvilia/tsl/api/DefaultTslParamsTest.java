package hu.telvilia.tsl.api;

import static org.junit.Assert.*;

import hu.telvilia.tsl.api.data.TrustServiceInfo;

import java.security.cert.X509Certificate;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.junit.Test;

import telvilia.gui.InputComboField;

/**
 * DefaultTslParams through TslParams. Its table is hidden, so the lookups answer from
 * empty data; the tests check what the code computes from that.
 */
public class DefaultTslParamsTest {

    /**
     * getInstance returns one shared object, which the first test checks with assertSame.
     */
    final TslParams params = DefaultTslParams.getInstance();

    @Test
    public void theSharedInstanceDescribesItsScheme() {
        assertSame(params, DefaultTslParams.getInstance());
        assertEquals(3, params.getVersion());
        assertTrue(params.isCaseSensitive());
        assertTrue(params.getCopyright().endsWith(String.valueOf(java.time.Year.now().getValue())));
        assertNull(params.getExtraCertificates());
    }

    @Test
    public void codesTranslateAndListsAreBuilt() {
        assertEquals("Hungarian", DefaultTslParams.translateLanguageName("hu"));
        assertEquals("HU", DefaultTslParams.translateCountryName("HU"));
        assertEquals(21, DefaultTslParams.getLanguageCodes().size());
        // getEuMembersWithEu has exactly one entry more than getEuMembers.
        assertEquals(DefaultTslParams.getEuMembers().size() + 1, DefaultTslParams.getEuMembersWithEu().size());
    }

    @Test
    public void fieldValidatorsRunOnTheEventThread() throws Exception {
        boolean[] results = new boolean[3];
        InputComboField[] field = new InputComboField[1];
        // The validators and the field are made on the event thread, since
        // createServiceStatusField builds a Swing component; the results come back through the
        // arrays.
        SwingUtilities.invokeAndWait(() -> {
            results[0] = DefaultTslParams.isValidCountry("HU");
            results[1] = DefaultTslParams.isValidServiceStatus("");
            results[2] = DefaultTslParams.isValidServiceStatus("x");
            field[0] = params.createServiceStatusField();
        });
        assertFalse(results[0]);
        assertFalse(results[1]);
        assertFalse(results[2]);
        // The service status field offers 7 items, with the first one selected.
        assertEquals(7, field[0].getItemCount());
        assertEquals(0, field[0].getSelectedIndex());
    }

    @Test
    public void anEntryIsValidWithMoreThanFiveValuesInTheSchemeCountry() {
        // For this entry five values fail and six pass. The same six values in an entry made with
        // "HU" fail, so the constructor argument matters as well as the count.
        TrustServiceInfo info = new TrustServiceInfo("");
        Collections.addAll(info, "1", "2", "3", "4", "5");
        assertFalse(DefaultTslParams.isValidEntry(info));
        info.add("6");
        assertTrue(DefaultTslParams.isValidEntry(info));
        TrustServiceInfo other = new TrustServiceInfo("HU");
        other.addAll(info);
        assertFalse(DefaultTslParams.isValidEntry(other));
    }

    @Test
    public void certificatesComeFromTheClassPath() {
        X509Certificate[] certificates = params.loadCertificates();
        // Two certificates are expected on the class path, the second with subject CN=TSL two;
        // loadOtherCertificates also finds two.
        assertEquals(2, certificates.length);
        assertEquals("CN=TSL two", certificates[1].getSubjectX500Principal().getName());
        assertEquals(2, params.loadOtherCertificates().length);
    }
}
