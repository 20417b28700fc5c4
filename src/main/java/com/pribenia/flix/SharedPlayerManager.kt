/*
 * Keeps one process-wide live stream player: a main ExoPlayer for the selected channel, an
 * optional second warm player that preloads a neighbouring channel, and the PlayerView that shows
 * the main one. Callers pass a playlist to updatePlaylist, switch with selectChannel or
 * playChannel, and bind or unbind views with attachPlayerView and detachPlayerView. Each switch
 * rewrites the current* fields, then either swaps in the warm player or reloads the main one. It
 * then queues status and retry tasks, an EPG lookup, a UI refresh and a heartbeat. switchCounter
 * and epgCounter number switches and EPG requests, and late EPG results are dropped. resetState
 * undoes all of it.
 */
package com.pribenia.flix

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.core.Channel
import app.core.ChannelEntry
import app.core.BufferTimeoutTask
import app.core.DataSourceFactories
import app.core.EmojiInitializer
import app.core.EpgNow
import app.core.EpgProgram
import app.core.IptvHelper
import app.core.PlaybackTask
import app.core.PlayerCommandTask
import app.core.PlayerComponents
import app.core.PlayerEventListener
import app.core.PlayerHost
import app.core.TaskRunnable
import app.core.UiRefreshTask
import app.core.UserDatabaseHelper
import app.core.ViewAttachTask
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.FormBody
import okhttp3.OkHttpClient

object SharedPlayerManager {

    /**
     * Application context, refreshed by most entry points and used as a fallback by
     * resolveContext; resetState sets it to null, after which heartbeats and EPG lookups stop
     * until an entry point sets it again.
     */
    @JvmField var appContext: Context? = null
    /**
     * One worker thread, so queued heartbeat tasks run one at a time in the order they were sent.
     */
    val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * The player bound to playerView; it is created lazily by getOrCreatePlayer and replaced by
     * nextPlayer during a warm swap.
     */
    @JvmField var player: ExoPlayer? = null

    /**
     * Second player holding the channel at nextIndex; it is null whenever warm preloading is off
     * or has been released.
     */
    @JvmField var nextPlayer: ExoPlayer? = null

    @JvmField var playerView: PlayerView? = null

    /**
     * Remembers whether the last attach used the full screen layout, so re-attaches from
     * playChannel and attachPlayerViewKeepState reuse the same layout.
     */
    @Volatile
    private var currentAttachedFullScreen = false


    /**
     * Advanced on every attach and on detach of the current view, so a token given earlier to a
     * pending ViewAttachTask no longer equals the current value.
     */
    @JvmField var reconnectCounter = 0
    /**
     * mainHandler and uiHandler both post to the main looper, but removeCallbacks only reaches
     * work posted through the same Handler, which is why resetState clears each one.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Incremented once per real channel switch; its value is passed as switchId to the delayed
     * PlaybackTask instances.
     */
    @JvmField val switchCounter = AtomicInteger(0)
    /**
     * Incremented per EPG request; applyEpgResult ignores any result whose request id is no longer
     * the latest value.
     */
    @JvmField val epgCounter = AtomicInteger(0)
    /**
     * Guards creation of player and the exchange of player and nextPlayer.
     */
    @JvmField val playerLock = Any()

    var lastActionTime = 0L
    var lastSwitchTime = 0L
    /**
     * Source of the tokens given to PlayerCommandTask by preloadChannel.
     */
    @JvmField var requestCounter = 0

    /**
     * Only entries with a non-blank URL, as filtered by updatePlaylist.
     */
    @JvmField var playlist: List<ChannelEntry> = emptyList()
    /**
     * Joined fingerprint of every field of every entry, compared by updatePlaylist to tell whether
     * a new list is unchanged.
     */
    var playlistKey = ""
    /**
     * currentIndex is the playing entry and nextIndex the one loaded in nextPlayer; -1 means none
     * for both.
     */
    @JvmField var currentIndex = -1
    @JvmField var nextIndex = -1
    /**
     * 1 or -1, set by selectChannel from the last move; preloadAdjacentChannels warms the
     * neighbour in this direction first.
     */
    var direction = 1

    const val defaultStep = 1

    /**
     * Now-playing EPG data; it is written from the main flow and from EPG callbacks, hence
     * volatile.
     */
    @Volatile
    private var currentEpgNow = EpgNow()

    /**
     * Trimmed URL of the current channel; an empty string means nothing is playing, which
     * getCurrentChannel and isCurrentChannel treat as no channel.
     */
    @JvmField var currentUrl = ""

    @JvmField var currentChannelName = ""

    var currentLogo = ""

    var currentCategory = ""

    var currentEpgId = ""

    // Guarda o streamId do canal atual
    var channelNumber = 0

    var currentExtraOne = ""

    var currentExtraTwo = ""

    val playerListener = PlayerEventListener()

