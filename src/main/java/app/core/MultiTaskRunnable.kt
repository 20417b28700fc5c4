/*
 * Packs the arguments for one of several deferred jobs into a single Runnable, chosen by kind, and
 * keeps them in untyped slots that run casts back. Each public constructor fixes the kind and the
 * slot order for its job. The meaning of each slot differs by kind, so a constructor and its
 * matching run branch must change together, or the casts fail at run time. The jobs render a
 * category order list, finish a login, create a native emulator core, list guide entries to
 * schedule, bind TMDB results, and bind a series episode view. The core-creation branch reports
 * its outcome only by posting to the activity's handler.
 */
package app.core

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.pribenia.flix.LoginActivity
import com.pribenia.flix.NativeGameActivity
import com.pribenia.flix.NativeRetroCore
import com.pribenia.flix.PlayerActivityTv
import com.pribenia.flix.Premium4UnifiedActivity
import com.pribenia.flix.SafeImageView
import com.pribenia.flix.SeriesDetailsActivity
import com.pribenia.flix.EpgManager.decodeMaybeBase64 as decodeText
import com.pribenia.flix.EpgManager.formatTime
import com.pribenia.flix.renderCategoryOrderList
import java.io.File
import org.json.JSONObject

/**
 * Holds the kind code, a context slot and five argument slots. Only the secondary constructors
 * call it.
 */
