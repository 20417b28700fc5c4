/*
 * Returns the ICU decimal format symbols, such as separators, for a locale.
 */
package app.core;

import android.icu.text.DecimalFormatSymbols;

import java.util.Locale;

/** Utilitários de localização. */
public abstract class LocaleSymbols {

    public static DecimalFormatSymbols getDecimalSymbols(Locale locale) {
        return DecimalFormatSymbols.getInstance(locale);
    }



}
