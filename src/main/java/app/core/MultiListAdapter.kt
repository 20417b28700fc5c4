/*
 * Backs several list and grid screens with one BaseAdapter, where kind picks which host type the
 * callback is cast to and which collection getCount, getItem and getView read. Each getView branch
 * either reuses convertView or builds a row (from a layout or in code), then rebinds every text,
 * background and listener from the host's current lists, maps and selection fields. Appearance is
 * delegated to host helpers such as buildCategoryBackground, createCardBackground and
 * applyCategoryStyle. A host whose type does not match kind fails with ClassCastException on the
 * first call.
 */
package app.core

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.ScrollingTabContainerView
import com.bumptech.glide.Glide
import com.pribenia.flix.ActivityHelper
import com.pribenia.flix.KidsContentActivity
import com.pribenia.flix.MoviesActivity
import com.pribenia.flix.R
import com.pribenia.flix.RecordingsActivity
import com.pribenia.flix.RetroRomCatalogActivity
import com.pribenia.flix.SafeImageView
import com.pribenia.flix.SeriesActivity
import com.pribenia.flix.StreamingBrowseActivity
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Adapter shared by several screens; [kind] selects the host type and how rows are built.
 * Any kind without its own constant is treated as the streaming category list.
 */
class MultiListAdapter(
    val host: KeyEvent.Callback,
    val kind: Int,
) : BaseAdapter() {

    /**
     * Count is the size of the host collection for the kind; for VIEWPAGER it is the child count
     * of the tab container's first child, which must be a ViewGroup.
     */
    override fun getCount(): Int = when (kind) {
        MultiListAdapter.SERIES_CATEGORIES    -> (host as SeriesActivity).categories.size
        MultiListAdapter.MOVIES_CATEGORIES    -> (host as MoviesActivity).categories.size
        MultiListAdapter.KIDS_CATEGORIES      -> (host as KidsContentActivity).categories.size
        MultiListAdapter.GAME_GRID            -> (host as RetroRomCatalogActivity).games.size
        MultiListAdapter.VIEWPAGER            -> ((host as ScrollingTabContainerView).getChildAt(0) as android.view.ViewGroup).childCount
        MultiListAdapter.RECORDINGS           -> (host as RecordingsActivity).items.size
        else -> (host as StreamingBrowseActivity).categories.size
    }

    /**
     * Kids and the default streaming kind return an empty string for an out-of-range position,
     * while series, movies, games and recordings index directly and throw
     * IndexOutOfBoundsException instead.
     */
    override fun getItem(position: Int): Any? = when (kind) {
        MultiListAdapter.SERIES_CATEGORIES    -> (host as SeriesActivity).categories[position]
        MultiListAdapter.MOVIES_CATEGORIES    -> (host as MoviesActivity).categories[position]
        MultiListAdapter.KIDS_CATEGORIES      -> {
            val cat = (host as KidsContentActivity).categories
            if (position in cat.indices) cat[position] else ""
        }
        MultiListAdapter.GAME_GRID            -> (host as RetroRomCatalogActivity).games[position]
        // The tab child is cast to the tab view (a LinearLayout), so any other child fails with
        // ClassCastException, but the result is always null for this kind.
        MultiListAdapter.VIEWPAGER            -> {
            ((host as ScrollingTabContainerView).getChildAt(0) as android.view.ViewGroup).getChildAt(position) as LinearLayout
            null
        }
        MultiListAdapter.RECORDINGS           -> (host as RecordingsActivity).items[position]
        else -> (host as StreamingBrowseActivity).categories.getOrNull(position) ?: ""
    }

    /**
     * Ids are positions, so an id points at a different item once the host list is reordered or
     * shrinks.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Every branch that reuses convertView rewrites all bound fields, because a recycled row still
     * carries the previous position's text, colors and listeners.
     */
    override fun getView(index: Int, convertView: View?, parent: ViewGroup?): View = when (kind) {

        MultiListAdapter.SERIES_CATEGORIES -> { val activity = host as SeriesActivity
                val view: View = convertView ?: activity.layoutInflater.inflate(R.layout.item_list_tv, parent, false)
                // Falls back to the root itself when the layout has no textItem view; if neither
                // is a TextView, tv is null and the text steps are skipped.
                val tv = view.findViewById<TextView>(R.id.textItem) ?: view as? TextView
                val countTv = view.findViewById<TextView>(R.id.textCount)
                val category = activity.categories.getOrNull(index) ?: ""
                val prefix = when (category) {
                    "⭐ Favoritos" -> ""
                    "Continuar assistindo" -> "⏱ "
                    "Todos" -> "▦ "
                    else -> "▶ "
                }
                // The lock goes before the prefix, so a blocked "Ação" reads "🔒 ▶ Ação".
                val displayText = if (activity.isCategoryBlocked(category)) "🔒 $prefix$category" else prefix + category
                tv?.text = displayText
                tv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                tv?.isSingleLine = true
                tv?.maxLines = 1
                tv?.ellipsize = TextUtils.TruncateAt.MARQUEE
                tv?.marqueeRepeatLimit = -1
                tv?.isSelected = view.hasFocus()
                tv?.setHorizontallyScrolling(true)
                // Counts appear only for regular categories; a category missing from itemMap shows
                // "0", and special rows hide the count with GONE so it takes no space.
                if (SeriesActivity.isRegularCategory(category)) {
                    countTv?.visibility = View.VISIBLE
                    countTv?.text = (activity.itemMap[category] ?: 0).toString()
                    countTv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                } else {
                    countTv?.text = ""
                    countTv?.visibility = View.GONE
                }
                // The row never takes focus or clicks itself, so focus, selection and item clicks
                // stay with the enclosing list.
                view.isFocusable = false
                view.isFocusableInTouchMode = false
                view.isClickable = false
                view.isLongClickable = false
                // Selection comes from the activity's index, not from focus, and drives both the
                // background and the marquee, since a marquee TextView only scrolls while
                // selected.
                val isSelected = index == activity.selectedCategoryIndex
                view.background = activity.buildCategoryBackground(isSelected)
                tv?.isSelected = isSelected
                view }
        // Same binding as the series branch, but the lock depends on isAdultCategory, counts come
        // from imagesByCategory and the background from createCardBackground.
        MultiListAdapter.MOVIES_CATEGORIES -> { val activity = host as MoviesActivity
                val view: View = convertView ?: activity.layoutInflater.inflate(R.layout.item_list_tv, parent, false)
                val tv = view.findViewById<TextView>(R.id.textItem) ?: view as? TextView
                val countTv = view.findViewById<TextView>(R.id.textCount)
                val category = activity.categories.getOrNull(index) ?: ""
                val prefix = when (category) {
                    "⭐ Favoritos" -> ""
                    "Continuar assistindo" -> "⏱ "
                    "Todos" -> "▦ "
                    else -> "▶ "
                }
                val displayText = if (activity.isAdultCategory(category)) "🔒 $prefix$category" else prefix + category
                tv?.text = displayText
                tv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                tv?.isSingleLine = true
                tv?.maxLines = 1
                tv?.ellipsize = TextUtils.TruncateAt.MARQUEE
                tv?.marqueeRepeatLimit = -1
                tv?.setHorizontallyScrolling(true)
                tv?.isSelected = view.hasFocus()
                if (MoviesActivity.isRegularCategory(category)) {
                    countTv?.visibility = View.VISIBLE
                    countTv?.text = (activity.imagesByCategory[category] ?: 0).toString()
                    countTv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                } else {
                    countTv?.text = ""
                    countTv?.visibility = View.GONE
                }
                view.isFocusable = false
                view.isFocusableInTouchMode = false
                view.isClickable = false
                view.isLongClickable = false
                val isSelected = index == activity.selectedCategoryIndex
                view.background = activity.createCardBackground(isSelected)
                tv?.isSelected = isSelected
                view }
        MultiListAdapter.KIDS_CATEGORIES -> { val activity = host as KidsContentActivity
                val view: View = convertView
                    ?: activity.layoutInflater.inflate(R.layout.item_kids_categoria_premium, parent, false)

                // The layout must contain all five ids; a recycled view from any other layout
                // throws NullPointerException here.
                val root = view.findViewById<LinearLayout>(R.id.rootCategoriaKids)!!
                val icon = view.findViewById<TextView>(R.id.txtCategoriaIcon)!!
                val name = view.findViewById<TextView>(R.id.txtCategoriaNome)!!
                val sub = view.findViewById<TextView>(R.id.txtCategoriaSub)!!
                val count = view.findViewById<TextView>(R.id.txtCategoriaTotal)!!

                val cat = activity.categories.getOrNull(index) ?: ""
                val total = activity.categoryCounts[cat] ?: 0

                name.text = cat.uppercase(Locale.getDefault())
                count.text = total.toString()

                val subtitle = when {
                    activity.isRetroMode && cat == "Todos" -> "Catálogo retrô"
                    activity.isRetroMode -> "${activity.categoryCounts[cat] ?: 0} jogos"
                    else -> {
                        val normalized = KidsContentActivity.normalizeCategory(cat)
                        when {
                            normalized == "todos" -> "Tudo em um só lugar"
                            normalized.contains("patrulha") -> "Aventura e resgate"
                            normalized.contains("peppa") -> "Diversão para pequenos"
                            normalized.contains("dragon") -> "Ação e energia"
                            normalized.contains("turma") -> "Turminha divertida"
                            normalized.contains("baby") -> "Primeira infância"
                            normalized.contains("animal") -> "Bichinhos e fofura"
                            normalized.contains("princes") -> "Magia e fantasia"
                            else -> "Conteúdos infantis"
                        }
                    }
                }
                sub.text = subtitle

                // Icons follow the same first-match order, so in retro mode a name containing both
                // "super" and "play" gets "🎮"; unmatched names get "★" in retro mode and "✦"
                // otherwise.
                val emoji = if (activity.isRetroMode) {
                    val normalized = KidsContentActivity.normalizeCategory(cat)
                    when {
                        normalized.contains("super") -> "🎮"
                        normalized.contains("play") || normalized.contains("ps") -> "▣"
                        normalized.contains("gba") || normalized.contains("gbc") -> "◈"
                        normalized.contains("mega") || normalized.contains("master") -> "◆"
                        else -> "★"
                    }
                } else {
                    val normalized = KidsContentActivity.normalizeCategory(cat)
                    when {
                        normalized == "todos" -> "★"
                        normalized.contains("patrulha") -> "🐾"
                        normalized.contains("peppa") -> "🐷"
                        normalized.contains("dragon") -> "⚡"
                        normalized.contains("turma") -> "🎈"
                        normalized.contains("baby") -> "🍼"
                        normalized.contains("animal") -> "🦁"
                        normalized.contains("princes") -> "👑"
                        else -> "✦"
                    }
                }
                icon.text = emoji

                // A row is highlighted when it is the selected category by name, or when the list
                // has focus and this row is the list's selected position.
                val selected = cat == activity.selectedCategory
                val listFocused = activity.listCategorias.hasFocus() && index == activity.listCategorias.selectedItemPosition
                val hasFocus = selected || listFocused

                activity.applyCategoryStyle(root, name, sub, count, icon, hasFocus)

                // Both listeners are replaced on every bind, so a recycled root reacts with the
                // current category and index rather than the previous ones.
                root.onFocusChangeListener = CategoryFocusListener(cat, activity, root, name, sub, count, icon)
                root.setOnClickListener { activity.selectCategory(index, true) }

                view }
        MultiListAdapter.GAME_GRID -> { val activity = host as RetroRomCatalogActivity
                // Reuses convertView only if it is a LinearLayout; the child-index lookups below
                // assume it was built by this same block.
                val card = convertView as? LinearLayout ?: run {
                    val v = LinearLayout(parent?.context ?: activity)
                    v.orientation = LinearLayout.HORIZONTAL
                    v.gravity = Gravity.CENTER_VERTICAL
                    v.setPadding(activity.dp(8), activity.dp(8), activity.dp(10), activity.dp(8))
                    v.isFocusable = true
                    v.isFocusableInTouchMode = false
                    v.background = activity.createCardBackground(false)

                    val cover = FrameLayout(v.context).apply {
                        background = activity.createDetailBackground()
                        clipToOutline = true
                        // Clipping to the outline makes the cover image follow the shape the
                        // outline provider gives the frame.
                        outlineProvider = RoundOutlineProvider(activity, 1)
                    }

                    val coverImage = SafeImageView(cover.context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        adjustViewBounds = true
                    }
                    cover.addView(coverImage, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    ))

                    // The badge sits in the cover's top end corner over the image and is clickable
                    // on its own; its text and listener are set at bind time.
                    val badge = TextView(cover.context).apply {
                        text = "+"
                        setTextColor(Color.WHITE)
                        textSize = if (activity.isPhoneLayout()) 9.5f else 11f
                        setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                        gravity = Gravity.CENTER
                        background = activity.createButtonBackground(false)
                        isClickable = true
                    }

                    cover.addView(
                        badge,
                        FrameLayout.LayoutParams(activity.dp(38), activity.dp(26), Gravity.TOP or Gravity.END).apply {
                            topMargin = activity.dp(5)
                            rightMargin = activity.dp(5)
                        }
                    )

                    // The cover fills the card height and is narrower on phone layouts (72 dp
                    // against 92 dp), with 10 dp before the text column.
                    v.addView(
                        cover,
                        LinearLayout.LayoutParams(
                            activity.dp(if (activity.isPhoneLayout()) 72 else 92),
                            ViewGroup.LayoutParams.MATCH_PARENT
                        ).apply {
                            marginEnd = activity.dp(10)
                        }
                    )

                    val textBox = LinearLayout(v.context).apply {
                        orientation = LinearLayout.VERTICAL
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    val title = TextView(textBox.context).apply {
                        setTextColor(Color.WHITE)
                        textSize = if (activity.isPhoneLayout()) 12f else 15f
                        setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                        gravity = Gravity.START
                        setSingleLine(true)
                        ellipsize = TextUtils.TruncateAt.END
                        includeFontPadding = false
                    }

                    // Zero height with weight 1 lets the title take all vertical space the info
                    // line does not use.
                    textBox.addView(title, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        1f
                    ))

                    val info = TextView(textBox.context).apply {
                        setTextColor(Color.parseColor("#D0D8E6"))
                        textSize = if (activity.isPhoneLayout()) 10f else 12f
                        gravity = Gravity.START
                        setSingleLine(true)
                        ellipsize = TextUtils.TruncateAt.END
                        includeFontPadding = false
                    }

                    textBox.addView(info, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ))

                    v.addView(
                        textBox,
                        LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    )

                    v
                }
                val item = activity.games[index]
                // Focus highlight needs both the grid to have focus and this index to be the
                // activity's selected position.
                val focused = activity.grid.hasFocus() && activity.selectedPosition == index

                // Children are read by position in build order: cover at 0 holding the image at 0
                // and badge at 1, text column at 1 holding title at 0 and info at 1.
                val cover = card.getChildAt(0) as FrameLayout
                val coverImage = cover.getChildAt(0) as ImageView
                val badge = cover.getChildAt(1) as TextView
                val textBox = card.getChildAt(1) as LinearLayout
                val title = textBox.getChildAt(0) as TextView
                val info = textBox.getChildAt(1) as TextView

                title.text = item.title
                val genre = item.genre.takeUnless { it.isBlank() }
                val rating = item.rating.takeUnless { it.isBlank() }
                // Blank and null parts are dropped before joining, e.g. platform "SNES", blank
                // genre and rating "4.5" give "SNES  •  ★ 4.5", then the install state is appended
                // as "  •  BAIXADO" or "  •  BAIXAR".
                val extra = listOf(
                    item.platform,
                    genre,
                    rating?.let { "★ $it" }
                ).filterNotNull().filter { !it.isBlank() }.joinToString("  •  ")
                info.text = extra + if (activity.isGameInstalled(item)) "  •  BAIXADO" else "  •  BAIXAR"

                // A repository error is shown as not favorite instead of aborting the bind.
                val favorite = try {
                    activity.repo.isFavorite("game", item.slug)
                } catch (_: Exception) {
                    false
                }

                badge.text = if (favorite) "FAV" else "+"
                badge.background = activity.createButtonBackground(favorite)
                // The listener is replaced each bind so it acts on the item now shown in this
                // card.
                badge.setOnClickListener(FavoriteClickListener(19, activity, item))

                // Loads only when there is a cover URL and the screen is active; override fixes
                // the decoded size in pixels (128×108 dp, or 96×84 dp on phone layouts) so large
                // covers are not decoded at full size.
                if (!item.coverImage.isBlank() && activity.isScreenActive()) {
                    try {
                        Glide.with(activity)
                            .load(item.coverImage)
                            .centerCrop()
                            .dontAnimate()
                            .override(
                                if (activity.isPhoneLayout()) activity.dp(96) else activity.dp(128),
                                if (activity.isPhoneLayout()) activity.dp(84) else activity.dp(108)
                            )
                            .placeholder(android.R.color.transparent)
                            .error(android.R.color.transparent)
                            .into(coverImage)
                    } catch (_: Exception) {
                    }
                } else {
                    // Clearing cancels any Glide request still targeting this recycled image, so
                    // an earlier item's cover cannot arrive after the placeholder color is set.
                    try {
                        Glide.with(activity).clear(coverImage)
                    } catch (_: Exception) {
                    }
                    coverImage.setImageDrawable(null)
                    coverImage.setBackgroundColor(Color.parseColor("#16091C"))
                }

                // Background reflects focus or selection; because it is recomputed on every bind,
                // a recycled card does not keep another card's highlight.
                card.background = activity.createCardBackground(focused || card.hasFocus() || activity.selectedPosition == index)

                // Cover and title take clicks but never focus, so D-pad focus stays on the card;
                // each of the three targets gets its own listener code (0, 1 or 2).
                try {
                    coverImage.isClickable = true
                    title.isClickable = true
                    coverImage.isFocusable = false
                    title.isFocusable = false
                    coverImage.setOnClickListener(ItemClickListener2(activity, index, 0))
                    title.setOnClickListener(ItemClickListener2(activity, index, 1))
                } catch (_: Exception) {
                }

                card.isClickable = true
                card.isFocusable = true
                card.isFocusableInTouchMode = false
                card.setOnClickListener(ItemClickListener2(activity, index, 2))

                // Touch start coordinates shared with the listener
                card.setOnTouchListener(GameTouchListener(Ref.FloatRef(), Ref.FloatRef(), activity, index))

                card.onFocusChangeListener = GameFocusListener(activity, index, 4)

                // Card height by screen, e.g. a phone layout whose pixel height is below 480 dp
                // converted to pixels gets 88 dp, other phone layouts 98 dp and everything else
                // 118 dp.
                val cardHeight = activity.dp(
                    if (activity.isPhoneLayout() && activity.resources.displayMetrics.heightPixels < activity.dp(480)) {
                        88
                    } else if (activity.isPhoneLayout()) {
                        98
                    } else {
                        118
                    }
                )

                // Rows inside an AbsListView must carry AbsListView.LayoutParams; they are set on
                // every bind so a reused card also picks up the current height.
                card.layoutParams = AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    cardHeight
                )

                card }
        MultiListAdapter.VIEWPAGER -> {
                // Tab items always resolve to null here, so binding a tab row fails.
                if (convertView != null) {
                    convertView as LinearLayout
                    getItem(index)
                    throw NullPointerException()
                }
                getItem(index)
                val tab = host as ScrollingTabContainerView
                LinearLayout(tab.context)
                throw NullPointerException()
        }
        MultiListAdapter.RECORDINGS -> { val activity = host as RecordingsActivity
                // Rows are built in code; the fixed ids 1002 and 1003 are how both new and
                // recycled rows find their two text views.
                val row = convertView as? LinearLayout
                    ?: LinearLayout(activity).apply {
                        orientation = LinearLayout.VERTICAL
                        val p = activity.dpToPx(14)
                        setPadding(p, activity.dpToPx(12), p, activity.dpToPx(12))
                        isFocusable = true
                        isFocusableInTouchMode = true
                        addView(TextView(activity).apply {
                            id = 1002; setTextColor(Color.WHITE); textSize = 15f
                        })
                        addView(TextView(activity).apply {
                            id = 1003
                            setTextColor(Color.parseColor("#BFFFFFFF")); textSize = 12f
                            setPadding(0, activity.dpToPx(4), 0, 0)
                        })
                        onFocusChangeListener = RecordingFocusListener(4, this, activity)
                    }
                // The tag is updated on every bind so it always holds the row's current position.
                row.tag = index
                // Each item is a pair: first is the main line, second the smaller detail line.
                row.findViewById<TextView>(1002)!!.text = activity.items[index].first
                row.findViewById<TextView>(1003)!!.text = activity.items[index].second
                // The background is left alone while the row has focus; otherwise the
                // selectedIndex row gets a translucent white fill and every other row a
                // transparent one.
                if (!row.hasFocus()) {
                    row.setBackgroundColor(if (index == activity.selectedIndex) Color.parseColor("#22FFFFFF") else Color.TRANSPARENT)
                }
                row }
        else -> { val activity = host as StreamingBrowseActivity; val view = convertView
                    ?: LayoutInflater.from(activity).inflate(R.layout.item_streaming_category, parent, false)

                val txtCategoryName = view.findViewById<TextView>(R.id.txtCategoryName)!!
                val txtCategoryCount = view.findViewById<TextView>(R.id.txtCategoryCount)!!

                val category = activity.categories.getOrNull(index) ?: ""
                // Until sourceCache marks a category as loaded the count shows "..."; after that a
                // missing pendingStates entry shows "0".
                val loaded = activity.sourceCache[category] == true
                val total = activity.pendingStates[category] ?: 0

                txtCategoryName.text = category
                txtCategoryCount.text = if (loaded) total.toString() else "..."

                // Selection here compares positions, while the kids branch compares category
                // names.
                val isSelected = index == activity.selectedCategory
                val hasFocus = activity.categoryList.hasFocus() && activity.categoryList.selectedItemPosition == index

                // The selected or focused row gets a white 2 dp stroke; other rows get a faint 1
                // dp stroke, and only the selected row gets the translucent white fill.
                val strokeColor = when {
                    isSelected || hasFocus -> android.graphics.Color.WHITE
                    else -> android.graphics.Color.parseColor("#40FFFFFF")
                }

                val fillColor = when {
                    isSelected -> android.graphics.Color.argb(64, 255, 255, 255)
                    else -> android.graphics.Color.parseColor("#10151D")
                }

                // A new drawable is built per bind, so rows never share mutable background state.
                val bg = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = ActivityHelper.dp(activity, 14).toFloat()
                    setColor(fillColor)
                    setStroke(ActivityHelper.dp(activity, if (isSelected || hasFocus) 2 else 1), strokeColor)
                }

                view.background = bg
                view.isFocusable = false
                view.isFocusableInTouchMode = false
                view.isClickable = false

                view }
        }

    /**
     * Values outside these constants fall through to the streaming category branch in every
     * method.
     */
    companion object {
        const val KIDS_CATEGORIES = 0
        const val MOVIES_CATEGORIES = 1
        const val RECORDINGS = 2
        const val GAME_GRID = 3
        const val VIEWPAGER = 4
        const val SERIES_CATEGORIES = 5
    }
}
