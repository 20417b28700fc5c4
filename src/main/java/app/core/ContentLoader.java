package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

/**
 * Loads a downloadable font synchronously; typefaces already built are kept by id.
 */
public final class ContentLoader {
    public static final LruCache<String, Typeface> cache = new LruCache<>(16);

    private ContentLoader() {
    }

    public static LoadResult load(String id, Context context, FontRequest request, int style) {
        // The cache key is the id alone, so one id maps to one typeface whatever style is asked.
        Typeface cached = cache.get(id);
        if (cached != null) {
            return new LoadResult(cached);
        }
        FontsContractCompat.FontFamilyResult family;
        try {
            family = FontsContractCompat.fetchFonts(context, null, request);
        } catch (PackageManager.NameNotFoundException e) {
            // -1 means the font provider package was not found.
            return new LoadResult(-1);
        }
        // Result codes: 0 success, -1 provider missing, -2 wrong certificates, -3 other failure. A
        // positive value is a font's own result code.
        int status = status(family);
        if (status != 0) {
            return new LoadResult(status);
        }
        // fetchFonts above blocks, so load must be called off the main thread.
        Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, family.getFonts(), style);
        if (typeface == null) {
            return new LoadResult(-3);
        }
        // Only built typefaces are cached. Failures are fetched again on the next call.
        cache.put(id, typeface);
        return new LoadResult(typeface);
    }

    // 0 when every font was found; otherwise the first failure.
    private static int status(FontsContractCompat.FontFamilyResult family) {
        if (family.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            return family.getStatusCode() == FontsContractCompat.FontFamilyResult.STATUS_WRONG_CERTIFICATES ? -2 : -3;
        }
        FontsContractCompat.FontInfo[] fonts = family.getFonts();
        if (fonts == null || fonts.length == 0) {
            // An OK result with no fonts is reported as 1.
            return 1;
        }
        for (FontsContractCompat.FontInfo font : fonts) {
            int resultCode = font.getResultCode();
            if (resultCode != 0) {
                return resultCode < 0 ? -3 : resultCode;
            }
        }
        return 0;
    }
}
