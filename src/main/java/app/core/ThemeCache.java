/*
 * Holds process-wide theme state in static volatile fields, each value paired with the time it was
 * stored. Setters normalize their input to a known theme id, store a timestamp of 0 when the name
 * is unknown, and are synchronized on the single instance. Readers are unsynchronized and treat a
 * value as present only while its timestamp falls inside a window: 10 minutes for the two theme
 * values, 5 minutes for home readiness and 30 minutes for the premium_3 above-fold mark. The
 * fresh* readers return null for stale values without clearing them; expireStale does the
 * clearing.
 */
package app.core;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ThemeCache {
    public static final ThemeCache instance = new ThemeCache();
    private static volatile long homeReadyAt;
    private static volatile String homeReadyTheme;
    private static volatile long premium3AboveFoldReadyAt;
    private static volatile String theme;
    private static volatile String themeApi;
    private static volatile long themeApiAt;
    private static volatile long themeAt;

    /**
     * Returns the API-provided theme if it was set within the last 10 minutes, else null; a value
     * stored at time t is returned up to t+600000 ms inclusive.
     */
    public static String freshApiTheme() {
        String themeApi = ThemeCache.themeApi;
        if (themeApi == null || StringsKt.isBlank(themeApi) || !isWithinWindow(themeApiAt, 10 * 60 * 1000L)) {
            themeApi = null;
        } else {
            themeApi = ThemeCache.themeApi;
        }
        return themeApi;
    }

    /**
     * Applies the same 10-minute rule as freshApiTheme to the locally set theme.
     */
    public static String freshTheme() {
        String theme = ThemeCache.theme;
        if (theme == null || StringsKt.isBlank(theme) || !isWithinWindow(themeAt, 10 * 60 * 1000L)) {
            theme = null;
        } else {
            theme = ThemeCache.theme;
        }
        return theme;
    }

    /**
     * normalizeTheme(null) always returns null, so the equality test always passes, and the result
     * depends only on a non-blank homeReadyTheme marked within the last 5 minutes.
     */
    public static boolean isHomeReady(ThemeCache themeCache) {
        String readyTheme = homeReadyTheme;
        if (readyTheme != null && !StringsKt.isBlank(readyTheme) && isWithinWindow(homeReadyAt, 5 * 60 * 1000L)) {
            String normalized = normalizeTheme(null);
            if (normalized == null || normalized.equals(homeReadyTheme)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A timestamp of 0 or less means never set. A negative age, from a timestamp in the future or
     * a clock moved back, also counts as outside the window.
     */
    public static boolean isWithinWindow(long j, long maxAgeMs) {
        if (j <= 0) {
            return false;
        }
        long age = System.currentTimeMillis() - j;
        return 0 <= age && age <= maxAgeMs;
    }

    // Maps a theme name to its canonical id, or null when it is not a known theme.
    public static String normalizeTheme(String value) {
        String lowerCase;
        if (value != null) {
            lowerCase = StringsKt.trim(value).toString();
        } else {
            lowerCase = null;
        }
        if (lowerCase != null) {
            lowerCase = lowerCase.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNull(lowerCase, "toLowerCase(...)");
        } else {
            lowerCase = null;
        }
        if (lowerCase != null) {
            // Input is trimmed and lowercased with Locale.ROOT first, so " Premium_3 " yields
            // "premium_3". Each case value is the hashCode of the string that branch then checks
            // with equals, which guards against hash collisions.
            switch (lowerCase.hashCode()) {
                case 117588:
                    if (lowerCase.equals("web")) {
                        return "web";
                    }
                    return null;
                case -1089822646:
                    if (lowerCase.equals("premium_2")) {
                        return "premium_2";
                    }
                    return null;
                case -1089822645:
                    if (lowerCase.equals("premium_3")) {
                        return "premium_3";
                    }
                    return null;
                case -1089822644:
                    if (lowerCase.equals("premium_4")) {
                        return "premium_4";
                    }
                    return null;
                case -318452137:
                    if (lowerCase.equals("premium")) {
                        return "premium";
                    }
                    return null;
                case 853620882:
                    if (lowerCase.equals("classic")) {
                        return "classic";
                    }
                    return null;
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * Applies the same freshness tests as the readers and resets each stale value and its
     * timestamp to 0, so a later reader sees it as never set.
     */
    public final synchronized void expireStale() {
        String theme = ThemeCache.theme;
        boolean themeFresh = false;
        if (theme != null) {
            if (!StringsKt.isBlank(theme)) {
                if (isWithinWindow(themeAt, 10 * 60 * 1000L)) {
                    themeFresh = true;
                }
            }
        }
        if (!themeFresh) {
            ThemeCache.theme = null;
            themeAt = 0L;
        }
        String themeApi = ThemeCache.themeApi;
        boolean apiThemeFresh = false;
        if (themeApi != null && !StringsKt.isBlank(themeApi) && isWithinWindow(themeApiAt, 10 * 60 * 1000L)) {
            apiThemeFresh = true;
        }
        if (!apiThemeFresh) {
            ThemeCache.themeApi = null;
            themeApiAt = 0L;
        }
        if (!isHomeReady(this)) {
            homeReadyTheme = null;
            homeReadyAt = 0L;
        }
        if (!isWithinWindow(premium3AboveFoldReadyAt, 30 * 60 * 1000L)) {
            premium3AboveFoldReadyAt = 0L;
        }
    }

    /**
     * An unknown theme stores null with timestamp 0, which makes isHomeReady return false.
     */
    public final synchronized void markHomeReady(String value) {
        String normalized = normalizeTheme(value);
        homeReadyTheme = normalized;
        homeReadyAt = (normalized == null || StringsKt.isBlank(normalized)) ? 0L : System.currentTimeMillis();
    }

    public final synchronized void markPremium3AboveFoldReady() {
        premium3AboveFoldReadyAt = System.currentTimeMillis();
    }

    /**
     * An unknown name clears the theme rather than keeping the previous one.
     */
    public final synchronized void setTheme(String value) {
        String normalized = normalizeTheme(value);
        theme = normalized;
        themeAt = (normalized == null || StringsKt.isBlank(normalized)) ? 0L : System.currentTimeMillis();
    }

    public final synchronized void setThemeApi(String value) {
        String normalized = normalizeTheme(value);
        themeApi = normalized;
        themeApiAt = (normalized == null || StringsKt.isBlank(normalized)) ? 0L : System.currentTimeMillis();
    }
}
