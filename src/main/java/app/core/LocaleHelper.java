/*
 * Converts a language tag string into a Locale with Locale.forLanguageTag; the class keeps no
 * state.
 */
package app.core;

import java.util.Locale;

public abstract class LocaleHelper {
  public static Locale toLocale(String loc) {
      return java.util.Locale.forLanguageTag(loc);
  }
}
