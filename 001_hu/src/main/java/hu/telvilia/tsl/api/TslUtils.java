package hu.telvilia.tsl.api;

import java.util.Locale;

/**
 * TSL helpers.
 */
public class TslUtils {

    /** The English name of a language code, e.g. "hu" gives "Hungarian"; the code itself when unknown. */
    public static String getLanguageName(String languageCode) {
        String name = new Locale(languageCode).getDisplayLanguage(Locale.ENGLISH);
        return name.length() == 0 ? languageCode : name;
    }

}