    /**
     * Single shared instance so removeCallbacks can cancel it; removeCallbacks only matches this
     * exact object, not other BufferTimeoutTask instances posted elsewhere.
     */
    val bufferTimeoutTask: Runnable = BufferTimeoutTask(7)

    /**
     * Shared instance so scheduleUiRefresh can remove a pending copy before posting again.
     */
    val uiRefreshTask: Runnable = UiRefreshTask(2)

    @Volatile
    private var epgHttpClient: OkHttpClient? = null

    @Volatile
    private var heartbeatHttpClient: OkHttpClient? = null

    /**
     * Creation is inside playerLock so concurrent callers get the same instance; the listener is
     * removed before being added so it is never registered twice.
     */
    @JvmStatic fun getOrCreatePlayer(context: Context): ExoPlayer {
        appContext = context.applicationContext
        synchronized(playerLock) {
            var current = player
            if (current == null) {
                current = createPlayer(context.applicationContext, background = false)
                current.removeListener(playerListener)
                current.addListener(playerListener)
                player = current
            }
            return current!!
        }
    }

    /**
     * Lazily built and cached HTTP client for heartbeats: 6 second connect, read and write
     * timeouts, no retry on connection failure, and a custom DNS resolver when a context is
     * available, with the client built without it if that setup throws.
     */
    fun getHeartbeatClient(): OkHttpClient {
        heartbeatHttpClient?.let { return it }
        val builder = OkHttpClient.Builder()
        val ctx = appContext?.applicationContext
        if (ctx != null) {
            try {
                builder.dns(EmojiInitializer(ctx.applicationContext.applicationContext, 1))
            } catch (_: Exception) {}
        }
        builder.connectTimeout(6L, TimeUnit.SECONDS)
        builder.readTimeout(6L, TimeUnit.SECONDS)
        builder.writeTimeout(6L, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(false)
        return builder.build().also { heartbeatHttpClient = it }
    }

    /**
     * Builds a form describing what is playing and hands it to the background executor. With
     * clearState true, position, duration and is_playing are sent as 0, 0 and "0". Nothing is sent
     * when there is no context, no stored user, or a blank mac.
     */
    @JvmStatic fun sendHeartbeat(clearState: Boolean) {
        val ctx = appContext ?: resolveContext() ?: return
        val user = try {
            UserDatabaseHelper.getInstance(ctx).user
        } catch (_: Exception) { null } ?: return

        val mac = user["mac"]?.trim().orEmpty()
        if (mac.isBlank()) return

        val exo = player
        val posMs = if (!clearState && exo != null) {
            try { exo.currentPosition } catch (_: Exception) { 0L }
        } else {
            0L
        }
        var durMs = 0L
        if (!clearState) {
            // C.TIME_UNSET is the library's marker for unknown duration; it and negative values
            // leave durMs at 0, and a missing player also yields 0.
            val duration = if (exo != null) {
                try { exo.duration } catch (_: Exception) { C.TIME_UNSET }
            } else {
                0L
            }
            if (duration != C.TIME_UNSET && duration >= 0L) durMs = duration
        }
        var isPlaying = "0"
        if (!clearState && exo != null) {
            try {
                if (exo.isPlaying) isPlaying = "1"
            } catch (_: Exception) {}
        }

        val builder = FormBody.Builder()
        builder.add("mac", mac)
        builder.add("content_type", "live")
        builder.add("content_title", currentChannelName)
        builder.add("content_logo", currentLogo)
        builder.add("content_url", currentUrl)
        builder.add("position_ms", posMs.toString())
        builder.add("duration_ms", durMs.toString())
        builder.add("is_playing", isPlaying)
        builder.add("app_screen", "SharedPlayerManager")
        // Falls back to "1.0" when the package info or its versionName cannot be read.
        var appVersion = "1.0"
        try {
            val versionName = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
            if (versionName != null) appVersion = versionName
        } catch (_: Exception) {}
        builder.add("app_version", appVersion)
        val form = builder.build()

        // The form is fully built here on the calling thread, so only the sending happens on the
        // executor.
        backgroundExecutor.execute(TaskRunnable(26, form))
    }

    /**
     * Compares trimmed URLs; a null or blank argument is never current, even when nothing is
     * playing.
     */
    @JvmStatic fun isCurrentChannel(url: String?): Boolean {
        val target = url?.trim().orEmpty()
        return target.isNotBlank() && currentUrl.trim() == target
    }

    @JvmStatic fun setCurrentEpg(epgNow: EpgNow) {
        currentEpgNow = epgNow
    }

    /**
     * Replaces the playlist after dropping entries with blank URLs and clamping the index. For
     * example, 3 entries with one blank URL and index 5 leave 2 entries and index 1; an empty list
     * gives index -1. An unchanged list keeps the warm player unless nextIndex now equals the
     * current index. A changed list always releases it before preloading again.
     */
    @JvmStatic fun updatePlaylist(currentIndexValue: Int, playlistValue: List<ChannelEntry>) {
        val clean = ArrayList<ChannelEntry>()
        for (item in playlistValue) {
            if (item.url.isNotBlank()) clean.add(item)
        }

        val safeIndex = currentIndexValue.coerceIn(-1, clean.lastIndex)
        // Each entry contributes its eight trimmed fields separated by '|' and ended by ';', so
        // any edited field changes the key.
        val key = if (clean.isEmpty()) "" else buildString(clean.size * 32) {
            for (item in clean) {
                append(item.url.trim()).append('|')
                append(item.name.trim()).append('|')
                append(item.logo.trim()).append('|')
                append(item.category.trim()).append('|')
                append(item.epgAlias.trim()).append('|')
                append(item.streamId).append('|')
                append(item.epgChannelId.trim()).append('|')
                append(item.categoryId.trim()).append(';')
            }
        }

        // Must be computed before playlist and playlistKey are overwritten below.
        val sameList = playlistKey == key && playlist.size == clean.size

        playlist = clean
        playlistKey = key
        currentIndex = safeIndex

        val context = resolveContext()
        when {
            !canUseWarmPlayer(context) -> {
                releaseNextPlayer()
            }

            sameList -> {
                // A warm player already holding the now-current channel is useless, so its index
                // is cleared to let preloading pick a neighbour.
                if (nextIndex == currentIndex) {
                    nextIndex = -1
                }
                preloadAdjacentChannels(context)
            }

            else -> {
                releaseNextPlayer()
                preloadAdjacentChannels(context)
            }
        }
    }

    /**
     * Turns warm preloading on or off; turning it off releases nextPlayer at once.
     */
    @JvmStatic fun setFullScreenWarm(enabled: Boolean) {
        fullScreenWarmEnabled = enabled
        val ctx = resolveContext()
        if (enabled) {
            if (canUseWarmPlayer(ctx)) preloadAdjacentChannels(ctx)
        } else {
            releaseNextPlayer()
        }
    }

    @Volatile
    private var fullScreenWarmEnabled = false

    /**
     * Warm preloading needs a context, the flag on, at least 2 channels and an app heap class of
     * at least 128 MB. For example, memoryClass 96 returns false.
     */
    fun canUseWarmPlayer(context: Context?): Boolean {
        if (context == null) return false
        if (fullScreenWarmEnabled == false) return false
        if (playlist.size <= 1) return false

        // Sem acesso ao ActivityManager assume 128 MB
        val memoryClass = try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            am.memoryClass
        } catch (_: Exception) {
            128
        }
        return memoryClass >= 128
    }

