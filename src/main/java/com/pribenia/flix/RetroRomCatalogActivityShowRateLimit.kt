/*
 * Shows how long to wait after a rate-limited catalog fetch and clears isLoadingPage.
 */
package com.pribenia.flix

class RetroRomCatalogActivityShowRateLimit(private val activity: RetroRomCatalogActivity, private val rateLimit: RetroRomCatalogActivity.RateLimitException) : Function0<Unit> {
    override fun invoke() { activity.showLoadingStatus("Rate limit. Tente novamente em ${rateLimit.retryAfterSeconds}s", false); activity.isLoadingPage = false }
}
