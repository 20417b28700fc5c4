/*
 * Starts the heavy cache clear and shows a confirmation toast.
 */
package com.pribenia.flix

import android.widget.Toast
import kotlin.jvm.functions.Function0

internal class GoogleTvConfigModalShowActions6(
    private val activity: Premium4UnifiedActivity
) : Function0<Unit> {
    override fun invoke() {
        val b = activity
        // Runs on a background thread named "premium-cache-clear-heavy"
        PremiumCacheCleaner.clearHeavyCaches(b)
        // The toast does not wait for the clearing to finish.
        Toast.makeText(b, "Cache pesado limpo", Toast.LENGTH_SHORT).show()
    }
}