    /**
     * Prefers the attached view's application context and falls back to appContext; it is null
     * only when neither exists.
     */
    @JvmStatic fun resolveContext(): Context? {
        return try {
            playerView?.context?.applicationContext ?: appContext
        } catch (_: Exception) {
            appContext
        }
    }

    /**
     * Binds the shared player to a view. The layout flag and context are recorded even when view
     * is null, so callers can pass the current playerView. A view not yet attached or with zero
     * size is retried later through a posted ViewAttachTask instead of being bound now.
     */
    @JvmStatic fun attachPlayerView(context: Context, view: PlayerView?, isFullScreenLayout: Boolean) {
        appContext = context.applicationContext
        currentAttachedFullScreen = isFullScreenLayout

        if (view == null) return

        try {
            view.setKeepContentOnPlayerReset(true)
        } catch (_: Exception) {}

        if (!view.isAttachedToWindow || view.width <= 0 || view.height <= 0) {
            val token = ++reconnectCounter
            view.post(ViewAttachTask(token, context, view, isFullScreenLayout, 1))
            return
        }

        val exo = getOrCreatePlayer(context)
        // Any bind that gets past the size check advances the counter, so older deferred attach
        // tokens no longer match.
        reconnectCounter++

        if (playerView === view && view.player === exo) {
            // The view is already showing this player, so only settings, playback and UI are
            // refreshed.
            view.configurePlayerView()
            resumePlayback(exo)
            scheduleUiRefresh()
            return
        }

        try {
            // Unbinds the previous view first so one player is not rendered into two views.
            playerView?.player = null
        } catch (_: Exception) {}

        playerView = view
        // Runs after setKeepContentOnPlayerReset(true) above, so its low-memory choice overrides
        // that setting.
        view.configurePlayerView()

        try {
            if (view.player !== exo) {
                // Setting null before exo forces a clean rebind if the view held another player.
                view.player = null
                view.player = exo
            }
        } catch (_: Exception) {}

        resumePlayback(exo)
        scheduleUiRefresh()
    }

