package com.pribenia.flix

import android.content.Context

/** The body of the "premium-cache-auto-clean" thread TheFullTvApp starts. */
internal class CacheCleanTask(private val context: Context, private val now: Long) : () -> Unit {
    override fun invoke() {
        try { PremiumCacheCleaner.clean(context, now) } catch (e: Exception) {}
    }
}
