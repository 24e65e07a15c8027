/*
 * Parses a fixed date string held in strings[0] with the pattern in strings[1], returning the
 * Date, or null when the text does not match. The static block builds both strings once, when the
 * class loads.
 */
package telvilia.tsa.init;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class DateParser  {
    
    final static Date parseDate() {
        
        Date date = null;
        
        try   {                            
            // Starts from the default locale's short date format, which must be a SimpleDateFormat
            // for the cast to hold; applyPattern then replaces its pattern.
            final SimpleDateFormat f =
                (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT);

            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over into the next year.
            f.setLenient(false);
            f.applyPattern(strings[1]);
            date = f.parse(strings[0]);
        } catch (ParseException pe) {}

        // Null means the text did not parse against the pattern.
        return date;
    }
    private static final String [] strings = new String[2];

    static {
        // Each string is made by XOR-ing every character with a mask that cycles through five
        // values, and the result is then interned.
        char[] ca = ("").toCharArray();
        int len = ca.length;
        int mask;
        for (int j = 0; j < len; j++)
        {
            switch (j % 5)
            {
            case 0:
                mask = 55;
                break;
            case 1:
                mask = 75;
                break;
            case 2:
                mask = 121;
                break;
            case 3:
                mask = 43;
                break;
            default:
                mask = 105;
            }
            ca[j] = ((char)(ca[j] ^ mask));
        }
        strings[0] = new String(ca).intern();

        ca = ("").toCharArray();
        len = ca.length;
        for (int j = 0; j < len; j++)
        {
            switch (j % 5)
            {
            case 0:
                mask = 55;
                break;
            case 1:
                mask = 75;
                break;
            case 2:
                mask = 121;
                break;
            case 3:
                mask = 43;
                break;
            default:
                mask = 105;
            }
            ca[j] = ((char)(ca[j] ^ mask));
        }
        strings[1] = new String(ca).intern();
    }
}
