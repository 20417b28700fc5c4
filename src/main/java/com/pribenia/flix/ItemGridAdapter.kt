/*
 * Binds a list of MovieItem entries to a poster grid. Each card gets a title, a rating pill, an
 * optional continue-watching bar and a poster loaded with Glide. Title-keyed caches of poster URLs
 * and ratings are shared by getView, prefetchAround and the replaceItems, appendItems and
 * cacheItemData list methods. Every change that needs a redraw goes through scheduleRefresh, which
 * lets only one delayed RefreshTask wait at a time. Selection is painted by the adapter from
 * selectedPosition and is not taken from view focus, because the card views are made non-focusable
 * while the grid keeps focus.
 */
package com.pribenia.flix

import android.app.Activity
import android.content.Context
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
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import app.core.FutureHelper
import app.core.showPosterLoader
import app.core.LiveDatabaseHelper
import app.core.MathUtils
import app.core.MovieItem
import app.core.NumberedThreadFactory
import com.bumptech.glide.request.RequestOptions
import app.core.PosterUrls
import app.core.PosterViewHolder
import app.core.RefreshTask
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.core.TaskRunnable3
import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * Movie poster grid adapter with cached poster URLs, a continue-watching
 * progress bar and a rating pill on each poster card.
 */
class ItemGridAdapter(
    val hostActivity: Activity,
    val items: ArrayList<MovieItem>,
    val focusZoomEnabled: Boolean
) : BaseAdapter() {

    /**
     * Kotlin runs init blocks and property initializers in source order, so this block runs before
     * inflater and the fields below exist. It uses only the constructor's hostActivity.
     */
    init {
        val appContext = hostActivity.applicationContext
        LiveDatabaseHelper.defaultLimiter.attach(appContext)
        appContext.getSharedPreferences("iptv", Context.MODE_PRIVATE)
    }

    val inflater: LayoutInflater = LayoutInflater.from(hostActivity)
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    val playerPrefs = hostActivity.getSharedPreferences("iptv_player", Context.MODE_PRIVATE)

    /**
     * The posterUrls and ratings maps are keyed by the trimmed item name, so two items with the
     * same title share one entry. Each map is a ConcurrentHashMap, so the executor threads and the
     * main thread can use it without extra locking.
     */
    val posterUrls: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    val ratings: ConcurrentHashMap<String, Float> = ConcurrentHashMap()
    /**
     * Cleared in replaceItems.
     */
    val resolvedPosters: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    /**
     * Works as a set of poster URLs already sent to prefetchExecutor. It stops the same URL from
     * being queued twice until replaceItems clears it.
     */
    val prefetchedUrls: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()
    /**
     * Weak references, keyed by title, to the last ImageView bound for that title, so the map does
     * not keep recycled views alive.
     */
    val viewRefs: ConcurrentHashMap<String, WeakReference<ImageView>> = ConcurrentHashMap()

    val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor(
        NumberedThreadFactory(3)
    )
    /**
     * A single thread, so prefetch tasks run one at a time in the order prefetchAround submits
     * them.
     */
    val prefetchExecutor: ExecutorService = Executors.newSingleThreadExecutor(
        NumberedThreadFactory(4)
    )

    /**
     * dontTransform drops earlier transformations, and the transform call after it sets CenterCrop
     * plus RoundedCorners on the 190x285 decode. The order of these two calls matters.
     */
    val posterRequestOptions: RequestOptions = RequestOptions()
        .format(DecodeFormat.PREFER_ARGB_8888)
        .override(190, 285)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .dontAnimate()
        .dontTransform()
        .transform(CenterCrop(), RoundedCorners(dp(18)))

    /**
     * While true, scheduleRefresh posts nothing more, so many calls in a row share one refresh.
     */
    var refreshPending: Boolean = false
    @JvmField var showWatchProgress: Boolean = false
    /**
     * A value of 0 means no override, and getView then derives the size itself. setSizeOverrides
     * always stores values above 0.
     */
    var columnWidthOverride: Int = 0
    var posterHeightOverride: Int = 0
    var frameHeightOverride: Int = 0

    // Adult content filter
    var adultFilterEnabled: Boolean = false
    /**
     * getView treats an item as adult only when adultFilterEnabled is set and this callback
     * returns exactly true. A null callback or any other result counts as not adult.
     */
    var adultFilter: ((Any?) -> Any?)? = null

    /**
     * Starts at -1, so the first prefetchAround call runs, because safeStart is never negative.
     */
    var lastPrefetchStart: Int = -1
    /**
     * Starts at -1, so no card shows as selected, since grid positions start at 0.
     */
    var selectedPosition: Int = -1

    /**
     * Repaints the selection state of one already-bound card without rebinding it. It returns
     * early if the view's tag is not a PosterViewHolder. Unlike getView, it does not reset the
     * pivot.
     */
    fun applySelection(convertView: View, position: Int) {
        val holder = convertView.tag as? PosterViewHolder ?: return
        val isSel = selectedPosition == position
        val root = holder.root
        val frame = holder.posterFrame
        applyFocusState(root, frame, isSel)
        root.isSelected = isSel
        frame.isSelected = isSel
        holder.title.isSelected = isSel
        try {
            root.elevation = if (isSel) dp(10).toFloat() else 0f
            root.translationZ = if (isSel) dp(10).toFloat() else 0f
            val scale = if (isSel && focusZoomEnabled) 1.07f else 1f
            root.scaleX = scale
            root.scaleY = scale
        } catch (_: Exception) {}
    }

    /**
     * On API 23 and above, a focused card gets a white 4dp stroke with a 20dp corner radius as the
     * poster frame's foreground; otherwise the frame's foreground is cleared. It resets the scale
     * to 1, so callers must set any zoom after calling it, as applySelection and getView do.
     */
    fun applyFocusState(root: FrameLayout, frame: FrameLayout, focused: Boolean) {
        root.foreground = null
        if (focused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val gd = GradientDrawable()
            gd.cornerRadius = dp(20).toFloat()
            gd.setColor(Color.TRANSPARENT)
            gd.setStroke(dp(4), Color.WHITE)
            frame.foreground = gd
        } else {
            frame.foreground = null
        }

        // Reset the card's scale
        root.scaleX = 1f
        root.scaleY = 1f
    }

    /**
     * Converts dp to pixels, but never returns less than the input. At density 1.5, dp(18) gives
     * 27; at density 0.75 it gives 13, which is below 18, so it returns 18.
     */
    fun dp(v: Int): Int {
        val d = (v * hostActivity.resources.displayMetrics.density).toInt()
        return if (d >= v) d else v
    }

    /** Clear Glide bitmap + tags from an ImageView to prevent stale/clipped posters. */
    fun clearPosterImage(imgPoster: ImageView?) {
        // With a null argument, the !! throws and the catch swallows it, so the null check below
        // decides the rest.
        try { Glide.with(hostActivity).clear(imgPoster!!) } catch (_: Exception) {}
        if (imgPoster != null) {
            try {
                imgPoster.setImageDrawable(null)
                imgPoster.setBackgroundColor(Color.TRANSPARENT)

                // Also clear the loader ImageView that sits next to the poster
                try {
                    // The loader is looked up among the poster's siblings through the poster's
                    // parent ViewGroup, so nothing happens if the poster has no ViewGroup parent.
                    val loader = (imgPoster.parent as? android.view.ViewGroup)?.findViewById<ImageView>(R.id.imgPosterLoader)
                    if (loader != null) {
                        Glide.with(loader).clear(loader)
                        loader.visibility = View.GONE
                    }
                } catch (_: Exception) {}
            } catch (_: Exception) {}
        }
    }

    override fun getCount(): Int = items.size
    override fun getItem(position: Int): Any = items[position]
    /**
     * The id is the hash of movieId, or url if movieId is blank, or name if both are blank, so it
     * stays the same when items move. Items with the same key share an id. Past the end of the
     * list, the position itself is returned.
     */
    override fun getItemId(position: Int): Long {
        val item = items.getOrNull(position) ?: return position.toLong()
        val key = item.movieId.ifBlank { item.url.ifBlank { item.name } }
        return key.hashCode().toLong()
    }
    /**
     * Tells the grid that the ids from getItemId stay with their items, not their positions.
     */
    override fun hasStableIds(): Boolean = true

    /** Prefetch posters for the next few items; a repeated start is skipped. */
    fun prefetchAround(start: Int) {
        if (items.isEmpty()) return
        // Prefetching starts one item before the requested index. Start 5 gives indices 4 to 11
        // when 12 or more items exist, and start 0 or 1 both begin at 0.
        val safeStart = if (start > 0) start - 1 else 0
        // A repeated start is skipped only when it matches the immediately previous call, not any
        // earlier one.
        if (safeStart == lastPrefetchStart) return
        lastPrefetchStart = safeStart
        val end = minOf(items.size, safeStart + 8)
        for (i in safeStart until end) {
            val item = items.getOrNull(i) ?: continue
            val key = item.name.trim()
            if (key.isBlank()) continue
            // When the item has no logo, a URL cached under its title is used instead.
            val logoRaw = item.logo.ifBlank { posterUrls[key] ?: "" }
            val logo = PosterUrls.usableUrl(logoRaw)
            if (logo.isBlank()) continue
            // putIfAbsent returns the earlier value, so only the first call for a URL submits a
            // task.
            if (prefetchedUrls.putIfAbsent(logo, true) == true) continue
            prefetchExecutor.execute(TaskRunnable3(7, this, logo))
        }
    }

    /**
     * Reuses convertView and its PosterViewHolder when given, then rebinds every visible part. It
     * resets any state a recycled card may carry from another item.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: PosterViewHolder

        if (convertView == null) {
            view = inflater.inflate(R.layout.item_movie_poster, parent, false)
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
            view = convertView
            // A recycled view whose tag is not a PosterViewHolder makes this cast throw.
            holder = convertView.tag as PosterViewHolder
        }

        val item = items[position]
        val title = item.name.trim()

        // Logo — sanitized
        val logo = PosterUrls.usableUrl(item.logo)

        // Title: force 2-line readable style.
        val txt = holder.title
        txt.text = title
        txt.isSingleLine = false
        txt.maxLines = 2
        txt.ellipsize = TextUtils.TruncateAt.END
        txt.marqueeRepeatLimit = 0
        txt.setHorizontallyScrolling(false)

        // Title selection follows the card's focus.
        txt.isSelected = holder.root.hasFocus()

        // Use fitCenter so the whole poster stays visible inside the card.
        holder.img.scaleType = ImageView.ScaleType.FIT_CENTER
        holder.img.clipToOutline = true

        // Rounded clip
        FutureHelper.clipRounded(holder.posterFrame, 18)
        FutureHelper.clipRounded(holder.img, 18)

        // Continue-watching progress bar
        val progress = holder.progress
        if (progress != null) {
            if (!showWatchProgress) {
                progress.visibility = View.GONE
                progress.progress = 0
            } else {
            // Duration is stored under movie_dur_<url>.
            val duration = try { playerPrefs.getLong("movie_dur_${item.url}", 0L) } catch (_: Exception) { 0L }
            val currentPos = item.continuePosition
            // The bar shows only when both values are positive and the duration is at least 5000.
            // A position of 45000 with a duration of 90000 gives 50. A position past the duration
            // is capped at 100. A tiny nonzero share, such as 100 of 100000, computes to 0 and is
            // raised to 1, so any progress stays visible.
            val pct = if (currentPos > 0 && duration > 0 && duration >= 5000L) {
                val p = (kotlin.math.min(currentPos, duration) * 100 / duration).toInt()
                p.coerceIn(1, 100)
            } else 0

            if (pct <= 0) {
                progress.visibility = View.GONE
                progress.progress = 0
            } else {
                progress.visibility = View.VISIBLE
                progress.max = 100
                progress.progress = pct
                ActivityHelper.styleProgressBarWhite(progress, hostActivity)
            }
            }
        }

        // Card size: explicit overrides first, otherwise derived from the grid or screen size.
        val bottomProgress = if (progress != null && progress.visibility == View.VISIBLE) dp(6) else 0
        // The title height is fixed, and the frame height below subtracts it from the card height.
        val titleHeight = dp(36)
        val gv = parent as? GridView
        val fallbackScreenW = hostActivity.resources.displayMetrics.widthPixels - dp(176)
        val fallbackScreenH = hostActivity.resources.displayMetrics.heightPixels - dp(162)
        // The grid's inner size is used, minus padding. If the parent is not a GridView, it is 0
        // and the screen fallbacks take over.
        val gridWidth = gv?.width?.minus(gv.paddingLeft + gv.paddingRight) ?: 0
        val gridHeight = gv?.height?.minus(gv.paddingTop + gv.paddingBottom) ?: 0
        // The column count is fixed at 4, whatever the GridView is set to.
        val gridColumns = 4
        val hSpace = gv?.horizontalSpacing?.takeIf { it > 0 } ?: dp(3)
        val vSpace = gv?.verticalSpacing?.takeIf { it > 0 } ?: dp(3)

        // The grid width counts only when above dp(360), since a grid not yet laid out reports 0.
        // At density 1 with a 1200 px grid and 3 px spacing, the card width is (1200 - 9) / 4 =
        // 297, and 297 is kept because it is above the 112 minimum.
        val safeWidth = if (gridWidth > dp(360)) gridWidth else fallbackScreenW
        val computedWidth = (safeWidth - (gridColumns - 1) * hSpace) / gridColumns
        val cardW = if (columnWidthOverride > 0) {
            columnWidthOverride
        } else {
            kotlin.math.max(computedWidth, dp(112))
        }

        // Two rows are fitted into the height. Continuing the example at density 1, a 600 px grid
        // gives (600 - 3) / 2 = 298, which is clamped to 270.
        val safeHeight = if (gridHeight > dp(260)) gridHeight else fallbackScreenH
        val computedPosterHeight = (safeHeight - vSpace) / 2
        val cardH = if (posterHeightOverride > 0) {
            posterHeightOverride
        } else {
            computedPosterHeight.coerceIn(dp(170), dp(270))
        }

        // Continuing the example, a card height of 270 gives a frame height of 270 - 36 - 6 - 6 =
        // 222 when the progress bar is visible, within the 128 to 250 range.
        val frameH = if (frameHeightOverride > 0) {
            frameHeightOverride
        } else {
            (cardH - titleHeight - bottomProgress - dp(6)).coerceIn(dp(128), dp(250))
        }

        run {
            val currentLp = view.layoutParams as? AbsListView.LayoutParams
            // Layout params are replaced only when the size differs, because assigning
            // layoutParams requests a new layout each bind.
            if (currentLp == null || currentLp.width != cardW || currentLp.height != cardH) {
                view.layoutParams = AbsListView.LayoutParams(cardW, cardH)
            }
        }

        run {
            val lp = holder.posterFrame.layoutParams
            if (lp != null && lp.height != frameH) {
                lp.height = frameH
                holder.posterFrame.layoutParams = lp
            }
        }

        run {
            val lp = txt.layoutParams
            if (lp != null && lp.height != titleHeight) {
                lp.height = titleHeight
                txt.layoutParams = lp
            }
        }

        // Rating pill — use item's tmdbRating, else a stable rating derived from the title.
        // Use Float so the label can show one decimal, e.g. 8.6 instead of 8.0.
        var rating = roundRating(item.tmdbRating ?: 0f)
        // A real rating also refreshes the title's cache entry. Without one, the cached value is
        // used, and only if that is also missing is a rating generated from the title.
        if (rating > 0f) {
            ratings[title] = rating
        } else {
            val cached = ratings[title]
            rating = roundRating(cached ?: 0f)
            if (rating <= 0f) {
                // String.hashCode of the lowercased title gives the same rating for the same title
                // on every bind and every run.
                val stableSeed = title.lowercase(Locale.getDefault()).hashCode()
                // The modulo gives 0 to 55, so the generated rating runs from 4.0 to 9.5. For
                // example, a mod of 37 gives 7.7.
                val mod = Math.abs(stableSeed) % 56
                val generated = 4.0f + (mod / 10.0f)
                rating = roundRating(if (generated > 9.5f) 9.5f else generated)
                ratings[title] = rating
            }
        }
        val pill = holder.ratingPill
        val txtR = holder.txtRating
        if (pill != null && txtR != null) {
            pill.visibility = View.VISIBLE
            // One decimal place, e.g. 8.6.
            txtR.text = String.format(Locale.US, "%.1f", rating)
        }

        // Set poster — prefer the cached URL, else the item's logo
        val cachedPosterUrl = posterUrls[title]
        // A URL already cached for the title takes priority over the item's own logo.
        val cachedPoster = PosterUrls.usableUrl(cachedPosterUrl)
        val resolvedReady = cachedPoster.ifBlank { logo }
        // Blocked items keep their rating pill and title, and only the poster image is replaced.
        val isAdult = adultFilterEnabled && adultFilter?.invoke(item) == true

        if (isAdult) {
            // Track the ImageView for this title
            viewRefs[title] = WeakReference(holder.img)
            holder.img.setTag(R.id.imgPoster, title)
            // This marker differs from any real URL, so when the filter is switched off, the check
            // in the other branch sees a change and loads the poster again.
            holder.img.setTag(R.id.framePoster, "adult_blocked")

            // Reset Glide and clear any loader state, then show blocking drawable.
            try { Glide.with(hostActivity).clear(holder.img) } catch (_: Exception) {}
            try {
                (holder.img.parent as? ViewGroup)?.findViewById<ImageView>(R.id.imgPosterLoader)?.let {
                    Glide.with(it).clear(it)
                    it.visibility = View.GONE
                }
            } catch (_: Exception) {}

            // A dark rounded tile with a faint 1dp stroke stands in for the poster.
            val blocked = GradientDrawable().apply {
                cornerRadius = dp(18).toFloat()
                setColor(0xFF111111.toInt())
                setStroke(dp(1), 0x33FFFFFF)
            }
            holder.img.setImageDrawable(blocked)
        } else {
            // Track the ImageView for this title
            viewRefs[title] = WeakReference(holder.img)
            holder.img.setTag(R.id.imgPoster, title)

            // Only set poster if it needs to change (avoid unnecessary Glide work)
            val currentPoster = (holder.img.getTag(R.id.framePoster) as? String).orEmpty()
            // The framePoster tag holds the last URL requested for this ImageView. A recycled card
            // that already shows the same URL skips a new Glide request, unless it has no
            // drawable.
            if (currentPoster != resolvedReady || holder.img.drawable == null) {
                holder.img.setTag(R.id.framePoster, resolvedReady)
                // A blank URL still records "" in the tag, so later binds with no poster skip
                // clearing until the drawable is missing.
                if (resolvedReady.isBlank()) {
                    // No poster — clear image and bitmap to prevent stale/clipped display
                    clearPosterImage(holder.img)
                } else {
                    // Reset the ImageView before issuing a new request.
                    posterUrls[title] = resolvedReady
                    holder.img.showPosterLoader()
                    try {
                        // The request uses the shared posterRequestOptions. The error and success
                        // listeners receive this adapter, the ImageView, the title and the URL, so
                        // they can match the result to the card. If an exception is thrown, the
                        // poster is cleared instead of left half-bound.
                        Glide.with(hostActivity)
                            .load(resolvedReady)
                            .apply(posterRequestOptions)
                            .listener(PosterUrls.createRequest(
                                resolvedReady,
                                PosterImageErrorListener(this@ItemGridAdapter, holder.img, title, resolvedReady),
                                PosterImageSuccessListener(this@ItemGridAdapter, holder.img, title, resolvedReady)
                            ))
                            .into(holder.img)
                    } catch (_: Exception) {
                        clearPosterImage(holder.img)
                    }
                }
            }
        }

        // Selection comes from selectedPosition, so it overrides the focus-based title selection
        // set earlier in this method.
        val isSel = selectedPosition == position
        val root = holder.root
        val frame = holder.posterFrame

        // Only the GridView takes D-pad focus; poster children stay non-focusable
        // and non-clickable. Selection visuals are painted here.
        root.isFocusable = false
        root.isFocusableInTouchMode = false
        root.isClickable = false
        root.isLongClickable = false
        frame.isFocusable = false
        frame.isClickable = false
        // This runs before the scale is set below, because it resets the scale to 1.
        applyFocusState(root, frame, isSel)
        root.isSelected = isSel
        frame.isSelected = isSel
        holder.title.isSelected = isSel
        try {
            // The pivot is set to the center so the 1.07 zoom grows evenly around the card. On a
            // first bind the width and height can still be 0.
            root.pivotX = root.width / 2f
            root.pivotY = root.height / 2f
            root.elevation = if (isSel) dp(10).toFloat() else 0f
            root.translationZ = if (isSel) dp(10).toFloat() else 0f
            val scale = if (isSel && focusZoomEnabled) 1.07f else 1f
            root.scaleX = scale
            root.scaleY = scale
        } catch (_: Exception) {}
        return view
    }

    /**
     * Calls within the 80 ms window share one RefreshTask. refreshPending is not cleared here.
     */
    fun scheduleRefresh() {
        if (refreshPending) return
        refreshPending = true
        mainHandler.postDelayed(RefreshTask(this@ItemGridAdapter, 1), 80)
    }

    /**
     * Nothing is scheduled when the value does not change.
     */
    fun setShowWatchProgress(enabled: Boolean) {
        if (showWatchProgress == enabled) return
        showWatchProgress = enabled
        scheduleRefresh()
    }

    /**
     * Each value is raised to a minimum before storing. At density 2, a column width of 150
     * becomes 184. If all three stored values already match, no refresh is scheduled.
     */
    fun setSizeOverrides(columnWidthPx: Int, posterHeightPx: Int, frameHeightPx: Int) {
        val safeColumn = columnWidthPx.coerceAtLeast(dp(92))
        val safePoster = posterHeightPx.coerceAtLeast(dp(128))
        val safeFrame = frameHeightPx.coerceAtLeast(dp(110))
        if (
            columnWidthOverride == safeColumn &&
            posterHeightOverride == safePoster &&
            frameHeightOverride == safeFrame
        ) return

        columnWidthOverride = safeColumn
        posterHeightOverride = safePoster
        frameHeightOverride = safeFrame
        scheduleRefresh()
    }

    /**
     * Fills the caches from the new items first, then keeps only cache entries whose titles appear
     * in the new list. A retained title keeps its cached poster and its generated rating.
     */
    fun replaceItems(newItems: List<MovieItem>) {
        val newKeys = HashSet<String>(newItems.size).apply {
            for (item in newItems) {
                val key = item.name.trim()
                if (key.isNotBlank()) add(key)
            }
        }

        val logoCache = posterUrls
        val ratingCache = ratings
        for (item in newItems) {
            val key = item.name.trim()
            if (key.isBlank()) continue
            val logo = PosterUrls.usableUrl(item.logo)
            if (logo.isNotBlank()) logoCache[key] = logo
            val rating = item.tmdbRating ?: 0f
            if (rating > 0f) ratingCache[key] = roundRating(rating)
        }

        // The list is changed in place, so it stays the same ArrayList object that was passed to
        // the constructor.
        items.clear()
        items.addAll(newItems)

        val lc = logoCache
        // The keys are copied to a list before removal, so the loop runs over a fixed snapshot.
        for (k in lc.keys.toList()) {
            if (!newKeys.contains(k)) lc.remove(k)
        }
        val rc = ratingCache
        for (k in rc.keys.toList()) {
            if (!newKeys.contains(k)) rc.remove(k)
        }

        // Resetting these lets prefetchAround queue URLs again and restart from any index.
        resolvedPosters.clear()
        prefetchedUrls.clear()
        lastPrefetchStart = -1

        cacheItemData(newItems)
        scheduleRefresh()
        // This second task, with argument 0 and a 30 ms delay, is posted on its own and does not
        // go through refreshPending.
        mainHandler.postDelayed(RefreshTask(this@ItemGridAdapter, 0), 30)
    }

    /**
     * Adds cache entries without pruning, unlike replaceItems, then appends the items.
     */
    fun appendItems(newItems: List<MovieItem>) {
        if (newItems.isEmpty()) return

        val logoCache = posterUrls
        val ratingCache = ratings
        for (item in newItems) {
            val key = item.name.trim()
            if (key.isBlank()) continue
            val logo = PosterUrls.usableUrl(item.logo)
            if (logo.isNotBlank()) logoCache[key] = logo
            val rating = item.tmdbRating ?: 0f
            if (rating > 0f) ratingCache[key] = roundRating(rating)
        }

        items.addAll(newItems)
        cacheItemData(newItems)
        scheduleRefresh()
        // Prefetching starts at the first new item. With 40 existing and 20 new items, this calls
        // prefetchAround(40), which covers indices 39 to 46.
        prefetchAround(items.size - newItems.size)
    }

    /**
     * Fills missing poster URLs and ratings from the first few items.
     */
    fun cacheItemData(newItems: List<MovieItem>) {
        // Only the first 8 items are checked. Entries are filled only where the cached URL is
        // missing or unusable, or the cached rating is not positive, so existing values are never
        // overwritten.
        var changed = false
        val batch = 8
        val toCache = newItems.take(batch)
        for (item in toCache) {
            val key = item.name.trim()
            if (key.isBlank()) continue
            val logo = PosterUrls.usableUrl(item.logo)
            if (logo.isNotBlank() && PosterUrls.usableUrl(posterUrls[key] ?: "").isBlank()) {
                posterUrls[key] = logo
                changed = true
            }
            val rating = item.tmdbRating ?: 0f
            if (rating > 0f && (ratings[key] ?: 0f) <= 0f) {
                ratings[key] = roundRating(rating)
                changed = true
            }
        }
        // A refresh is scheduled only when at least one entry was filled.
        if (changed) {
            scheduleRefresh()
        }
    }
    companion object {
        /** Clamps a rating to 1..10 and rounds it to one decimal; non-positive values give 0. */
        @JvmStatic
        fun roundRating(value: Float): Float {
            if (value <= 0f) return 0f
            val clamped = MathUtils.clamp(value, 1f, 10f)
            // The value is scaled by 10 and rounded, then divided back. For example, 8.64 becomes
            // 86.4, rounds to 86 and returns 8.6, while 0.4 is first raised to 1 and returns 1.0.
            return kotlin.math.round(clamped * 10f) / 10f
        }
    }
}