    /**
     * Re-attaches using whatever layout was recorded by the last attach.
     */
    @JvmStatic fun attachPlayerViewKeepState(context: Context, view: PlayerView?) {
        attachPlayerView(context, view, currentAttachedFullScreen)
    }

    /**
     * Always unbinds the player from the given view, but only clears the shared view and layout
     * state when it is the current playerView.
     */
    @JvmStatic fun detachPlayerView(view: PlayerView?) {
        if (view == null) return
        try {
            if (playerView === view) {
                reconnectCounter++
                view.player = null
                playerView = null
                currentAttachedFullScreen = false
            } else {
                view.player = null
            }
        } catch (_: Exception) {}
    }

    /**
     * Pauses and also drops the view, so a later attachPlayerView call is needed to show video
     * again.
     */
    @JvmStatic fun pausePlayback() {
        try {
            player?.playWhenReady = false
            player?.pause()
        } catch (_: Exception) {}

        try {
            playerView?.player = null
        } catch (_: Exception) {}

        playerView = null
        currentAttachedFullScreen = false
    }

    /**
     * Restarts from position 0 if the player has ended, then makes sure it is set to play.
     */
    @JvmStatic fun resumePlayback(exo: ExoPlayer?) {
        if (exo == null) return
        try {
            if (exo.playbackState == Player.STATE_ENDED) {
                exo.seekTo(0L)
            }
        } catch (_: Exception) {}

        try {
            if (!exo.playWhenReady) exo.playWhenReady = true
            if (!exo.isPlaying) exo.play()
        } catch (_: Exception) {}
    }

    /**
     * Returns the playlist entry matching the current URL, or, when the playlist lacks it, an
     * entry rebuilt from the current* fields; null only when no URL is set.
     */
    @JvmStatic fun getCurrentChannel(): ChannelEntry? {
        val url = currentUrl.trim()
        if (url.isBlank()) return null

        for (item in playlist) {
            if (item.url.trim() == url) return item
        }

        return ChannelEntry(
            url = currentUrl,
            name = currentChannelName,
            logo = currentLogo,
            category = currentCategory,
            epgAlias = currentEpgId,
            streamId = channelNumber,
            epgChannelId = currentExtraOne,
            categoryId = currentExtraTwo
        )
    }

    /**
     * Ignores out-of-range indexes; moving from 3 to 5 sets direction to 1, from 3 to 2 sets it to
     * -1, and reselecting 3 keeps the old direction.
     */
    @JvmStatic fun selectChannel(context: Context, index: Int) {
        if (index !in playlist.indices) return
        val previous = currentIndex
        if (previous >= 0 && index != previous) {
            direction = if (index > previous) 1 else -1
        }
        playChannel(context, playlist[index], index)
    }

