/*
 * Checks only that DateParser.parseDefaultDate returns null when called without any setup.
 */
package telvilia.tsa.init.date;

import static org.junit.Assert.*;

import org.junit.Test;

/** The default date. */
public class DateParserTest {

    @Test
    public void theDefaultDateIsNullWhileItsHiddenTextIsEmpty() {
        assertNull(DateParser.parseDefaultDate());
    }
}
