/*
 * RecyclerView adapter that serves one of two fixed modes, set by which public constructor is
 * used. In mode 0 the items are ClassificationRow values (headers, standings rows, matches,
 * messages) shown with inflated layouts, and clicking a match calls the listener lambda kept in
 * host. In mode 1 the items are Channel values for PlayerActivityTv; each row is built in code as
 * a heart label whose fill and outline follow the activity's channelIndex and focusArea.
 * getItemViewType, onCreateViewHolder and onBindViewHolder must agree on the same type codes,
 * because the bind step casts holders without checking. Match times are parsed and shown in the
 * America/Sao_Paulo time zone whatever the device's zone.
 */
package app.core

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pribenia.flix.CatalogDatabase
import com.pribenia.flix.PlayerActivityTv
import com.pribenia.flix.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

// Modo 0: classificação e jogos; modo 1: lista de canais do player.
class StandingsAdapter private constructor(
    val viewType: Int,
    val items: ArrayList<*>,
    val host: Any
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mode 0: the host is the match click callback, which onBindViewHolder later casts back and
     * invokes.
     */
    constructor(
        items: ArrayList<*>,
        listener: (MatchInfo) -> Unit
    ) : this(0, items, listener)

    /**
     * Mode 1: the host is the player activity, read during binding for channelIndex, focusArea and
     * dp.
     */
    constructor(
        tv: PlayerActivityTv,
        items: ArrayList<Channel>
    ) : this(1, items, tv)

    companion object {
        // Truncates rather than rounds; for example 8 dp at density 2.75 gives 22.0 px, and 3 dp
        // at 1.5 gives 4 px from 4.5.
        fun dpToPx(context: Context, dp: Int): Int {
            return (dp * context.resources.displayMetrics.density).toInt()
        }
        // Returns epoch milliseconds for the item's date and time, or null when no format matches
        // or anything throws.
        fun parseMatchTime(item: MatchInfo): Long? {
            return try {
                val rawDate = item.date.trim()
                // A blank time is treated as midnight, so a row with only a date still parses.
                val rawTime = item.time.trim().ifBlank { "00:00" }

                // Patterns are tried in this order; the first that parses the whole "date time"
                // string wins.
                val formats = listOf(
                    "yyyy-MM-dd HH:mm",
                    "dd/MM/yyyy HH:mm",
                    "yyyy/MM/dd HH:mm",
                    "dd-MM-yyyy HH:mm"
                )

                // firstNotNullOfOrNull stops at the first pattern that yields a value; a parse
                // failure in one pattern becomes null and moves on to the next.
                formats.firstNotNullOfOrNull { pattern ->
                    try {
                        val sdf = SimpleDateFormat(
                            pattern,
                            Locale("pt", "BR")
                        ).apply {
                            timeZone = TimeZone.getTimeZone("America/Sao_Paulo")
                            // Strict parsing rejects out-of-range fields such as a month of 13
                            // instead of rolling them over, and that failure lets the next pattern
                            // be tried.
                            isLenient = false
                        }

                        sdf.parse("$rawDate $rawTime")?.time
                    } catch (_: Exception) {
                        null
                    }
                }
            } catch (_: Exception) {
                null
            }
        }

    }

    override fun getItemCount(): Int = items.size

    /**
     * Only mode 0 has several row kinds; mode 1 returns the default type, and onCreateViewHolder
     * ignores the type in that mode anyway.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            0 -> {
                // These codes (0 header, 1 standing, 2 match, 3 message) pick both the layout in
                // onCreateViewHolder and the cast in onBindViewHolder.
                when (items[position] as ClassificationRow) {
                    is HeaderItem -> 0
                    is StandingItem -> 1
                    is MatchItem -> 2
                    else -> 3 // MessageItem; ClassificationRow is a Java class, so the when needs an else
                }
            }
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (viewType == 1) {
            val h = holder as HeaderViewHolder
            // The adapter position is used directly as the channel index, so the list must match
            // the activity's channel order one to one.
            val absPos = position
            val item = items[absPos] as Channel
            val act = host as PlayerActivityTv
            // Selection is read from the activity at bind time, so the highlight changes only when
            // this row is bound again.
            val isSelected = act.channelIndex == absPos
            val resolved = item
            // A database helper is made for each bind to check whether the channel URL is a live
            // favourite; any error shows it as not favourite.
            val isFav = try { CatalogDatabase(act).isFavorite("live", resolved.url) } catch (_: Exception) { false }
            h.label.text = if (isFav) "♥" else "♡"
            // Destaque só quando o canal selecionado está com o foco na área 4
            val anyFocused = isSelected && act.focusArea == 4
            h.label.apply {
                try {
                    setTextColor(android.graphics.Color.WHITE)
                    textSize = if (this.text?.toString() == "♥" || this.text?.toString() == "♡") 14f else 9.5f
                    setTypeface(typeface, android.graphics.Typeface.BOLD)
                    includeFontPadding = false
                    gravity = android.view.Gravity.CENTER
                    maxLines = 1
                    ellipsize = android.text.TextUtils.TruncateAt.END
                    // When the selected channel is focused the label gets a lighter fill and a 2
                    // dp white outline; otherwise a dark translucent fill and a 1 dp faint white
                    // outline.
                    background = android.graphics.drawable.GradientDrawable().apply {
                        shape = android.graphics.drawable.GradientDrawable.RECTANGLE
                        cornerRadius = act.dp(9).toFloat()
                        setColor(android.graphics.Color.parseColor(if (anyFocused) "#38FFFFFF" else "#18000000"))
                        setStroke(act.dp(if (anyFocused) 2 else 1), if (anyFocused) android.graphics.Color.WHITE else android.graphics.Color.parseColor("#55FFFFFF"))
                    }
                    // sem padding vertical
                    setPadding(act.dp(3), 0, act.dp(3), 0)
                    isClickable = true
                    // The label handles clicks but never takes focus, so D-pad focus is left to
                    // the activity's own focus areas.
                    isFocusable = false; isFocusableInTouchMode = false
                } catch (_: Exception) {}
            }
            // The heart and the rest of the row get separate listeners, each carrying this
            // position and its own mode number.
            h.label.setOnClickListener(ChannelClickListener(act, absPos, item, 3))
            h.container.setOnClickListener(PlayerClickListener2(absPos, 1, act))
            // Returning here keeps channel rows out of the classification casts below.
            return
        }

        when (val item = items[position] as ClassificationRow) {
            is HeaderItem -> {
                // These holder casts are safe only while the type codes above line up with the
                // holders built in onCreateViewHolder.
                val vh = holder as HeaderVH
                vh.title.text = item.title
                vh.title.textSize = 20f
                vh.title.setTextColor(Color.WHITE)
            }

            is MessageItem -> {
                val vh = holder as MessageVH
                vh.message.text = item.title
                vh.message.setTextColor(Color.parseColor("#D7D7D7"))
            }

            is StandingItem -> {
                val vh = holder as StandingVH
                val standing = item.item

                vh.position.text = standing.position
                vh.team.text = standing.teamName
                vh.points.text = standing.points
                vh.played.text = standing.played
                vh.wins.text = standing.wins
                vh.draws.text = standing.draws
                vh.losses.text = standing.losses
                vh.goalDifference.text = standing.goalDifference

                (Glide.with(vh.itemView.context)
                    .load(standing.logo)
                    .dontAnimate())
                    .into(vh.logo)
            }

            is MatchItem -> {
                val vh = holder as GameVH
                val gameItem = item.item
                // With a parsable kickoff time the status comes from the clock; without one it
                // falls back to the provider's status text.
                val liveStatus = run {
                    val matchTimeMillis = parseMatchTime(gameItem)

                    if (matchTimeMillis != null) {
                        val now = System.currentTimeMillis()

                        if (now >= matchTimeMillis) {
                            // Whole minutes since kickoff: 10 gives "1º tempo 11'", 50 gives
                            // "Intervalo", 70 gives "2º tempo 11'" (70 − 59), and 105 or more
                            // gives "Encerrado". A kickoff still in the future yields an empty
                            // status.
                            val elapsedMinutes = ((now - matchTimeMillis) / 60000L).toInt().coerceAtLeast(0)
                            when {
                                elapsedMinutes < 45 -> "Ao vivo • 1º tempo ${elapsedMinutes + 1}'"
                                elapsedMinutes < 60 -> "Ao vivo • Intervalo"
                                elapsedMinutes < 105 -> "Ao vivo • 2º tempo ${elapsedMinutes - 59}'"
                                else -> "Encerrado"
                            }
                        } else {
                            ""
                        }
                    } else {
                        val status = gameItem.status

                        when {
                            status.isBlank() -> ""
                            // A "scheduled" status is hidden, because the schedule time already
                            // shows that the match has not started.
                            status.equals("Agendado", ignoreCase = true) -> ""
                            else -> status
                        }
                    }
                }
                val categoryName = gameItem.category.ifBlank { "Futebol" }
                vh.category.apply {
                    text = categoryName
                    setTextColor(Color.WHITE)
                }

                // Used when parsing fails: the non-blank raw date and time joined by a bullet, or
                // an empty string if both are blank.
                val fallbackScheduleTimeText = listOf(gameItem.date, gameItem.time)
                    .filter { part -> part.isNotBlank() }
                    .joinToString(" • ")

                // The time is parsed a second time here and reformatted as day/month and hour in
                // São Paulo time; if it cannot be parsed, the raw fallback is used, or "Horário
                // indisponível" when that is blank too.
                val scheduleTimeText = parseMatchTime(gameItem)
                    ?.let { millis ->
                        try {
                            // Horário forçado para o fuso de Brasília (America/Sao_Paulo),
                            // independente do fuso do aparelho.
                            val sdf = java.text.SimpleDateFormat(
                                "dd/MM • HH:mm",
                                java.util.Locale("pt", "BR")
                            ).apply {
                                timeZone = java.util.TimeZone.getTimeZone("America/Sao_Paulo")
                            }

                            sdf.format(java.util.Date(millis))
                        } catch (_: Exception) {
                            fallbackScheduleTimeText
                        }
                    }
                    ?: fallbackScheduleTimeText.ifBlank { "Horário indisponível" }

                // Blank parts are dropped, so a future match shows only its time, while a live one
                // shows time, bullet and live status.
                val statusText = listOf(
                    scheduleTimeText,
                    liveStatus
                )
                    .filter { part -> part.isNotBlank() }
                    .joinToString(" • ")

                vh.status.apply {
                    text = statusText
                    // Text turns green only for live matches, based on liveStatus rather than on
                    // the combined text.
                    setTextColor(Color.parseColor(if (liveStatus.contains("Ao vivo", ignoreCase = true)) "#7CFFB2" else "#D6D6D6"))
                }

                 vh.homeTeam.text = gameItem.homeTeam
                vh.awayTeam.text = gameItem.awayTeam

                val homeName = gameItem.homeScore
                val awayName = gameItem.awayScore
                // A score appears only when both sides are present; one missing side shows "vs".
                vh.score.text = if (homeName.isBlank() || awayName.isBlank()) {
                    "vs"
                } else {
                    "$homeName x $awayName"
                }

                vh.channel.text = gameItem.channel.ifBlank {
                    "Sem canal informado"
                }

                // host is the (MatchInfo) -> Unit passed to the mode 0 constructor, so a tap sends
                // this row's match to that callback.
                vh.itemView.setOnClickListener { (host as (MatchInfo) -> Unit).invoke(gameItem) }

                vh.itemView.setOnTouchListener(ItemTouchListener(0))

                (Glide.with(vh.itemView.context)
                    .load(gameItem.homeLogo)
                    .dontAnimate())
                    .into(vh.homeLogo)

                (Glide.with(vh.itemView.context)
                    .load(gameItem.awayLogo)
                    .dontAnimate())
                    .into(vh.awayLogo)

                // GONE rather than INVISIBLE, so a match with no competition logo takes no space
                // for it.
                val competition = gameItem.competitionLogo
                if (competition.isBlank()) {
                    vh.competitionLogo.visibility = View.GONE
                } else {
                    vh.competitionLogo.visibility = View.VISIBLE
                    (Glide.with(vh.itemView.context)
                        .load(competition)
                        .dontAnimate())
                        .into(vh.competitionLogo)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The adapter mode, not the viewType argument, decides this path; every channel row gets
        // the same code-built holder.
        if (this.viewType == 1) {
            val act = host as PlayerActivityTv
            val row = LinearLayout(act).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                // Each row is 78 dp tall with 4 dp vertical padding, and clipping is off so the
                // label's outline is not cut at the row edge.
                setPadding(act.dp(0), act.dp(4), act.dp(2), act.dp(4))
                clipChildren = false
                clipToPadding = false
                isFocusable = false
                isFocusableInTouchMode = false
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    act.dp(78)
                ).apply { setMargins(act.dp(0), act.dp(3), act.dp(4), act.dp(3)) }
            }

             val heart = android.widget.TextView(act).apply {
                text = "♡"
                setTextColor(android.graphics.Color.WHITE)
                textSize = 14f
                setTypeface(typeface, android.graphics.Typeface.BOLD)
                includeFontPadding = false
                gravity = android.view.Gravity.CENTER
                maxLines = 1
                ellipsize = android.text.TextUtils.TruncateAt.END
                isClickable = true
                isFocusable = false; isFocusableInTouchMode = false
                minWidth = act.dp(36)
            }
            // The heart is fixed at 36 dp wide and fills the row's height.
            row.addView(heart, LinearLayout.LayoutParams(
                act.dp(36),
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
            // onBindViewHolder reads this holder's label and container, here the heart and the
            // row.
            return HeaderViewHolder(row, heart)
        }
        val context = parent.context

        val inflater = LayoutInflater.from(context)

        // attachToRoot is false because RecyclerView attaches the view itself; inflating with the
        // parent still gives RecyclerView layout params.
        val view =
            when (viewType) {
                0 -> inflater.inflate(
                    R.layout.item_classificacao_header,
                    parent,
                    false
                )

                1 -> inflater.inflate(
                    R.layout.item_classificacao,
                    parent,
                    false
                )

                2 -> inflater.inflate(
                    R.layout.item_classificacao_jogo,
                    parent,
                    false
                )

                else -> inflater.inflate(
                    R.layout.item_classificacao_message,
                    parent,
                    false
                )
            }

        // Treated as TV when the UI mode is television or the smallest width is at least 700 dp,
        // so large tablets get TV spacing too.
        val isTvLayout = (
            context.resources.configuration.uiMode
                and android.content.res.Configuration.UI_MODE_TYPE_MASK
            ) == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION ||
            context.resources.configuration.smallestScreenWidthDp >= 700

        // Despite its name this value becomes the side padding: 8 dp off TV, and on TV 14 dp for
        // matches or 16 dp for other rows.
        val standingsHorizontalMargin = dpToPx(
            context,
            if (!isTvLayout) 8 else if (viewType == 2) 14 else 16
        )
        // Match rows sit 6 dp from the row above; all other types use 8 dp.
        val standingsTopMargin = dpToPx(
            context,
            when (viewType) {
                2 -> 6
                1 -> 8
                else -> 8
            }
        )
        // Bottom spacing: 10 dp for messages, 6 dp for matches, 8 dp for standings and 6 dp for
        // headers.
        val standingsBottomMargin = dpToPx(
            context,
            when (viewType) {
                3 -> 10
                2 -> 6
                1 -> 8
                else -> 6
            }
        )

        // The cast holds because the view was inflated against the RecyclerView, whose layout
        // params extend MarginLayoutParams. Side margins are cleared so horizontal spacing comes
        // only from padding.
        val standingsLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        standingsLayoutParams.leftMargin = 0
        standingsLayoutParams.rightMargin = 0
        standingsLayoutParams.topMargin = standingsTopMargin
        standingsLayoutParams.bottomMargin = standingsBottomMargin
        view.layoutParams = standingsLayoutParams

        view.setPadding(
            standingsHorizontalMargin,
            dpToPx(context, 10),
            standingsHorizontalMargin,
            dpToPx(context, 10)
        )

        if (viewType == 1) {
            // Minimum heights keep standings rows at 72 dp and match rows at 76 dp on TV or 64 dp
            // otherwise, even with short content.
            view.minimumHeight = dpToPx(context, 72)
        } else if (viewType == 2) {
            view.minimumHeight = dpToPx(context, if (isTvLayout) 76 else 64)
        }

        // Títulos e mensagens não entram no fluxo de foco.
        // Somente as linhas da classificação e os jogos recebem contorno
        // ao ganhar foco.
        if (viewType == 0 || viewType == 3) {
            view.isFocusable = false
            view.isFocusableInTouchMode = false
            view.background = null
        } else {
            view.isFocusable = true
            view.isFocusableInTouchMode = true

            // Both drawables are made once per holder and swapped on focus. Stroke widths 2 and 4
            // are raw pixels, not dp, so they look thinner on dense screens.
            val normalBackground = GradientDrawable().apply {
                cornerRadius = dpToPx(view.context, 16).toFloat()
                setColor(Color.parseColor("#1C111111"))
                setStroke(2, Color.argb(40, 255, 255, 255))
            }

            val focusedBackground = GradientDrawable().apply {
                cornerRadius = dpToPx(view.context, 16).toFloat()
                setColor(Color.parseColor("#26181818"))
                setStroke(4, Color.WHITE)
            }

            view.background = normalBackground

            view.setOnFocusChangeListener { focused, hasFocus ->
                focused.background = if (hasFocus) focusedBackground else normalBackground
            }
        }

        // Holder classes follow the same type codes that onBindViewHolder casts against.
        return when (viewType) {
            0 -> HeaderVH(view)
            1 -> StandingVH(view)
            2 -> GameVH(view)
            else -> MessageVH(view)
        }
    }
}