    /**
     * Switches to a channel in one of three ways. If the player already has this URI, it only
     * re-attaches. If the warm player holds newIndex, the two players are swapped. Otherwise the
     * main player is reloaded. Every path ends by scheduling a status check, a retry, an EPG
     * refresh, a UI refresh and a heartbeat. A blank URL does nothing.
     */
    @JvmStatic fun playChannel(context: Context, channel: ChannelEntry, newIndex: Int) {
        appContext = context.applicationContext

        val url = channel.url.trim()
        if (url.isBlank()) return

        // Toque repetido no mesmo canal em menos de 250 ms apenas reanexa a view
        val now = SystemClock.elapsedRealtime()
        if (url == currentUrl && now - lastSwitchTime < 250) {
            attachPlayerView(context, playerView, currentAttachedFullScreen)
            resumePlayback(player)
            return
        }
        // Set only for real switches, so taps spaced under 250 ms apart keep being treated as
        // repeats.
        lastSwitchTime = now

        val switchId = switchCounter.incrementAndGet()

        // Per-channel counters restart at zero because they describe the channel being left.
        retryCount = 0
        lastPlayedProgramTitle = ""
        bufferCount = 0
        lastPositionMs = 0L
        currentIndex = newIndex
        currentUrl = url
        currentChannelName = channel.name
        currentLogo = channel.logo
        currentCategory = channel.category
        currentEpgId = channel.epgAlias
        channelNumber = channel.streamId
        currentExtraOne = channel.epgChannelId
        currentExtraTwo = channel.categoryId
        // Until the EPG answers, the alias (or the name when the alias is blank) without quality
        // suffix is shown; for example "News HD" becomes "News".
        val fallbackEpgChannelName = stripQualitySuffix(channel.epgAlias.ifBlank { channel.name })
        currentEpgNow = EpgNow(channelName = fallbackEpgChannelName)

        SharedPlayerManager.onPlaybackState("switch")
        mainHandler.post(BufferTimeoutTask(8))

        val exo = getOrCreatePlayer(context)
        val alreadyPlayingTarget = try {
            // Compares the loaded item's URI string with the trimmed URL; any error is treated as
            // not playing it.
            exo.currentMediaItem?.localConfiguration?.uri?.toString().orEmpty() == url
        } catch (_: Exception) {
            false
        }

        if (alreadyPlayingTarget) {
            attachPlayerView(context, playerView, currentAttachedFullScreen)
            resumePlayback(exo)
            refreshEpgNowFromXtream(channel.name)
            scheduleStatusUpdate(switchId)
            scheduleDelayedRetry(switchId)
            preloadAdjacentChannels(context.applicationContext)
            scheduleUiRefresh()
            sendHeartbeat(false)
            return
        }

        // Troca para o player pré-carregado quando ele já tem o canal pedido
        val warm = nextPlayer
        // Warm swap happens only when preloading is still allowed, a warm player exists, and its
        // nextIndex equals the requested, non-negative index.
        if (canUseWarmPlayer(context) && warm != null && newIndex >= 0 && newIndex == nextIndex) {
            val old = getOrCreatePlayer(context)
            synchronized(playerLock) {
                // Inside the lock the warm player becomes the main player and the old one takes
                // its slot, so no caller sees both slots holding one instance.
                player = warm
                nextPlayer = old
                nextIndex = -1
                warm.removeListener(playerListener)
                warm.addListener(playerListener)
                try {
                    // The listener leaves the outgoing player so its events no longer reach
                    // playerListener.
                    nextPlayer?.removeListener(playerListener)
                } catch (_: Exception) {}
            }

            currentIndex = newIndex
            currentUrl = url
            currentChannelName = channel.name
            currentLogo = channel.logo
            currentCategory = channel.category
            currentEpgId = channel.epgAlias
            channelNumber = channel.streamId
            currentExtraOne = channel.epgChannelId
            currentExtraTwo = channel.categoryId
            val warmFallbackName = stripQualitySuffix(channel.epgAlias.ifBlank { channel.name })
            currentEpgNow = EpgNow(channelName = warmFallbackName)
            mainHandler.post(BufferTimeoutTask(8))

            attachPlayerView(context, playerView, currentAttachedFullScreen)
            try {
                warm.playWhenReady = true
                warm.play()
            } catch (_: Exception) {}

            // The outgoing player is handed to a task 180 ms later instead of being dealt with
            // immediately, while the warm player is already playing.
            mainHandler.postDelayed(
                TaskRunnable(27, old),
                180L
            )

            preloadAdjacentChannels(context.applicationContext)
            refreshEpgNowFromXtream(channel.name)
            scheduleStatusUpdate(switchId)
            scheduleDelayedRetry(switchId)
            scheduleUiRefresh()
            sendHeartbeat(false)
            return
        }

        // Remembers whether the player had no item before loading, because only then is play()
        // called explicitly below.
        val wasIdle = try {
            val idle = exo.currentMediaItem == null
            try {
                exo.pause()
            } catch (_: Exception) {}

            // playWhenReady fica true enquanto o item antigo é limpo
            exo.playWhenReady = true
            exo.stop()
            exo.clearMediaItems()

            // The second argument resets the position, so the new stream starts from its default
            // position.
            exo.setMediaItem(buildMediaItem(url), true)
            exo.prepare()
            idle
        } catch (e: Exception) {
            // On failure the buffering timeout and status are cleared before the exception is
            // rethrown to the caller.
            clearBufferingStatus()
            throw e
        }
        if (wasIdle) {
            try {
                exo.play()
            } catch (_: Exception) {}
        }

        attachPlayerView(context, playerView, currentAttachedFullScreen)
        preloadAdjacentChannels(context.applicationContext)
        refreshEpgNowFromXtream(channel.name)
        scheduleStatusUpdate(switchId)
        scheduleDelayedRetry(switchId)
        scheduleUiRefresh()
        sendHeartbeat(false)
    }

    /**
     * Picks a MIME type from the "player_stream_type" preference: "ts" and "m3u8" force a type,
     * and any other value guesses from the URL path. For example, a path ending in "1.TS?x=y" is
     * lowercased and cut at '?', giving "1.ts" and video/mp2t; with no match the type is left for
     * the player to detect.
     */
    @JvmStatic fun buildMediaItem(url: String): MediaItem {
        val prefs = appContext?.getSharedPreferences("player", Context.MODE_PRIVATE)
        val streamType = prefs?.getString("player_stream_type", "auto") ?: "auto"

        val mimeType = when (streamType) {
            "ts" -> "video/mp2t"
            "m3u8" -> "application/x-mpegURL"
            else -> when {
                url.lowercase(Locale.ROOT).substringBefore("?").endsWith(".ts") -> "video/mp2t"
                url.lowercase(Locale.ROOT).substringBefore("?").endsWith(".m3u8") -> "application/x-mpegURL"
                else -> null
            }
        }

        return if (mimeType != null) {
            MediaItem.Builder().setUri(Uri.parse(url)).setMimeType(mimeType).build()
        } else {
            MediaItem.fromUri(Uri.parse(url))
        }
    }

