/*
 * Clears the pending detail state after a rate-limited play request and shows the wait time in
 * seconds.
 */
package com.pribenia.flix

class RetroRomCatalogActivityShowRateLimitPlay(private val activity: RetroRomCatalogActivity, private val rateLimit: RetroRomCatalogActivity.RateLimitException) : Function0<Unit> {
    override fun invoke() {
        activity.lastDetailSlug = ""
        activity.hideDetailProgress()
        activity.showLoadingStatus("Rate limit. Aguarde ${rateLimit.retryAfterSeconds}s", false)
        activity.updateDetailPanel()
    }
}
