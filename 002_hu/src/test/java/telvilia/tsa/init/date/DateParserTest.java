package telvilia.tsa.init.date;

import static org.junit.Assert.*;

import org.junit.Test;

/** A5 (002): the default date. */
public class DateParserTest {

    @Test
    public void theDefaultDateIsNullWhileItsHiddenTextIsEmpty() {
        assertNull(DateParser.parseDefaultDate());
    }
}