    /**
     * Asks for a channel to be loaded into the warm player. It skips invalid indexes, the current
     * channel, and a channel already warm. Each request gets a fresh token.
     */
    fun preloadChannel(context: Context, index: Int) {
        if (!canUseWarmPlayer(context)) return
        if (index !in playlist.indices) return
        if (index == currentIndex) return
        if (index == nextIndex && nextPlayer != null) return

        val channel = playlist[index]
        val url = channel.url.trim()
        if (url.isBlank()) return

        val token = ++requestCounter
        mainHandler.post(PlayerCommandTask(token, context, url, index))
    }

    /**
     * Builds a player from shared components; background (warm) players get shorter data source
     * timeouts and no foreground mode. Scaling fits on phone layouts and crops on larger ones, and
     * the network wake mode keeps streaming while the screen is off.
     */
    @JvmStatic fun createPlayer(context: Context, background: Boolean): ExoPlayer {
        val loadControl = PlayerComponents.createLoadControl(context, true, background)
        val renderFactory = PlayerComponents.createRenderersFactory(context)
        val trackSelector = PlayerComponents.createTrackSelector(context)

        // Players em segundo plano usam timeouts menores
        val dsFactory = DataSourceFactories.create(
            context,
            if (background) 3000 else 15000,
            if (background) 4500 else 20000
        )

        val mediaSourceFactory = DefaultMediaSourceFactory(dsFactory)

        return ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .setRenderersFactory(renderFactory)
            .setTrackSelector(trackSelector)
            .setMediaSourceFactory(mediaSourceFactory)
            .build().apply {
                playWhenReady = true
                videoScalingMode = if (isPhoneLayout(context)) {
                    C.VIDEO_SCALING_MODE_SCALE_TO_FIT
                } else {
                    C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                }
                setWakeMode(C.WAKE_MODE_NETWORK)
                setHandleAudioBecomingNoisy(false)
                setPauseAtEndOfMediaItems(false)
                setForegroundMode(!background)
            }
    }

    /**
     * Queues a retry check 6 seconds later tagged with the switch id.
     */
    @JvmStatic fun scheduleDelayedRetry(switchId: Int) {
        mainHandler.postDelayed(
            PlaybackTask(switchId, 1),
            6000L
        )
    }

    /**
     * Queues a status check 700 ms after the switch, tagged with the same switch id.
     */
    fun scheduleStatusUpdate(switchId: Int) {
        mainHandler.postDelayed(
            PlaybackTask(switchId, 0),
            700L
        )
    }

    /**
     * "buffering" restarts a 900 ms timer each time it arrives, so the timeout task runs only
     * after 900 ms without another report. Any other status cancels the timer, forwards the status
     * to the activity, and queues a retry for the latest switch.
     */
    @JvmStatic fun onPlaybackState(status: String) {
        if (status == "buffering") {
            mainHandler.removeCallbacks(bufferTimeoutTask)
            mainHandler.postDelayed(bufferTimeoutTask, 900L)
        } else {
            mainHandler.removeCallbacks(bufferTimeoutTask)
            (activity as PlayerHost?)?.onPlaybackState(status)
            scheduleDelayedRetry(switchCounter.get())
        }
    }

    /**
     * Cancels the shared buffering timeout and asks the activity to clear its status display.
     */
    @JvmStatic fun clearBufferingStatus() {
        mainHandler.removeCallbacks(bufferTimeoutTask)
        (activity as PlayerHost?)?.clearPlaybackStatus()
    }

    /**
     * Preloads a focused channel so a later selection can use the warm swap; preloadChannel
     * repeats these checks itself.
     */
    @JvmStatic fun onChannelFocused(context: Context, index: Int) {
        appContext = context.applicationContext
        if (canUseWarmPlayer(context) && index in playlist.indices && index != currentIndex) {
            preloadChannel(context.applicationContext, index)
        }
    }

    /**
     * Removing before posting keeps at most one refresh from this handler waiting in the queue.
     */
    fun scheduleUiRefresh() {
        uiHandler.removeCallbacks(uiRefreshTask)
        uiHandler.post(uiRefreshTask)
    }

    /**
     * Warms one neighbour of the current channel, preferring the side given by direction. For
     * example, at index 0 of 5 with direction -1 there is no upper neighbour, so index 1 is
     * chosen. At index 4 of 5 with direction 1, index 3 is chosen. With no valid current index the
     * warm player is released.
     */
    fun preloadAdjacentChannels(context: Context?) {
        if (context == null) return
        if (!canUseWarmPlayer(context)) {
            releaseNextPlayer()
            return
        }

        val total = playlist.size
        val index = currentIndex
        if (index !in 0 until total) {
            releaseNextPlayer()
            return
        }

        val nextDown = if (index < playlist.lastIndex) currentIndex + 1 else -1
        val upIndex = if (currentIndex > 0) currentIndex - 1 else -1

        val preferred = when {
            direction < 0 && upIndex >= 0 -> upIndex
            direction > 0 && nextDown >= 0 -> nextDown
            nextDown >= 0 -> nextDown
            upIndex >= 0 -> upIndex
            else -> -1
        }

        if (preferred !in playlist.indices) return

        preloadChannel(context, preferred)
    }

