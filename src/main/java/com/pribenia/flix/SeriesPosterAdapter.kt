/*
 * Shows a grid of series posters with a title, a rating pill and an optional watch-progress bar,
 * and keeps poster URLs and ratings in shared maps keyed by the trimmed title. The list-changing
 * methods bump dataVersion, fill those maps, and ask for a redraw through scheduleNotify, which
 * debounces repeated calls through the main-thread handler. getView reads the maps and sizes each
 * cell from the grid or the screen. It then hands the image to bindPosterImage, which loads it
 * with Glide or, when no URL is known, queues a lookup on a single-thread executor. prefetchAround
 * queues URLs on a second executor, one batch of up to eight items at a time.
 */
package com.pribenia.flix

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import com.bumptech.glide.Glide

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

import kotlin.math.abs
import kotlin.math.round

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.core.DelayedRunnable
import app.core.DispatchRunnable
import app.core.FutureHelper
import app.core.showPosterLoader
import app.core.NumberedThreadFactory
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.core.PosterUrls
import app.core.SeriesItem
import app.core.TaskRunner
import app.core.PosterViewHolder

/**
 * When scaleOnSelect is true, the selected cell is drawn at 1.07 times its size; otherwise
 * selection only adds the border and the elevation.
 */
class SeriesPosterAdapter(
    val activity: Activity,
    val scaleOnSelect: Boolean
) : BaseAdapter() {

    @JvmField val items = mutableListOf<SeriesItem>()
    val inflater = LayoutInflater.from(activity)
    @JvmField val posterCache = com.pribenia.flix.DatabaseHelper(activity)
    /**
     * Read only in getView, for the saved duration under "series_dur_<key>".
     */
    val prefs = activity.getSharedPreferences("series_cache", Activity.MODE_PRIVATE)

    /**
     * posterUrls and ratings are keyed by the trimmed title, and posterRequested also uses titles.
     * prefetchRequested is keyed by URL, so two titles sharing one URL are prefetched once.
     */
    @JvmField val posterUrls = ConcurrentHashMap<String, String>()
    @JvmField val ratings = ConcurrentHashMap<String, Float>()
    @JvmField val posterRequested = ConcurrentHashMap<String, Boolean>()
    val prefetchRequested = ConcurrentHashMap<String, Boolean>()
    /**
     * Weak references let a recycled or detached ImageView be collected even while its title is
     * still in this map.
     */
    val posterViews = ConcurrentHashMap<String, WeakReference<ImageView>>()

    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * Each executor has a single thread, so its tasks run one at a time in the order they were
     * submitted.
     */
    val posterExecutor = Executors.newSingleThreadExecutor(
        NumberedThreadFactory(11)
    )
    val prefetchExecutor = Executors.newSingleThreadExecutor(
        NumberedThreadFactory(12)
    )

    /**
     * While this is true, further scheduleNotify calls post nothing.
     */
    var refreshScheduled = false
    /**
     * Incremented by appendItems, replaceItems and clearItems. bindPosterImage passes a snapshot
     * of it with each background poster lookup.
     */
    @JvmField var dataVersion = 0
    /**
     * The start index of the last prefetch batch, which stops a repeated call from queuing the
     * same window again. It is reset to -1 whenever the list is replaced or cleared.
     */
    var lastPrefetchIndex = -1
    private var showProgress = false
    private var hasMore = false

    /**
     * A value of 0 means getView computes the size itself. Positive values come from setItemSizes
     * and override that computation.
     */
    var fixedWidth = 0
    var fixedHeight = 0
    var fixedFrameHeight = 0

    /**
     * Compared with the adapter position in getView and updateSelection; -1 matches no cell.
     */
    @JvmField var selectedIndex = -1

    var adultCoverFilter: ((SeriesItem) -> Boolean)? = null
    var adultCoverEnabled: Boolean = false

    /**
     * Glide decodes at 190x285 px, center-crops, and then rounds the corners by 18 dp. The crop
     * runs first, so the rounding applies to the cropped bitmap. Because dontAnimate is set, no
     * crossfade is drawn.
     */
    val requestOptions =
        RequestOptions()
            .format(DecodeFormat.PREFER_ARGB_8888)
            .override(190, 285)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .dontAnimate()
            .transform(CenterCrop(), RoundedCorners(dpToPx(18)))

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    /**
     * The id falls back from id to key to title, skipping blank values, and hashes the first
     * non-blank one. An out-of-range position returns the position itself. hasStableIds reports
     * true, so two items that share this source string also share an id.
     */
    override fun getItemId(position: Int): Long {
        val item = items.getOrNull(position) ?: return position.toLong()
        val id = item.id.ifBlank {
            item.key.ifBlank {
                item.title
            }
        }
        return id.hashCode().toLong()
    }

    override fun hasStableIds(): Boolean = true

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: PosterViewHolder
        val view: View

        // A new view stores its holder in the view tag, and a recycled view reads the holder back.
        // Any view passed in as convertView must therefore have come from this method.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_series_poster, parent, false)
            holder = PosterViewHolder(
                view.findViewById(R.id.rootPoster),
                view.findViewById(R.id.framePoster),
                view.findViewById(R.id.imgPoster),
                view.findViewById(R.id.txtTitle),
                view.findViewById(R.id.ratingPill),
                view.findViewById(R.id.txtRating),
                view.findViewById(R.id.progressPosterContinue)
            )
            view.tag = holder
        } else {
            holder = convertView.tag as PosterViewHolder
            view = convertView
        }

        val item = items[position]

        val title = item.title.trim()
        // The trimmed title is the key for every map here, the same key the list-changing methods
        // use. Items with equal titles share one poster URL and one rating.
        val id = title
        val poster = PosterUrls.usableUrl(item.poster)

        holder.title.text = title
        holder.title.setSingleLine(false)
        holder.title.maxLines = 2
        holder.title.ellipsize = TextUtils.TruncateAt.END
        holder.title.marqueeRepeatLimit = 0
        holder.title.setHorizontallyScrolling(false)
        holder.title.isSelected = holder.root.hasFocus()

        val progressBar = holder.progress

        if (progressBar != null) {
            if (!showProgress) {
                progressBar.visibility = View.GONE
                progressBar.progress = 0
            } else {
                // A blank key reads no duration, so the bar stays hidden for that item.
                val key = item.key.trim()

                val duration = if (key.isBlank()) {
                    0L
                } else {
                    try {
                        prefs.getLong("series_dur_$key", 0L)
                    } catch (e: Exception) {
                        0L
                    }
                }

                // This position is the playback position and shadows the adapter position inside
                // this block. The percent is position×100/duration, with position capped at the
                // duration. A duration under 5000 hides the bar. For example, 30000 of 120000
                // gives 25, and 500 of 120000 gives 0, which is raised to 1.
                val position = item.position

                // Very short durations are not worth showing progress for
                val percent = if (position <= 0L || duration <= 0L) {
                    0
                } else if (duration < 5000L) {
                    0
                } else {
                    ((position.coerceAtMost(duration) * 100L) / duration).toInt().coerceIn(1, 100)
                }

                if (percent <= 0) {
                    progressBar.visibility = View.GONE
                    progressBar.progress = 0
                } else {
                    progressBar.visibility = View.VISIBLE
                    progressBar.max = 100
                    progressBar.progress = percent
                    ActivityHelper.styleProgressBarWhite(progressBar, activity)
                }
            }
        }

        val grid = parent as? GridView

        // The label height, the visible progress bar and a 6 dp margin are all taken out of the
        // cell height to get the poster frame height.
        val labelHeight = dpToPx(36)
        val progressHeight = if (progressBar?.visibility == View.VISIBLE) dpToPx(6) else 0

        // If the grid has no positive spacing, or the parent is not a GridView, 3 dp is assumed.
        val actualHSpacing = grid?.horizontalSpacing?.takeIf { it > 0 } ?: dpToPx(3)
        val actualVSpacing = grid?.verticalSpacing?.takeIf { it > 0 } ?: dpToPx(3)

        val gridWidth = grid?.let {
            it.width - it.paddingLeft - it.paddingRight
        } ?: 0

        val gridHeight = grid?.let {
            it.height - it.paddingTop - it.paddingBottom
        } ?: 0

        val screenWidth = activity.resources.displayMetrics.widthPixels
        val screenHeight = activity.resources.displayMetrics.heightPixels

        val fallbackAreaWidth = screenWidth - dpToPx(176)
        val fallbackAreaHeight = screenHeight - dpToPx(162)

        // The grid's inner size is used only once it is larger than 360×260 dp, which catches a
        // grid that has not been laid out yet. Otherwise a screen-based area is used.
        val areaWidth = if (gridWidth > dpToPx(360)) gridWidth else fallbackAreaWidth
        val areaHeight = if (gridHeight > dpToPx(260)) gridHeight else fallbackAreaHeight

        val desiredColumns = 4

        // Four columns share the width after three gaps. For example, at density 2 and a 1600 px
        // area: (1600 − 3×6)/4 = 395 px, which is above the 224 px minimum.
        val calculatedWidth = if (fixedWidth > 0) {
            fixedWidth
        } else {
            val calculated = (areaWidth - actualHSpacing * (desiredColumns - 1)) / desiredColumns
            val minWidth = dpToPx(112)
            if (calculated < minWidth) minWidth else calculated
        }

        // Two rows share the height after one gap, clamped to 170–270 dp. For example, at density
        // 2 and 800 px: (800 − 6)/2 = 397 px, which lies within 340–540.
        val calculatedHeight = if (fixedHeight > 0) {
            fixedHeight
        } else {
            val rows = 2

            val rawHeight = (areaHeight - actualVSpacing * (rows - 1)) / rows
            val minHeight = dpToPx(170)
            val maxHeight = dpToPx(270)

            rawHeight.coerceIn(minHeight, maxHeight)
        }

        // For example, from a 397 px cell at density 2 with no progress bar: 397 − 72 − 0 − 12 =
        // 313 px, within the 256–500 px clamp.
        val frameHeight = if (fixedFrameHeight > 0) {
            fixedFrameHeight
        } else {
            val rawFrame = calculatedHeight - labelHeight - progressHeight - dpToPx(6)
            val minFrame = dpToPx(128)
            val maxFrame = dpToPx(250)

            rawFrame.coerceIn(minFrame, maxFrame)
        }

        val cellParams = view.layoutParams as? AbsListView.LayoutParams

        // New cell params are set only when the size changed, so a rebind with the same size does
        // not request another layout.
        if (cellParams == null || cellParams.width != calculatedWidth || cellParams.height != calculatedHeight) {
            view.layoutParams = AbsListView.LayoutParams(calculatedWidth, calculatedHeight)
        }

        val frameParams = holder.posterFrame.layoutParams

        // If the frame has no layout params yet, its height is left as it is.
        if (frameParams != null && frameParams.height != frameHeight) {
            frameParams.height = frameHeight
            holder.posterFrame.layoutParams = frameParams
        }

        val labelParams = holder.title.layoutParams

        if (labelParams != null && labelParams.height != labelHeight) {
            labelParams.height = labelHeight
            holder.title.layoutParams = labelParams
        }

        val knownRating = item.rating ?: 0f
        val safeRating = com.pribenia.flix.SeriesPosterAdapter.Companion.clampRating(knownRating)

        // A positive rating from the item is cached. Otherwise the cached value is used, and
        // failing that a title-derived rating is generated and cached. A pill is therefore always
        // shown with some value.
        val displayRating = if (safeRating > 0f) {
            ratings[id] = safeRating
            safeRating
        } else {
            val stored = ratings[id] ?: 0f

            val fallback = com.pribenia.flix.SeriesPosterAdapter.Companion.clampRating(stored)

            if (fallback > 0f) {
                fallback
            } else {
                val generated = com.pribenia.flix.SeriesPosterAdapter.Companion.ratingFromTitle(id)
                ratings[id] = generated
                generated
            }
        }

        val pill = holder.ratingPill
        val ratingText = holder.txtRating

        if (pill != null && ratingText != null) {
            pill.visibility = View.VISIBLE
            // Locale.US keeps the decimal separator a dot whatever the device locale.
            ratingText.text = String.format(Locale.US, "%.1f", displayRating)
        }

        // A URL cached for the title wins over the item's own poster.
        val finalPoster = PosterUrls.usableUrl(posterUrls[id]).ifBlank {
            poster
        }

        holder.img.scaleType = ImageView.ScaleType.FIT_CENTER
        holder.img.clipToOutline = true

        FutureHelper.roundCorners(holder.posterFrame, 18)
        FutureHelper.roundCorners(holder.img, 18)

        val shouldHideAdultPoster =
            adultCoverEnabled && adultCoverFilter?.invoke(item) == true

        // The id and a marker tag are set so that later callbacks and reloads can tell this view
        // apart. A later bindPosterImage call sees that the marker differs from the URL and does
        // not skip the load.
        if (shouldHideAdultPoster) {
            posterViews[id] = WeakReference(holder.img)

            holder.img.setTag(R.id.imgPoster, id)
            holder.img.setTag(R.id.framePoster, "adult_blocked")

            try {
                Glide.with(activity).clear(holder.img)
            } catch (e: Exception) {
            }

            try {
                val loader = (holder.img.parent as? ViewGroup)
                    ?.findViewById<ImageView>(R.id.imgPosterLoader)

                if (loader != null) {
                    Glide.with(loader).clear(loader)
                    loader.visibility = View.GONE
                }
            } catch (e: Exception) {
            }

            // Plain placeholder instead of the blocked cover
            holder.img.setImageDrawable(
                GradientDrawable().apply {
                    cornerRadius = dpToPx(18).toFloat()
                    setColor(0xFF111111.toInt())
                    setStroke(dpToPx(1), 0x33FFFFFF)
                }
            )
        } else {
            bindPosterImage(holder.img, id, finalPoster)
        }

        val isSelected = selectedIndex == position

        // Root and frame take no focus or clicks, so key and touch selection stay with the
        // GridView.
        holder.root.isFocusable = false
        holder.root.isFocusableInTouchMode = false
        holder.root.isClickable = false
        holder.root.isLongClickable = false

        holder.posterFrame.isFocusable = false
        holder.posterFrame.isClickable = false

        // applyFrameStyle resets the root scale to 1.0, so it must run before the scale is set
        // below.
        applyFrameStyle(holder.root, holder.posterFrame, isSelected)

        holder.root.isSelected = isSelected
        holder.posterFrame.isSelected = isSelected
        holder.title.isSelected = isSelected

        try {
            // Before the first layout, width and height are 0, so the pivot sits at the corner
            // until the next bind.
            holder.root.pivotX = holder.root.width / 2f
            holder.root.pivotY = holder.root.height / 2f

            holder.root.elevation = if (isSelected) dpToPx(10).toFloat() else 0f
            holder.root.translationZ = if (isSelected) dpToPx(10).toFloat() else 0f

            val scale = if (scaleOnSelect && isSelected) {
                1.07f
            } else {
                1.0f
            }

            holder.root.scaleX = scale
            holder.root.scaleY = scale
        } catch (e: Exception) {
        }

        return view
    }

    /**
     * Restyles an already-bound cell when selectedIndex changes, without rebinding it. The pivot
     * is not set here; it keeps the value from the last getView.
     */
    fun updateSelection(view: View, position: Int) {
        val holder = view.tag as? PosterViewHolder ?: return
        val isSelected = selectedIndex == position

        applyFrameStyle(holder.root, holder.posterFrame, isSelected)

        holder.root.isSelected = isSelected
        holder.posterFrame.isSelected = isSelected
        holder.title.isSelected = isSelected

        try {
            holder.root.elevation = if (isSelected) dpToPx(10).toFloat() else 0f
            holder.root.translationZ = if (isSelected) dpToPx(10).toFloat() else 0f

            val scale = if (scaleOnSelect && isSelected) {
                1.07f
            } else {
                1.0f
            }

            holder.root.scaleX = scale
            holder.root.scaleY = scale
        } catch (e: Exception) {
        }
    }

    /**
     * Empty input changes nothing, not even dataVersion. Every item is appended, but the maps are
     * updated only for items with a non-blank title, and existing entries are overwritten.
     */
    fun appendItems(newItems: List<SeriesItem>) {
        if (newItems.isEmpty()) return

        dataVersion++

        newItems.forEach { item ->
            val id = item.title.trim()

            if (id.isBlank()) return@forEach

            val poster = PosterUrls.usableUrl(item.poster)
            if (poster.isNotBlank()) {
                posterUrls[id] = poster
            }

            val rating = item.rating ?: 0f

            if (rating > 0f) {
                ratings[id] = com.pribenia.flix.SeriesPosterAdapter.Companion.clampRating(rating)
            }
        }

        items.addAll(newItems)

        preloadHead(newItems)
        scheduleNotify()

        // The argument is the index of the first new item. For example, with 20 items and 10
        // appended, prefetchAround(20) queues indexes 19 to 26.
        prefetchAround(items.size - newItems.size)
    }

    /**
     * Replaces the list and prunes posterUrls and ratings to the new titles. Cached URLs and
     * ratings for titles that remain are kept unless the new item supplies its own.
     */
    fun replaceItems(newItems: List<SeriesItem>) {
        dataVersion++

        val ids = HashSet<String>(newItems.size)

        newItems.forEach { item ->
            val id = item.title.trim()

            if (id.isBlank()) return@forEach

            ids.add(id)

            val poster = PosterUrls.usableUrl(item.poster)
            if (poster.isNotBlank()) {
                posterUrls[id] = poster
            }

            val rating = item.rating ?: 0f

            if (rating > 0f) {
                ratings[id] = com.pribenia.flix.SeriesPosterAdapter.Companion.clampRating(rating)
            }
        }

        items.clear()
        items.addAll(newItems)

        // Drop cached entries for titles no longer in the list
        for (key in posterUrls.keys.toList()) {
            if (!ids.contains(key)) {
                posterUrls.remove(key)
            }
        }

        for (key in ratings.keys.toList()) {
            if (!ids.contains(key)) {
                ratings.remove(key)
            }
        }

        // Clearing the request flags lets lookups and prefetches run again for the new list.
        // posterViews is kept here, unlike in clearItems.
        posterRequested.clear()
        prefetchRequested.clear()

        lastPrefetchIndex = -1

        preloadHead(newItems)
        scheduleNotify()

        // Posts DelayedRunnable with code 0 after 30 ms, separately from the 80 ms debounced
        // notify.
        handler.postDelayed(
            DelayedRunnable(this, 0),
            30L
        )
    }

    /**
     * Unlike replaceItems, this also drops posterViews.
     */
    fun clearItems() {
        dataVersion++

        items.clear()

        posterUrls.clear()
        ratings.clear()
        posterViews.clear()
        posterRequested.clear()
        prefetchRequested.clear()

        lastPrefetchIndex = -1

        scheduleNotify()
    }

    fun setHasMore(value: Boolean) {
        hasMore = value
    }

    /**
     * A redraw is scheduled only when the value actually changes.
     */
    fun setShowProgress(enabled: Boolean) {
        if (showProgress == enabled) return

        showProgress = enabled
        scheduleNotify()
    }

    /**
     * Each size is raised to a floor before the comparison. For example, at density 2 a width of
     * 150 px becomes 184 px (92 dp). An unchanged triple schedules no redraw.
     */
    fun setItemSizes(width: Int, height: Int, frameHeight: Int) {
        val safeWidth = width.coerceAtLeast(dpToPx(92))
        val safeHeight = height.coerceAtLeast(dpToPx(128))
        val safeFrameHeight = frameHeight.coerceAtLeast(dpToPx(110))

        if (
            fixedWidth == safeWidth &&
            fixedHeight == safeHeight &&
            fixedFrameHeight == safeFrameHeight
        ) {
            return
        }

        fixedWidth = safeWidth
        fixedHeight = safeHeight
        fixedFrameHeight = safeFrameHeight

        scheduleNotify()
    }

    fun prefetchAround(position: Int) {
        if (items.isEmpty()) return

        val start = (position - 1).coerceAtLeast(0)

        // A repeat call that lands on the same start index does nothing, even if the list has
        // grown since.
        if (start == lastPrefetchIndex) return

        lastPrefetchIndex = start

        val end = (start + 8).coerceAtMost(items.size)

        for (index in start until end) {
            val item = items.getOrNull(index) ?: continue
            val id = item.title.trim()

            if (id.isBlank()) continue

            // Unlike getView, the item's own poster is preferred here, and the cached URL is used
            // only when the item's poster is blank.
            val poster = item.poster.ifBlank { posterUrls[id].orEmpty() }
            val finalUrl = PosterUrls.usableUrl(poster)

            if (finalUrl.isBlank()) continue
            // putIfAbsent returns null only on the first request, so each URL is queued at most
            // once until the flags are cleared.
            if (prefetchRequested.putIfAbsent(finalUrl, true) == true) continue

            prefetchExecutor.execute(
                DispatchRunnable(17, this, finalUrl)
            )
        }
    }

    /**
     * Fills in only the missing URL or rating for the first eight items, so it never overwrites a
     * cached value. It asks for a redraw only if something was added.
     */
    fun preloadHead(newItems: List<SeriesItem>) {
        var changed = false

        newItems.take(8).forEach { item ->
            val id = item.title.trim()

            if (id.isBlank()) return@forEach

            val poster = PosterUrls.usableUrl(item.poster)

            if (poster.isNotBlank() && PosterUrls.usableUrl(posterUrls[id]).isBlank()) {
                posterUrls[id] = poster
                changed = true
            }

            val rating = item.rating ?: 0f

            if (rating > 0f && (ratings[id] ?: 0f) <= 0f) {
                ratings[id] = com.pribenia.flix.SeriesPosterAdapter.Companion.clampRating(rating)
                changed = true
            }
        }

        if (changed) {
            scheduleNotify()
        }
    }

    /**
     * Posts DelayedRunnable with code 1 after 80 ms. Calls made while one is pending are dropped.
     */
    fun scheduleNotify() {
        if (refreshScheduled) return

        refreshScheduled = true

        handler.postDelayed(
            DelayedRunnable(this, 1),
            80L
        )
    }

    /**
     * On Android versions below API 23, no border is drawn. The root's foreground is always
     * removed, so the border lives only on the frame.
     */
    fun applyFrameStyle(root: FrameLayout, frame: FrameLayout, selected: Boolean) {
        root.foreground = null

        if (selected &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        ) {
            val foreground = GradientDrawable().apply {
                cornerRadius = dpToPx(20).toFloat()

                setColor(Color.TRANSPARENT)

                setStroke(
                    dpToPx(4),
                    Color.WHITE
                )
            }

            frame.foreground = foreground
        } else {
            frame.foreground = null
        }

        root.scaleX = 1.0f
        root.scaleY = 1.0f
    }

    /**
     * Skips the work when the view already shows this URL. With a blank URL, it clears the view
     * and, once per title, queues a background lookup. Otherwise it caches the URL and loads it
     * with Glide.
     */
    fun bindPosterImage(imageView: ImageView, id: String, poster: String) {
        posterViews[id] = WeakReference(imageView)

        imageView.setTag(R.id.imgPoster, id)

        val savedPoster = imageView.getTag(R.id.framePoster) as? String ?: ""

        // Both the matching URL tag and a present drawable are required; a view cleared after a
        // failed load is loaded again.
        if (savedPoster == poster && imageView.drawable != null) {
            return
        }

        imageView.setTag(R.id.framePoster, poster)

        if (poster.isBlank()) {
            clearPoster(imageView)

            if (id.isNotBlank()) {
                val posterUrl = PosterUrls.usableUrl(posterUrls[id])

                // Once a URL is cached, this call only makes sure a rating exists and loads
                // nothing; the image appears on a later bind that passes that URL.
                if (posterUrl.isNotBlank()) {
                    if ((ratings[id] ?: 0f) <= 0f) {
                        ratings[id] = com.pribenia.flix.SeriesPosterAdapter.Companion.ratingFromTitle(id)
                    }

                    return
                }

                // Look up the missing poster in the background, once per title
                if (posterRequested.putIfAbsent(id, true) == null) {
                    // The task receives the title, the current dataVersion and the code 12.
                    posterExecutor.execute(
                        TaskRunner(
                            this,
                            id,
                            dataVersion,
                            12
                        )
                    )
                }
            }

            return
        }

        posterUrls[id] = poster

        // Shows the loader image; the clearPoster paths hide it again.
        imageView.showPosterLoader()

        try {
            Glide.with(activity)
                .load(poster)
                .apply(requestOptions)
                .listener(
                    PosterUrls.createRequest(
                        poster,
                        {
                            // Both tags are checked so that a result for a recycled view, now
                            // bound to another title or URL, leaves it untouched.
                            if (getPosterKey(imageView) == id && imageView.getTag(R.id.framePoster) == poster) {
                                imageView.setBackgroundColor(Color.TRANSPARENT)
                            }
                        },
                        {
                            if (getPosterKey(imageView) == id && imageView.getTag(R.id.framePoster) == poster) {
                                clearPoster(imageView)
                            }
                        }
                    )
                )
                .into(imageView)
        } catch (e: Exception) {
            // Reached only if starting the Glide request throws; the view is left empty.
            clearPoster(imageView)
        }
    }

    /**
     * A null view makes the first call throw, and that exception is swallowed. Otherwise it
     * cancels the Glide request, clears the image and background, and hides the sibling loader.
     */
    fun clearPoster(imageView: ImageView?) {
        try {
            Glide.with(activity).clear(imageView!!)
        } catch (e: Exception) {
        }

        if (imageView != null) {
            try {
                imageView.setImageDrawable(null)
                imageView.setBackgroundColor(Color.TRANSPARENT)

                val loader = (imageView.parent as? ViewGroup)
                    ?.findViewById<ImageView>(R.id.imgPosterLoader)

                if (loader != null) {
                    Glide.with(loader).clear(loader)
                    loader.visibility = View.GONE
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The result is never below dp. For example, 18 dp gives 36 px at density 2, but 13.5
     * truncates to 13 at density 0.75, so it is raised to 18.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * activity.resources.displayMetrics.density)
            .toInt()
            .coerceAtLeast(dp)
    }

    companion object {
        // Stable placeholder rating derived from the title
        @JvmStatic
        fun ratingFromTitle(title: String): Float {
            // The seed is 0–55, so the rating runs from 4.0 to 9.5. For example, a seed of 23
            // gives 6.3. Because hashing is done on the lower-cased title, case differences give
            // the same rating.
            val seed = abs(title.lowercase(Locale.getDefault()).hashCode()) % 56

            val rating = 4.0f + (seed / 10.0f)

            return clampRating(rating.coerceAtMost(9.5f))
        }

        // Clamps to 1..10 and rounds to one decimal; non-positive means no rating
        @JvmStatic
        fun clampRating(value: Float): Float {
            // For example, 0.5 becomes 1.0, 12 becomes 10.0 and 7.26 becomes 7.3.
            if (value <= 0f) return 0f

            val clamped = value.coerceIn(1.0f, 10.0f)
            val rounded = round((clamped * 10.0f).toDouble()).toFloat() / 10.0f

            return rounded
        }

        @JvmStatic
        fun getPosterKey(imageView: ImageView): String {
            return imageView.getTag(R.id.imgPoster) as? String ?: ""
        }
    }
}
