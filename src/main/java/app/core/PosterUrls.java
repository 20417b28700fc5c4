/*
 * Cleans poster URLs and builds ImageRequest objects from them. normalizeUrl trims the input and
 * turns null, blank text or the __NO_POSTER__ marker, in any letter case, into an empty string.
 * usableUrl applies the same cleaning and also returns empty for a non-TMDB URL whose failure time
 * in failedUrls is less than five minutes old. Callers treat an empty result as no poster.
 */
package app.core;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;

import kotlin.text.StringsKt;

public final class PosterUrls {
    public static final ConcurrentHashMap failedUrls = new ConcurrentHashMap();

    public static ImageRequest createRequest(
            String url,
            Function0 callback,
            Function0 extraCallback) {
        return new ImageRequest(normalizeUrl(url), callback, extraCallback);
    }

    /**
     * If the bit with value 2 is set in i, the passed function is dropped and null is used. The
     * extra callback is always null on this path.
     */
    public static ImageRequest createRequest(int i, String str, Function0 function0) {
        if ((i & 2) != 0) {
            function0 = null;
        }
        return createRequest(str, function0, null);
    }

    public static String normalizeUrl(String str) {
        String trimmed;
        if (str != null) {
            trimmed = StringsKt.trim(str).toString();
        } else {
            trimmed = null;
        }
        if (trimmed == null) {
            trimmed = "";
        }
        if (StringsKt.isBlank(trimmed)) {
            return "";
        }
        if (trimmed.equalsIgnoreCase("__NO_POSTER__")) {
            return "";
        }
        return trimmed;
    }

    public static String usableUrl(String str) {
        String normalized = normalizeUrl(str);
        if (StringsKt.isBlank(normalized) || StringsKt.isBlank(normalizeUrl(normalized))) {
            return "";
        }
        // Lower-casing with Locale.ROOT makes the host match case-insensitive without
        // device-locale surprises, so "IMAGE.TMDB.ORG" still counts as TMDB.
        String lower = normalized.toLowerCase(Locale.ROOT);
        // TMDB images are always allowed; other URLs are skipped for 5 minutes after a failure
        if (!StringsKt.contains(lower, "image.tmdb.org", false)
                && !StringsKt.contains(lower, "themoviedb.org/t/p", false)) {
            // The lookup uses the trimmed URL, so entries must be stored under that same trimmed
            // form to be found.
            Long l = (Long) failedUrls.get(normalized);
            if (l != null) {
                // For example, a URL that failed at time t returns empty at t + 120000 ms and is
                // usable again from t + 300000 ms.
                if (System.currentTimeMillis() - l.longValue() < 300000) {
                    return "";
                }
            }
        }
        return normalized;
    }
}