    /**
     * Each step has its own try, so a failed stop or clear still lets release run, and the slot
     * and index are reset in any case.
     */
    fun releaseNextPlayer() {
        try { nextPlayer?.stop() } catch (_: Exception) {}
        try { nextPlayer?.clearMediaItems() } catch (_: Exception) {}
        try { nextPlayer?.release() } catch (_: Exception) {}
        nextPlayer = null
        nextIndex = -1
    }

    /**
     * Refreshes now-playing data for the current channel. A stream id of 0 or less, or inactive
     * credentials, gives "Sem EPG" at once. Otherwise a fresh cached program is applied right away
     * and the async fetch applies its answer later. Both use the same request id, so a newer
     * switch discards them.
     */
    @JvmStatic fun refreshEpgNowFromXtream(fallbackChannelName: String) {
        val ctx = appContext
        if (ctx == null) {
            currentEpgNow = EpgNow()
            return
        }

        val currentChannel = getCurrentChannel()
        val safeName = currentChannel?.name?.trim().orEmpty().ifBlank {
            fallbackChannelName.trim()
        }
        val channel = Channel(
            name = safeName,
            logo = currentChannel?.logo?.trim().orEmpty(),
            url = currentChannel?.url?.trim().orEmpty(),
            epg = currentChannel?.epgAlias?.trim().orEmpty(),
            category = currentChannel?.category?.trim().orEmpty(),
            streamId = currentChannel?.streamId ?: 0,
            epgChannelId = currentChannel?.epgChannelId?.trim().orEmpty(),
            categoryId = currentChannel?.categoryId?.trim().orEmpty()
        )
        val targetStreamId = channel.streamId()
        // Name used in the EPG text: the current channel name, then currentChannelName, then the
        // argument, taking the first that is not blank.
        val fallbackName = safeName.ifBlank { currentChannelName.trim().ifBlank { fallbackChannelName.trim() } }

        if (targetStreamId <= 0) {
            currentEpgNow = EpgNow(
                channelName = fallbackName,
                programTitle = "Sem EPG",
                loadedAtMs = System.currentTimeMillis()
            )
            return
        }

        val creds = IptvHelper.readIptvCredentials(ctx)
        if (!creds.isActive) {
            currentEpgNow = EpgNow(
                channelName = fallbackName,
                programTitle = "Sem EPG",
                loadedAtMs = System.currentTimeMillis()
            )
            return
        }
        val baseUrl = creds.server
        val username = creds.username
        val password = creds.password

        val requestId = epgCounter.incrementAndGet()
        EpgManager.getFreshProgram(targetStreamId)?.let { cachedNow ->
            applyEpgResult(requestId, fallbackName, cachedNow)
        }
        EpgManager.fetchEpgAsync(
            channel,
            baseUrl,
            username,
            password
        ) { result ->
            applyEpgResult(requestId, fallbackName, result?.program)
        }
    }

    /**
     * Converts a program into EpgNow when requestId is still the latest; a null program shows "Sem
     * EPG" and a blank title shows "Sem programação". Start "20:00" and end "21:00" give "20:00 -
     * 21:00"; with a blank end only "20:00" remains. Seconds are multiplied by 1000 to get
     * milliseconds.
     */
    fun applyEpgResult(requestId: Int, channelName: String, program: EpgProgram?) {
        if (requestId != epgCounter.get()) return

        currentEpgNow = if (program == null) {
            EpgNow(
                channelName = channelName,
                programTitle = "Sem EPG",
                loadedAtMs = System.currentTimeMillis()
            )
        } else {
            val title = program.title?.trim().orEmpty().ifBlank { "Sem programação" }
            val nowText = buildString {
                append(program.start)
                if (program.start.isNotBlank() && program.end.isNotBlank()) {
                    append(" - ")
                }
                append(program.end)
            }.trim()

            EpgNow(
                channelName = channelName,
                programTitle = title,
                nowText = nowText,
                startMs = program.startSeconds * 1000L,
                endMs = program.endSeconds * 1000L,
                loadedAtMs = System.currentTimeMillis()
            )
        }
    }

    @JvmField var lastPositionMs = 0L
    @JvmField var bufferCount = 0
    @JvmField var retryCount = 0
    @JvmField var lastPlayedProgramTitle = ""