class MultiTaskRunnable private constructor(
    val kind: Int,
    val context: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?
) : Runnable {

    /**
     * This generic constructor is the only way to get kind 0, or any kind above 4. For kind 0,
     * first must be a Dialog, second an ArrayList<CheckableItem>, third a ProgressBar, fourth a
     * LinearLayout and fifth a String.
     */
    constructor(activity: Activity, first: Any?, second: Any?, third: View, fourth: View, fifth: Any?, kind: Int) : this(
        kind,
        activity as Any,
        first,
        second,
        third as Any,
        fourth as Any,
        fifth
    )

    /**
     * Kind 3 slot layout: first holds the dialog, second the guides (may be null), third the hint,
     * fourth the list container and fifth the channel.
     */
    constructor(activity: PlayerActivityTv, dialog: Dialog, listContainer: LinearLayout, guides: List<GuideData>?, hintText: TextView, channel: Channel) : this(
        3,
        activity as Any,
        dialog as Any,
        guides,
        hintText as Any,
        listContainer as Any,
        channel as Any
    )

    /**
     * For kind 2, context holds the PreparedRom rather than the activity, and the activity moves
     * to third.
     */
    constructor(activity: NativeGameActivity, savePath: File, saveRamPath: File, romPath: String, core: String, rom: PreparedRom) : this(
        2,
        rom as Any,
        savePath as Any,
        saveRamPath as Any,
        activity as Any,
        core as Any,
        romPath as Any
    )

    /**
     * Kind 4 slot layout: context holds the activity, first the result list, second the hint
     * TextView, third the View, fourth the image and fifth the callback.
     */
    constructor(receiver: List<*>, hintText: TextView, activityContext: View, dismissible: Premium4UnifiedActivity, image: ImageView, activityContext2: (Any?) -> Any?) : this(
        4,
        dismissible as Any,
        receiver as Any,
        hintText as Any,
        activityContext as Any,
        image as Any,
        activityContext2 as Any
    )

    /**
     * baseUrl is stored last, in fifth, while username goes to first. Branch 1 passes fifth back
     * as the second argument.
     */
    constructor(activity: LoginActivity, baseUrl: String, username: String, password: ArrayList<LinkedHashSet<String>>, method: String, fields: JSONObject) : this(
        1,
        activity as Any,
        username as Any,
        password as Any,
        method as Any,
        fields as Any,
        baseUrl as Any
    )

    override fun run() {
        when (kind) {
            0 -> {
                val receiver = context as Premium4UnifiedActivity
                // Skips rendering once the activity is finishing or destroyed, or once the dialog
                // is no longer showing.
                if (receiver.isFinishing || receiver.isDestroyed || !(first as Dialog).isShowing) return
                renderCategoryOrderList(
                    third as ProgressBar,
                    fourth as LinearLayout,
                    receiver,
                    fifth as String,
                    second as ArrayList<CheckableItem>
                )
            }
            1 -> LoginActivity.loginWithResolvedDetails(
                context as LoginActivity,
                fifth as String,
                first as String,
                second as ArrayList<LinkedHashSet<String>>,
                third as String,
                fourth as JSONObject
            )
            2 -> {
                val p = context as PreparedRom
                val savePath = first as File
                val savePathTmp = second as File
                val activityRef = third as NativeGameActivity
                val core = fourth as String
                val romPath = fifth as String
                try {
                    val romAbsolute = p.file.absolutePath
                    val savePathTemp = savePath.absolutePath
                    val saveRam = savePathTmp.absolutePath
                    // PS1 switches to the low-memory mode when free RAM is at most 180 MB
                    val low = if (core != "ps1") {
                        activityRef.memoryMode
                    } else {
                        try {
                            val am = activityRef.getSystemService("activity") as? ActivityManager
                            val mi = ActivityManager.MemoryInfo()
                            am?.getMemoryInfo(mi)
                            // The range starts at 1, so an availMem of 0, which is what an
                            // unfilled MemoryInfo holds when am is null, does not count as low
                            // memory. For example, 150_000_000 gives true and 200_000_000 gives
                            // false.
                            mi.availMem in 1L..180_000_000L
                        } catch (e: Exception) {
                            false
                        }
                    }
                    // Without netplay, the core is created for 2 players.
                    val maxPlayers = if (activityRef.netplayEnabled) activityRef.netplayMaxPlayers else 2
                    val handle = try {
                        NativeRetroCore.nativeCreate(romPath, romAbsolute, savePathTemp, saveRam, low, maxPlayers, false)
                    } catch (e: Throwable) {
                        activityRef.handler.post(ErrorReporter(activityRef, e, 1))
                        return
                    }
                    val h = activityRef.handler
                    // A zero handle goes to ActionRunnable. A non-zero handle is stored in
                    // coreHandle before DeferredAction is posted, so the field is already set when
                    // that action runs.
                    if (handle == 0L) {
                        h.post(ActionRunnable(activityRef, core, romPath, p, 3))
                    } else {
                        activityRef.coreHandle = handle
                        h.post(DeferredAction(activityRef, core, handle, 3))
                    }
                } catch (e: Throwable) {
                    activityRef.handler.post(ErrorReporter(activityRef, e, 1))
                }
            }
            3 -> {
                val actualReceiver = context as PlayerActivityTv
                val dialog = first as Dialog
                if (actualReceiver.isFinishing || actualReceiver.isDestroyed || !dialog.isShowing) return
                (fourth as LinearLayout).removeAllViews()
                // A null guide list becomes empty and ends with the "no programming" hint.
                val receiver = second as List<GuideData>? ?: emptyList()
                // Keeps only entries with a positive startSec, then takes the first 24 in list
                // order. For example, 30 entries with 5 zero starts leave 25, and 24 of them are
                // shown.
                val listB = receiver.filter { it.startSec > 0L }
                val listA = listB.take(24)
                if (listA.isEmpty()) {
                    (third as TextView).setText("Sem programação disponível.")
                    return
                }
                (third as TextView).setText("Escolha uma programação para agendar")
                listA.forEach { guide ->
                    val decoded = decodeText(guide.title) ?: ""
                    val titleText = if (decoded.isBlank()) "Sem título" else decoded
                    val startSec = guide.startSec
                    val times = formatTime(startSec) + " - " + formatTime(guide.stopSec)
                    val scheduled = fifth as Channel
                    val streamId = scheduled.streamId()
                    // A row reads as scheduled only when the channel's streamId is positive and a
                    // stored item has the same streamId and start. loadScheduled is called again
                    // for each row.
                    val scheduled2 = streamId > 0 && startSec > 0L &&
                        Coroutines.loadScheduled(actualReceiver).any { item -> item.streamId == streamId && item.start == startSec }
                    val scheduledText = if (scheduled2) "Agendado" else "Agendar"
                    val rowLayout = LinearLayout(actualReceiver).apply {
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(actualReceiver.dp(12), actualReceiver.dp(9), actualReceiver.dp(12), actualReceiver.dp(9))
                        background = GradientDrawable().apply {
                            cornerRadius = actualReceiver.dp(16).toFloat()
                            setColor(Color.parseColor("#221E2530"))
                            setStroke(actualReceiver.dp(1), Color.parseColor("#44FFFFFF"))
                        }
                        isClickable = true
                        isFocusable = true
                    }
                    val txtLabel = TextView(actualReceiver).apply {
                        text = "$times\n$titleText"
                        setTextColor(Color.WHITE)
                        textSize = 13f
                        maxLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                    }
                    val btn = TextView(actualReceiver).apply {
                        text = scheduledText
                        setTextColor(Color.WHITE)
                        textSize = 12f
                        gravity = Gravity.CENTER
                        setTypeface(typeface, Typeface.BOLD)
                        background = PlayerActivityTv.makeBadgeBackground(actualReceiver, false)
                        setPadding(actualReceiver.dp(10), actualReceiver.dp(8), actualReceiver.dp(10), actualReceiver.dp(8))
                        isFocusable = true
                        isFocusableInTouchMode = true
                        isClickable = true
                        setOnFocusChangeListener(FocusStyleListener2(actualReceiver, 6))
                    }
                    // The button and the row get listeners with identical arguments except the
                    // last code: 0 for the button, 1 for the row.
                    btn.setOnClickListener(ScheduleClickListener(actualReceiver, scheduled, guide, btn, dialog, 0))
                    // A width of 0 with weight 1 lets the label fill whatever the button leaves.
                    // The -2 height is WRAP_CONTENT.
                    rowLayout.addView(txtLabel, LinearLayout.LayoutParams(0, -2, 1f))
                    // The button has a fixed size of 96 by 42 dp, with 8 dp of space after the
                    // label.
                    rowLayout.addView(btn, LinearLayout.LayoutParams(actualReceiver.dp(96), actualReceiver.dp(42)).apply { leftMargin = actualReceiver.dp(8) })
                    rowLayout.setOnClickListener(ScheduleClickListener(actualReceiver, scheduled, guide, btn, dialog, 1))
                    (fourth as LinearLayout).addView(
                        rowLayout,
                        LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = actualReceiver.dp(7) }
                    )
                }
            }
            4 -> {
                // With no results, the title becomes "TMDB" and the view is dimmed only when the
                // title is blank or still reads "Carregando...". Any other title is left as it is.
                if ((first as List<*>).isEmpty()) {
                    val curTitle = (second as TextView).text
                    if (curTitle.isNullOrBlank() || (second as TextView).text == "Carregando...") {
                        (second as TextView).text = "TMDB"
                        (second as TextView).isSelected = true
                        (third as View).alpha = 0.55f
                    }
                    return
                }
                val receiverAc = context as Premium4UnifiedActivity
                // Non-empty results are handed to the activity along with the view, image, title
                // and callback slots.
                receiverAc.bindTmdbResults(
                    third as View,
                    fourth as ImageView,
                    second as TextView,
                    first as List<*>,
                    fifth as ((Any?) -> Any?)
                )
            }
            else -> {
                (context as SeriesDetailsActivity).bindEpisodeView(
                    first as SeriesEpisodeInfo,
                    second as SeriesSeasonInfo,
                    third as SafeImageView,
                    fourth as TextView,
                    fifth as TextView
                )
            }
        }
    }
}
