/*
 * Locale helpers: parse a BCP 47 tag, and decide whether two locales count as the same for
 * matching.
 */
package app.core;

import java.util.Locale;

public abstract class LocaleUtils {
    /**
     * The pseudo-locales en-XA and ar-XB match only themselves in isSameLocale.
     */
    public static final Locale[] PSEUDO_LOCALES = {new Locale("en", "XA"), new Locale("ar", "XB")};

    public static Locale parseLocale(String str) {
        return Locale.forLanguageTag(str);
    }

    public static boolean isSameLocale(Locale locale, Locale locale2) {
        boolean z;
        if (locale.equals(locale2)) {
            return true;
        }
        if (!locale.getLanguage().equals(locale2.getLanguage())) {
            return false;
        }
        for (Locale pseudoLocale : PSEUDO_LOCALES) {
            if (pseudoLocale.equals(locale)) {
                return false;
            }
        }
        for (Locale pseudoLocale : PSEUDO_LOCALES) {
            if (pseudoLocale.equals(locale2)) {
                return false;
            }
        }
        // Without a script, a locale with no country matches any locale of the same language, so
        // the test is one-sided: en against en-GB is true, en-GB against en is false.
        String script = LocaleScripts.scriptOf(locale);
        if (script.isEmpty()) {
            String country = locale.getCountry();
            if (!country.isEmpty() && !country.equals(locale2.getCountry())) {
                z = false;
            } else {
                z = true;
            }
            return z;
        } else if (script.equals(LocaleScripts.scriptOf(locale2))) {
            return true;
        } else {
            return false;
        }
    }
}