    /**
     * Tears everything down. The clearing heartbeat is built first, while appContext and the
     * channel fields are still set. Bumping both counters makes pending EPG results stale. Each
     * handler's queue is cleared, the view unbound, both players released, and every field, the
     * playlist, activity and flags reset.
     */
    @JvmStatic fun resetState() {
        uiHandler.removeCallbacksAndMessages(null)
        sendHeartbeat(true)

        switchCounter.incrementAndGet()
        epgCounter.incrementAndGet()
        mainHandler.removeCallbacksAndMessages(null)

        try {
            playerView?.player = null
        } catch (_: Exception) {}
        playerView = null

        try {
            player?.removeListener(playerListener)
            player?.clearMediaItems()
            player?.release()
        } catch (_: Exception) {}

        player = null
        releaseNextPlayer()

        nextIndex = -1
        currentIndex = -1
        playlistKey = ""
        currentUrl = ""
        currentChannelName = ""
        currentLogo = ""
        currentCategory = ""
        currentEpgId = ""
        channelNumber = 0
        retryCount = 0
        lastPlayedProgramTitle = ""
        bufferCount = 0
        lastPositionMs = 0L
        currentExtraOne = ""
        currentExtraTwo = ""
        currentEpgNow = EpgNow()
        playlist = emptyList()
        activity = null
        appContext = null

        fullScreenWarmEnabled = false
        currentAttachedFullScreen = false
    }

    /**
     * Reads quality from a name, case-insensitively: any "FHD" or "1080" gives FHD. HD or SD count
     * only after whitespace or '[' and before whitespace, ']' or the end. For example "NEWS [HD]"
     * gives HD, while "HDTV" gives "".
     */
    @JvmStatic fun detectQuality(name: String): String {
        val safeName = name.uppercase(Locale.ROOT)
        return when {
            "FHD" in safeName || "1080" in safeName -> "FHD"
            Regex("(\\s|\\[)HD(\\s|]|$)").containsMatchIn(safeName) -> "HD"
            Regex("(\\s|\\[)SD(\\s|]|$)").containsMatchIn(safeName) -> "SD"
            else -> ""
        }
    }

    /**
     * Index of the first entry with the same trimmed URL, or -1 for a blank URL or no match.
     */
    @JvmStatic fun findChannelIndex(url: String?): Int {
        val target = url?.trim().orEmpty()
        if (target.isBlank()) return -1
        return playlist.indexOfFirst { it.url.trim() == target }
    }

    /**
     * Removes one trailing quality tag, checked in order as "(X)", "[X]", then a bare X optionally
     * preceded by -, | or /, where X is FHD, HD, SD or AUTO. Matching is case-sensitive, so "News
     * (HD)", "News [FHD]" and "News - SD" become "News", but "News hd" is unchanged.
     */
    @JvmStatic fun stripQualitySuffix(value: String?): String {
        val raw = value?.trim().orEmpty()
        if (raw.isBlank()) return ""

        return raw
            .replace(Regex("\\s+\\((FHD|HD|SD|AUTO)\\)$"), "")
            .replace(Regex("\\s+\\[(FHD|HD|SD|AUTO)\\]$"), "")
            .replace(Regex("\\s+[-|/]?\\s*(FHD|HD|SD|AUTO)$"), "")
            .trim()
    }

    /**
     * Screen that receives status callbacks; it is cast to PlayerHost when used and cleared by
     * resetState.
     */
    @JvmField var activity: Activity? = null

    // Telas com menos de 700 dp de menor largura
    fun isPhoneLayout(context: Context?): Boolean =
        try {
            (context?.resources?.configuration?.smallestScreenWidthDp ?: 720) < 700
        } catch (_: Exception) {
            false
        }

    /**
     * Applies fixed view settings: no controller or buffering spinner, screen kept on, no click
     * handling, and fit on phones or zoom elsewhere.
     */
    fun PlayerView.configurePlayerView() {
        try { useController = false } catch (_: Exception) {}
        try { controllerAutoShow = false } catch (_: Exception) {}
        try { setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER) } catch (_: Exception) {}
        try { setResizeMode(if (isPhoneLayout(context)) AspectRatioFrameLayout.RESIZE_MODE_FIT else AspectRatioFrameLayout.RESIZE_MODE_ZOOM) } catch (_: Exception) {}
        try { hideController() } catch (_: Exception) {}
        keepScreenOn = true

        // Em aparelhos com pouca RAM o último quadro não é mantido
        val isLowEnd = run {
            try {
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
                // Low end means flagged as a low-RAM device, a heap class of 192 MB or less, or
                // any error reading these.
                am.isLowRamDevice || am.memoryClass <= 192
            } catch (_: Exception) { true }
        }
        setKeepContentOnPlayerReset(!isLowEnd)

        isClickable = false
        isLongClickable = false
    }

}
