/*
 * Tests CipherHelper's stream cipher and random helpers, AbstractOperation's result handoff, a
 * performance meter run on two threads, KeyNameSource ordering, ValueChange conversions and the
 * cloning of an A2ApiControl. The threaded tests join or stop their workers before asserting, and
 * they gather results in CopyOnWriteArrayList because the callbacks arrive from other threads.
 */
package hu.telvilia.cryptosigno.app.common;

import static org.junit.Assert.*;

import hu.telvilia.cryptosigno.TestPki;
import hu.telvilia.cryptosigno.api.a2.A2ApiControl;

import java.beans.PropertyChangeEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** CipherHelper; the background operations, the meter, the enumeration, the values, the cloner. */
public class CommonOperationsTest {

    @Test
    public void cipherHelperRoundTripsAStreamAndMakesRandomStringsAndKeys() throws Exception {
        // A fixed 32-byte key of sevens. The text repeated 50 times gives 700 bytes of UTF-8
        // input, 14 bytes per copy since ü takes two.
        byte[] key = new byte[32];
        Arrays.fill(key, (byte) 7);
        byte[] data = "titkos üzenet".repeat(50).getBytes("UTF-8");
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream(), decrypted = new ByteArrayOutputStream();
        CipherHelper.encrypt(key, new ByteArrayInputStream(data), encrypted);
        // This only checks that the output differs from the input; the decrypt below proves the
        // round trip.
        assertFalse(Arrays.equals(data, encrypted.toByteArray()));
        CipherHelper.decrypt(key, new ByteArrayInputStream(encrypted.toByteArray()), decrypted);
        assertArrayEquals(data, decrypted.toByteArray());

        char[] random = CipherHelper.randomString(5, 9);
        // The upper bound is exclusive, so lengths run from 5 to 8.
        assertTrue(random.length >= 5 && random.length < 9);
        assertTrue(new String(CipherHelper.randomString()).matches("[0-9A-Za-z]{40}"));

        java.security.cert.X509Certificate cert = new TestPki().end;
        int offset = CipherHelper.randomOffset(cert);
        // The offset must leave at least 256 bytes after it, and extractKey returns the 32 bytes
        // starting there.
        assertTrue(offset >= 48 && offset < cert.getEncoded().length - 256);
        assertArrayEquals(Arrays.copyOfRange(cert.getEncoded(), offset, offset + 32), CipherHelper.extractKey(cert, offset));
        try {
            // The char[] overload is expected to fail with UnsupportedEncodingException.
            CipherHelper.encrypt("jelszó".toCharArray(), new ByteArrayInputStream(data), new ByteArrayOutputStream());
            fail();
        }
        catch (UnsupportedEncodingException e) {
            // the charset of the pass phrase is a hidden (empty) name
        }
    }

    @Test
    public void anOperationHandsBackItsResultOrItsException() throws Exception {
        List<Object> results = new CopyOnWriteArrayList<Object>();
        OperationCallback callback = op -> results.add(op.getResult());
        // Each operation is started and joined before the next, so the three results arrive in
        // order.
        new AbstractOperation(callback) {
            protected Object execute() {
                return "kész";
            }
        }.start().join();
        new AbstractOperation(callback) {
            protected Object execute() throws Exception {
                throw new IllegalStateException("hiba");
            }
        }.start().join();
        new AbstractOperation(callback) {
            protected Object execute() {
                throw new AssertionError("súlyos");
            }
        }.start().join();
        assertEquals("kész", results.get(0));
        assertEquals("hiba", ((Exception) results.get(1)).getMessage());
        // An exception is handed back as is, while an Error comes back wrapped as the cause of a
        // RuntimeException.
        assertTrue(((RuntimeException) results.get(2)).getCause() instanceof AssertionError);
    }

    @Test
    public void aMeterCountsRunsAndErrorsAndReports() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        List<List> reports = new CopyOnWriteArrayList<List>();
        AbstractServicePerformanceMeter meter = new AbstractServicePerformanceMeter("mérő", 150, 5) {
            protected Runnable createTask() {
                return () -> {
                    // Every second call throws, so both runs and errors are counted.
                    if (calls.incrementAndGet() % 2 == 0) {
                        throw new IllegalStateException("minden második");
                    }
                };
            }

            protected void writeReport(String source, StringBuffer out, List report) {
                reports.add(report);
            }
        };
        // Two workers run for about 600 ms before stop, and writeReport is expected to have been
        // called at least once in that time.
        meter.start(2);
        Thread.sleep(600);
        meter.stop();
        assertFalse(reports.isEmpty());
        StringBuffer out = new StringBuffer();
        List totals = meter.createReport(out);
        // The totals list holds runs at index 0 and errors at index 1, and together they match
        // every task call.
        long runs = (Long) totals.get(0), errors = (Long) totals.get(1);
        assertEquals(calls.get(), runs + errors);
        assertTrue(runs > 0 && errors > 0);
        assertTrue(out.toString().startsWith("mérő: "));
    }

    @Test
    public void keyNamesComeFromTheSetThenFromTheRestOfTheSource() {
        KeyNameSource source = new KeyNameSource(new LinkedHashSet<String>(List.of("b", "a")));
        List<String> names = Collections.list(source.keyNames(Collections.enumeration(List.of("a", "c", "b", "d"))));
        // Set names come first in set order, then the source's other names in their own order,
        // with a and b not repeated. A null source gives the set alone.
        assertEquals(List.of("b", "a", "c", "d"), names);
        assertEquals(List.of("b", "a"), Collections.list(source.keyNames(null)));
    }

    @Test
    public void valueChangesKeepTheOldNumberAndTheNewText() {
        ValueChange change = new ValueChange(new PropertyChangeEvent(this, "p", 42, "kész"));
        assertEquals(42, change.getIntValue());
        assertEquals("kész", change.getStringValue());
        assertTrue(change.isAtLeast("40"));
        assertFalse(change.isAtLeast(43));
        // When the old value is not a number, getIntValue gives 100 * 1000 and the text joins old
        // and new with a space.
        ValueChange text = new ValueChange(new PropertyChangeEvent(this, "p", "régi", 5));
        assertEquals(100 * 1000, text.getIntValue());
        assertEquals("régi 5", text.getStringValue());
        assertTrue(text.isAtLeast("nem szám"));
    }

    @Test
    public void theControlCopiesItselfAsACloner() throws Exception {
        A2ApiControl control = new A2ApiControl();
        control.getA2ApiModel().setProperty("k", "v");
        FlaggedControlCloner cloner = control;
        A2ApiControl copy = cloner.cloneControl(true);
        assertNotSame(control, copy);
        assertEquals("v", copy.getA2ApiModel().getProperty("k"));
        // The copy has its own model, so a change to it leaves the original's property at v.
        copy.getA2ApiModel().setProperty("k", "w");
        assertEquals("v", control.getA2ApiModel().getProperty("k"));
        assertSame(copy, cloner.getLastClonedControl());
    }
}
