package telvilia.tsa.init.date;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Class to init the default date. */

final class DateParser {

	private final static String[] strings =
		new String[] {
		decode(""),
		decode("") };

	/** Restores a string stored with a repeating five-value XOR key. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 31;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 113;
				break;
			default:
				key = 84;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Parses the stored date string with the stored pattern, not leniently.
	 * Returns null if it cannot be parsed.
	 */
	static final Date parseDefaultDate() {
		try {
			final SimpleDateFormat sdf =
				(SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT);
			sdf.setLenient(false);
			sdf.applyPattern(strings[0]);
			return sdf.parse(strings[1]);
		} catch (ParseException tt) {
			return null;
		}
	}
}
