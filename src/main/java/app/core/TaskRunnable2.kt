/*
 * Runs one of several follow-up jobs picked by taskId. Each job casts target to the screen or
 * dispatcher it needs and reads success as a flag. The kids-catalog job pages movies and series
 * from the activity's repository, then filters, deduplicates, sorts and caches them as JSON before
 * posting a UiUpdate to the activity's handler. The premium job publishes games in three stages
 * (memory cache, stored JSON, fresh load), all sharing one BooleanRef that records whether
 * anything was shown. The recording jobs report a delete result, and the last branch moves focus
 * on the series player.
 */
package app.core

import android.app.Activity
import android.view.View
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import com.pribenia.flix.CatalogDatabase
import com.pribenia.flix.GameScheduleHelper
import com.pribenia.flix.KidsContentActivity
import com.pribenia.flix.Premium4UnifiedActivity
import com.pribenia.flix.RecordingPlayerActivity
import com.pribenia.flix.RecordingsActivity
import com.pribenia.flix.SeriesPlayerActivity
import kotlin.jvm.internal.Ref

class TaskRunnable2(
    val taskId: Int,
    val target: Any,
    val success: Boolean
) : Runnable {
    /**
     * Takes the flag first and forwards all three values unchanged to the primary constructor.
     */
    constructor(success: Boolean, activity: Activity, taskId: Int) : this(taskId, activity, success)

    // taskId selects which screen's background work runs against target
    override fun run() {
        // Any taskId outside 0 to 4 falls into the series-player branch, so an unknown id still
        // casts target to SeriesPlayerActivity and throws ClassCastException if it is anything
        // else.
        when (taskId) {
            // taskId 0 only forwards success as the new skip-silence state.
            0 -> (target as AudioRendererEventListener.EventDispatcher).skipSilenceEnabledChanged(success)
            1 -> {
                val activity = target as KidsContentActivity
                val years = KidsContentActivity.INITIAL_STATE
                val movies = ArrayList<Any?>()
                val seriesList = ArrayList<Any?>()
                // Set when any page request throws; the catch returns an empty page, which also
                // ends that loop.
                var fetchFailed = false

                // Page through all movies until a short or empty page
                kotlin.run {
                    var offset = 0
                    while (true) {
                        val page = try {
                            activity.repo.listKidsMoviesPaged(offset, activity.pageSize)
                        } catch (ignored: Exception) {
                            fetchFailed = true
                            emptyList()
                        }
                        if (page.isEmpty()) return@run
                        movies.addAll(page)
                        // A page shorter than pageSize is taken as the last; e.g. with pageSize 50
                        // and 120 movies, offsets 0, 50 and 100 return 50, 50 and 20 items.
                        if (page.size < activity.pageSize) return@run
                        offset += page.size
                    }
                }

                // Page through all series the same way
                kotlin.run {
                    var offset = 0
                    while (true) {
                        val page = try {
                            activity.repo.listKidsSeriesPaged(offset, activity.pageSize)
                        } catch (ignored: Exception) {
                            fetchFailed = true
                            emptyList()
                        }
                        if (page.isEmpty()) return@run
                        seriesList.addAll(page)
                        if (page.size < activity.pageSize) return@run
                        offset += page.size
                    }
                }

                val fullContent = ArrayList<MediaItem2>(movies.size + seriesList.size)
                // A movie is kept only if its name isn't flagged adult and its url is non-blank;
                // series are checked on both name and category instead.
                val movieEntries = movies.filter {
                    val movie = (it as MovieItem)
                    !CatalogDatabase.isAdultTitle(movie.name) && !movie.url.isNullOrBlank()
                }.map { ContentEntry(it as MovieItem) }
                fullContent.addAll(movieEntries)

                val seriesEntries = seriesList.filter {
                    val item = (it as SeriesItem)
                    !CatalogDatabase.isAdultTitle(item.name) && !CatalogDatabase.isAdultTitle(item.category)
                }.map { EpisodeEntry(it as SeriesItem) }
                fullContent.addAll(seriesEntries)

                // distinctBy keeps the first entry for each cacheKey, and movies were added first,
                // so a movie beats a series with the same key; sorting happens after that.
                val deduplicated = fullContent
                    .distinctBy { it.cacheKey() }
                    .sortedWith(SortComparator(activity, 1))

                val catalogOrder = ArrayList<String>()
                val contentByCategory = LinkedHashMap<String, Int>()
                val catalogMap = LinkedHashMap<String, ArrayList<Any?>>()

                catalogOrder.add("Todos")
                contentByCategory["Todos"] = deduplicated.size
                catalogMap["Todos"] = ArrayList(deduplicated)

                // A failed cache write is ignored so the screen still updates from the freshly
                // built lists. An incomplete fetch leaves the saved cache untouched.
                if (!fetchFailed) try {
                    val jsonCache = KidsContentActivity.buildCacheJson(catalogOrder, contentByCategory, catalogMap)
                    activity.repo.saveKidsHomeCache(jsonCache)
                } catch (ignored: Exception) {
                }

                // Posted through the activity's handler so the lists reach the views on that
                // handler's thread; this happens whether or not the fetch failed.
                activity.handler.post(
                    UiUpdate(activity, catalogOrder, contentByCategory, catalogMap, success)
                )
            }
            2 -> {
                val years = Premium4UnifiedActivity.INITIAL_STATE
                // Set once any games have been shown
                val posted = Ref.BooleanRef()
                // A throwing or null memory cache becomes an empty list, so the first publish
                // still runs, with no games.
                val cachedGames = try {
                    ContentCache.getJogosPremium2() ?: emptyList()
                } catch (ignored: Exception) {
                    emptyList()
                }

                val activity = target as Premium4UnifiedActivity
                Premium4UnifiedActivity.publishGames(activity, posted, cachedGames)

                val repo = activity.repo
                val cachedJson = try {
                    repo.getCachedFootballGames(true)
                } catch (ignored: Exception) {
                    null
                }

                // A blank or failed read of the stored JSON skips this stage, and a parse error
                // publishes an empty list.
                if (!cachedJson.isNullOrBlank()) {
                    val parsedCache = try {
                        activity.parseGames(cachedJson)
                    } catch (ignored: Exception) {
                        emptyList()
                    }
                    Premium4UnifiedActivity.publishGames(activity, posted, parsedCache)
                }

                val freshJson = GameScheduleHelper.loadFootballCards(
                    activity,
                    activity.repo,
                    success
                )
                // Fresh data is published when it differs from the stored JSON or when nothing has
                // been shown yet. Identical JSON after an earlier successful publish is skipped.
                if (!freshJson.isNullOrBlank() && (freshJson != cachedJson || !posted.element)) {
                    val parsedFresh = try {
                        activity.parseGames(freshJson)
                    } catch (ignored: Exception) {
                        emptyList()
                    }
                    Premium4UnifiedActivity.publishGames(activity, posted, parsedFresh)
                }

                // Runs only when no stage showed any games.
                if (!posted.element) {
                    activity.handler.post(PremiumTask(0, activity))
                }
            }
            3 -> {
                val years = RecordingPlayerActivity.noFlags
                val activity = target as RecordingPlayerActivity
                // On success the player shows a toast and leaves for live playback; on failure it
                // only shows the toast.
                if (success) {
                    activity.showToast("Apagado \u2705")
                    activity.exitToLive()
                } else {
                    activity.showToast("N\u00e3o foi poss\u00edvel apagar")
                }
            }
            4 -> {
                val deleteMessage = if (success) "Grava\u00e7\u00e3o apagada" else "N\u00e3o foi poss\u00edvel apagar"
                val years = RecordingsActivity.INITIAL_INDEX
                val activity = target as RecordingsActivity
                // The message goes through DispatchRunnable kind 10 on the handler, while loadList
                // is called directly on whatever thread runs this.
                activity.handler.post(DispatchRunnable(10, activity, deleteMessage))
                activity.loadList()
            }
            else -> {
                val years = SeriesPlayerActivity.INITIAL_STATE
                val activity = target as SeriesPlayerActivity
                try {
                    // Focus moves to play/pause when success is true or no button has focus, and
                    // only if that button is visible and focusable. updateControlFocus runs in
                    // both cases, and any exception from these view calls is swallowed.
                    if (success || !activity.isButtonFocused()) {
                        val playPause = activity.btnPlayPause
                        if (playPause.getVisibility() == View.VISIBLE) {
                            val pp = activity.btnPlayPause
                            if (pp.isFocusable) {
                                val pp2 = activity.btnPlayPause
                                pp2.requestFocus()
                            }
                        }
                    }
                    activity.updateControlFocus()
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
