/*
 * Static helper that returns the script subtag of a Locale.
 */
package app.core;

import java.util.Locale;

public abstract class LocaleScripts {
    public static String scriptOf(Locale locale) {
        String s = locale.getScript();
        return s;
    }
}
