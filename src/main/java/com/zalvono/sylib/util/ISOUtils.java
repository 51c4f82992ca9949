package com.zalvono.sylib.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Language and locale strings of the device's locale, in the forms the help and support pages use.
 */
public class ISOUtils {
    /**
     * Keys are the strings getLocaleString returns. All three Norwegian codes ("no", "nb", "nn")
     * map to "nor".
     */
    private static final Map<String, String> LANGUAGE_CODES = new HashMap<>();

    static {
        String[][] codes = {{"cs", "csy"}, {"da", "dan"}, {"nl", "nld"}, {"en", "enu"}, {"fr", "fre"},
                {"de", "ger"}, {"hu", "hun"}, {"it", "ita"}, {"ja", "jpn"}, {"ko", "krn"},
                {"no", "nor"}, {"nb", "nor"}, {"nn", "nor"}, {"pl", "plk"}, {"pt_BR", "ptb"},
                {"pt", "ptg"}, {"ru", "rus"}, {"zh_CN", "chs"}, {"zh_TW", "cht"}, {"es", "spn"},
                {"sv", "sve"}, {"tr", "trk"}};
        // A later duplicate key would replace an earlier one. As listed, every key is distinct.
        for (String[] code : codes) {
            LANGUAGE_CODES.put(code[0], code[1]);
        }
    }

    /**
     * The language as a locale string: the language code, with the country only where it picks a
     * variant ("zh_TW", "zh_CN", "pt_BR"), e.g. "de" or "zh_TW".
     */
    public static String getLocaleString(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        // Chinese always keeps its country, so "zh_HK" is returned too, which has no code here and
        // gives "en". Portuguese keeps it only for Brazil.
        if ("zh".equals(language) || "pt_BR".equals(locale.toString())) {
            return language + "_" + locale.getCountry();
        }
        return language;
    }

    /**
     * The three-letter language code of the locale (e.g. "enu", "cht"); "en" for a language
     * without one.
     */
    public static String getLanguageString(Context context) {
        String code = LANGUAGE_CODES.get(getLocaleString(context));
        // Locale.ENGLISH.toString() is "en", the two-letter code, not the "enu" of the table.
        return code != null ? code : Locale.ENGLISH.toString();
    }
}
