/*
 * Checks that OctalBytesString turns octal codes into characters (110, 151 and 41 give H, i and !)
 * and that DateParser.parseDate with no argument returns null.
 */
package telvilia.tsa.init;

import static org.junit.Assert.*;

import org.junit.Test;

/** The default date and the octal byte strings. */
public class InitTest {

    @Test
    public void octalBytesMakeTheirText() {
        assertEquals("Hi!", new OctalBytesString(new String[] {"110", "151", "41"}).toString());
    }

    @Test
    public void theDefaultDateIsNullWhileItsHiddenTextIsEmpty() {
        assertNull(DateParser.parseDate());
    }
}
