package com.pribenia.flix

import android.content.Context
import java.io.File
import kotlin.concurrent.thread

/**
 * The premium home's disk caches: the posters of PosterDiskCache (cacheDir/poster_cache) and
 * Glide's disk cache (cacheDir/image_manager_disk_cache).
 */
object PremiumCacheCleaner {
    /** Files older than seven days are removed by the periodic clean. */
    private const val MAX_AGE_MS = 7L * 24L * 60L * 60L * 1000L

    private fun cacheDirs(context: Context): List<File> = listOf(
        File(context.cacheDir, "poster_cache"),
        File(context.cacheDir, "image_manager_disk_cache")
    )

    /** The periodic clean (TheFullTvApp / SplashOnCreateAction): drops files older than seven days. */
    @JvmStatic
    fun clean(context: Context, now: Long) {
        for (dir in cacheDirs(context.applicationContext)) {
            // walkBottomUp visits children before their directory, so a directory emptied in this
            // pass can be deleted in the same pass. The cache root itself is excluded and always
            // stays.
            dir.walkBottomUp()
                .filter { it != dir && now - it.lastModified() > MAX_AGE_MS }
                .forEach { if (it.isFile || it.list().isNullOrEmpty()) it.delete() }
        }
    }

    /** The settings' "clear heavy cache": empties both caches on a background thread. */
    @JvmStatic
    fun clearHeavyCaches(context: Context) {
        val appContext = context.applicationContext
        thread(name = "premium-cache-clear-heavy") {
            for (dir in cacheDirs(appContext)) {
                // listFiles is null when the directory is missing or unreadable. Only the contents
                // go; both root directories remain.
                dir.listFiles()?.forEach { it.deleteRecursively() }
            }
        }
    }
}
