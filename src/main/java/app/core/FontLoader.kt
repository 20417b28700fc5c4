package app.core

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import androidx.emoji2.text.EmojiCompat

/**
 * Emoji font loader state read by TaskRunnable 11: the font request, the callback that gets the
 * result, and the lock that guards it.
 */
class FontLoader(context: Context, val request: FontRequest) {
    /**
     * The application context, so keeping this loader never holds on to an activity.
     */
    val context: Context = context.applicationContext
    val lock = Any()
    var loaderCallback: EmojiCompat.MetadataRepoLoaderCallback? = null

    // The first font the provider returns; a missing provider or an empty result is an error.
    fun fetchFont(): FontsContractCompat.FontInfo {
        val result = try {
            // With a null cancellation signal, the fetch cannot be cancelled and blocks the
            // calling thread until the provider answers.
            FontsContractCompat.fetchFonts(context, null, request)
        } catch (e: PackageManager.NameNotFoundException) {
            throw RuntimeException("provider not found", e)
        }
        if (result.statusCode != FontsContractCompat.FontFamilyResult.STATUS_OK)
            throw RuntimeException("fetchFonts failed (" + result.statusCode + ")")
        val fonts = result.fonts
        // Only the first font is used, and any others are ignored.
        if (fonts == null || fonts.isEmpty()) throw RuntimeException("fetchFonts failed (empty result)")
        return fonts[0]
    }

    // The callback is dropped once a result was delivered, so it is reported at most once.
    fun cleanUp() {
        synchronized(lock) {
            // Cleared under the same lock that guards delivery, so delivery sees either the
            // callback or null.
            loaderCallback = null
        }
    }
}
