/*
 * Builds and shows a details dialog for one ClassificacaoItem, invoked as a one-argument callback
 * with the chosen match. It first derives a visible status text from the activity's resolveStatus
 * result, and that text decides which main button appears: "Assistir" for live matches, "Agendar"
 * for upcoming ones, or an "Encerrado" button that only shows a toast, always followed by
 * "Fechar". Watching may open a second dialog that lists up to eight playable channels, and
 * scheduling hands the kickoff time and the match's channel to GameScheduleHelper. Every view is
 * built in code on the activity and sized after show(), and any exception while building falls
 * back to a toast with the team names.
 */
package com.pribenia.flix

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.core.ClassificacaoData
import app.core.ClassificacaoItem

/**
 * Holds only the activity; every lookup, helper and dp conversion goes through it, so one instance
 * can serve any number of matches.
 */
internal class ShowMatchDialogAction(
    private val activity: ClassificacaoActivity
) : Function1<ClassificacaoItem, Unit> {
    /**
     * The whole body runs inside one try, so a failure in status resolution, color parsing or an
     * activity helper ends in the fallback toast instead of a crash; code inside the button
     * lambdas runs later on click, outside this try.
     */
    override fun invoke(match: ClassificacaoItem) {
        try {
            val statusInfo =
                activity.resolveStatus(match)

            // startTimeMillis is nullable; null means no start time is known, and the when below
            // then falls back to the match's own status text.
            val rawStatus =
                statusInfo.startTimeMillis

            // Checks run in priority order: an explicit label wins, then a missing time, then the
            // clock. Example: with no label, a start at 20:00 and the clock at 19:30 gives "Vai
            // começar", while the clock at 20:05 gives "Encerrado".
            val visibleStatus = when {
                statusInfo.hasLabel ->
                    statusInfo.label

                rawStatus == null -> {
                    // A blank status text, or one equal to "Agendado" in any letter case, becomes
                    // "Horário indisponível"; any other text, such as a live marker, is shown as
                    // given.
                    match.statusText
                        .takeUnless {
                            it.isBlank()
                        }
                        ?.takeUnless {
                            it.equals(
                                "Agendado",
                                ignoreCase = true
                            )
                        }
                        ?: "Horário indisponível"
                }

                // Only a strictly later start gives "Vai começar"; a clock exactly at the start
                // time already yields "Encerrado".
                System.currentTimeMillis() < rawStatus ->
                    "Vai começar"

                else ->
                    "Encerrado"
            }

            // Created before the buttons so that their click lambdas can capture and dismiss it.
            val dialog = Dialog(activity)

            // Padding and corner radius go through activity.dp; the channel picker below repeats
            // this same root styling.
            val root = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(
                    activity.dp(22),
                    activity.dp(20),
                    activity.dp(22),
                    activity.dp(18)
                )
                // The rounded dark background stands in for the window frame, which is made
                // transparent after setContentView so only this shape shows.
                background = GradientDrawable().apply {
                    cornerRadius = activity.dp(24).toFloat()
                    setColor(
                        Color.parseColor("#F0151515")
                    )
                    setStroke(
                        activity.dp(1),
                        Color.parseColor("#66FFFFFF")
                    )
                }
            }

            // The title wraps to at most two lines of "home x away".
            val titleText = TextView(activity).apply {
                text =
                    match.homeTeam + " x " + match.awayTeam
                setTextColor(
                    Color.WHITE
                )
                textSize = 20f
                typeface = Typeface.DEFAULT_BOLD
                gravity = Gravity.CENTER
                maxLines = 2
            }

            // Joins the sport, defaulting to "Futebol", the activity's match info and the status,
            // dropping any blank part. Example: sport "", info "Rodada 3" and status "Vai começar"
            // give "Futebol  •  Rodada 3  •  Vai começar".
            val detailsText = TextView(activity).apply {
                text =
                    listOf(
                        match.sport.ifBlank {
                            "Futebol"
                        },
                        activity.matchInfo(match),
                        visibleStatus
                    )
                    .filter {
                        it.isNotBlank()
                    }
                    .joinToString("  •  ")

                // The green live color and the "Assistir" button both depend only on the text
                // containing "Ao vivo". That text can come only from the status label or the
                // match's status text, never from the time comparison.
                setTextColor(
                    if (
                        visibleStatus.contains(
                            "Ao vivo",
                            ignoreCase = true
                        )
                    ) {
                        Color.parseColor("#7CFFB2")
                    } else {
                        Color.parseColor("#DDFFFFFF")
                    }
                )

                textSize = 13f
                gravity = Gravity.CENTER
                setPadding(
                    0,
                    activity.dp(8),
                    0,
                    activity.dp(14)
                )
            }

            // channels is treated as one display string; a blank value shows a placeholder instead
            // of an empty "Canais:" line.
            val channelText = TextView(activity).apply {
                text =
                    if (match.channels.isBlank()) {
                        "Canal não informado"
                    } else {
                        "Canais: ${match.channels}"
                    }

                setTextColor(
                    Color.parseColor("#CCFFFFFF")
                )

                textSize = 12f
                gravity = Gravity.CENTER
                setPadding(
                    0,
                    0,
                    0,
                    activity.dp(16)
                )
            }

            // Horizontal row that holds the single main action followed by the close button.
            val actions = LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
            }

            // Built up front while still inside the try, so a failure here ends in the fallback
            // toast rather than surfacing from the schedule click.
            val currentEvent =
                activity.buildScheduledGame(match)

            // Exactly one main button is added. The order of checks matters because "Ao vivo" is
            // matched with contains, while "Vai começar" must match the whole text.
            when {
                visibleStatus.contains(
                    "Ao vivo",
                    ignoreCase = true
                ) -> {
                    // The click first closes the details dialog, then turns the activity's channel
                    // names for this match into playable entries.
                    actions.addView(
                        activity.createActionButton(
                            text = "Assistir",
                            bg = Color.parseColor("#A90000"),
                            action = {
                                dialog.dismiss()

                                val availableChannels =
                                    activity.channelNames(match)
                                        .mapNotNull { channelName ->
                                            val channel =
                                                activity.findChannel(channelName)

                                            // Holds the found channel's stream URL, or an empty
                                            // string when the lookup returns null; blank results
                                            // make the lambda return null, and mapNotNull drops
                                            // them so that only channels with a URL remain.
                                            val safeChannelName =
                                                channel?.streamUrl.orEmpty()

                                            if (safeChannelName.isBlank()) {
                                                null
                                            } else {
                                                // The name and category fall back to the listed
                                                // channel name and the match's category when the
                                                // found channel's values are missing or blank; the
                                                // URL, logo and channel object come from the lookup.
                                                // Example: a found channel with an empty name,
                                                // listed as "TV X", is shown as "TV X".
                                                ClassificacaoData(
                                                    channel
                                                        ?.name
                                                        ?.takeIf {
                                                            it.isNotBlank()
                                                        }
                                                        ?: channelName,
                                                    channel
                                                        ?.category
                                                        ?.takeIf {
                                                            it.isNotBlank()
                                                        }
                                                        ?: match.category,
                                                    safeChannelName,
                                                    channel?.logoUrl.orEmpty(),
                                                    channel
                                                )
                                            }
                                        }

                                // Com um canal ou nenhum, abre direto o canal do jogo sem perguntar
                                if (availableChannels.size <= 1) {
                                    // With zero or one playable entry, findMatchChannel chooses
                                    // the channel instead of the filtered list. A null result or
                                    // one with a blank URL only shows a toast, and the details
                                    // dialog is already closed either way.
                                    val exactChannel =
                                        activity.findMatchChannel(match)

                                    if (exactChannel == null || exactChannel.url.isBlank()) {
                                        Toast.makeText(
                                            activity,
                                            "Canal do jogo não encontrado",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        activity.playChannel(match, exactChannel)
                                    }
                                    // Returning from the click lambda here means the picker dialog
                                    // is never built.
                                    return@createActionButton
                                }

                                val channelDialog = Dialog(activity)

                                val channelRoot = LinearLayout(activity).apply {
                                    // The picker uses the same padding, rounded background and
                                    // stroke as the details dialog.
                                    orientation = LinearLayout.VERTICAL
                                    setPadding(
                                        activity.dp(22),
                                        activity.dp(20),
                                        activity.dp(22),
                                        activity.dp(18)
                                    )
                                    background = GradientDrawable().apply {
                                        cornerRadius = activity.dp(24).toFloat()
                                        setColor(
                                            Color.parseColor("#F0151515")
                                        )
                                        setStroke(
                                            activity.dp(1),
                                            Color.parseColor("#66FFFFFF")
                                        )
                                    }
                                }

                                val channelTitle = TextView(activity).apply {
                                    // The title and subtitle are children 0 and 1 of the picker,
                                    // so child 2 is the first channel row, which receives focus
                                    // once the picker is shown.
                                    text = "Assistir canal"
                                    setTextColor(
                                        Color.WHITE
                                    )
                                    textSize = 20f
                                    typeface = Typeface.DEFAULT_BOLD
                                    gravity = Gravity.CENTER
                                }

                                channelRoot.addView(channelTitle)

                                val channelSubtitle = TextView(activity).apply {
                                    text =
                                        "${match.homeTeam} x ${match.awayTeam}"

                                    setTextColor(
                                        Color.parseColor("#CCFFFFFF")
                                    )

                                    textSize = 13f
                                    gravity = Gravity.CENTER
                                    setPadding(
                                        0,
                                        activity.dp(6),
                                        0,
                                        activity.dp(12)
                                    )
                                }

                                channelRoot.addView(channelSubtitle)

                                availableChannels
                                    .take(8)
                                    .forEach { channel ->
                                        channelRoot.addView(
                                            TextView(activity).apply {
                                                // Each row shows the resolved name; only the first
                                                // eight entries become rows, so any further channels
                                                // are not listed.
                                                text =
                                                    channel.name
                                                textSize = 15f
                                                setTextColor(Color.WHITE)
                                                gravity = Gravity.CENTER_VERTICAL
                                                // The focus flags let keyboard or remote navigation
                                                // move between rows; the channel rows get a
                                                // DialogFocusListener built with 2, and the close
                                                // row gets one built with 3.
                                                isFocusable = true
                                                isFocusableInTouchMode = true
                                                isClickable = true
                                                setPadding(
                                                    activity.dp(14),
                                                    activity.dp(11),
                                                    activity.dp(14),
                                                    activity.dp(11)
                                                )
                                                background =
                                                    activity.createBackground(
                                                        bg = ActivityHelper.accentInkColor(),
                                                        round = false
                                                    )

                                                onFocusChangeListener =
                                                    DialogFocusListener(activity, 2)

                                                // The picker is closed before playback starts, so no
                                                // dialog is left open over the player.
                                                setOnClickListener {
                                                    channelDialog.dismiss()
                                                    activity.playChannel(match, channel)
                                                }
                                            }
                                        )
                                    }

                                channelRoot.addView(
                                    TextView(activity).apply {
                                        // The final row only closes the picker, without playing
                                        // anything.
                                        text = "Fechar"
                                        setTextColor(
                                            Color.WHITE
                                        )
                                        textSize = 14f
                                        gravity = Gravity.CENTER
                                        isFocusable = true
                                        isFocusableInTouchMode = true
                                        isClickable = true
                                        setPadding(
                                            activity.dp(14),
                                            activity.dp(11),
                                            activity.dp(14),
                                            activity.dp(11)
                                        )
                                        background =
                                            activity.createBackground(
                                                bg = Color.parseColor("#777777"),
                                                round = false
                                            )

                                        onFocusChangeListener =
                                            DialogFocusListener(activity, 3)

                                        setOnClickListener {
                                            channelDialog.dismiss()
                                        }
                                    }
                                )

                                channelDialog.setContentView(channelRoot)

                                channelDialog.window?.setBackgroundDrawableResource(
                                    android.R.color.transparent
                                )

                                channelDialog.show()

                                channelDialog.window?.setLayout(
                                    (
                                        activity.resources.displayMetrics.widthPixels *
                                            if (
                                                activity.resources
                                                    .configuration
                                                    .smallestScreenWidthDp < 700
                                            ) {
                                                // The width is 86% of the screen when the smallest
                                                // width is under 700 dp, otherwise 34%, truncated by
                                                // toInt. Example: a 1920 px screen at 720 dp gives
                                                // 652 px; the height wraps its content.
                                                0.86f
                                            } else {
                                                0.34f
                                            }
                                    ).toInt(),

                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )

                                channelRoot
                                    .getChildAt(2)
                                    ?.requestFocus()
                            }
                        )
                    )
                }

                // Scheduling is offered only when the whole status equals "Vai começar", whether
                // it came from the clock check or from a label or status text with that wording.
                visibleStatus.equals(
                    "Vai começar",
                    ignoreCase = true
                ) -> {
                    actions.addView(
                        activity.createActionButton(
                            text = "Agendar",
                            bg = ActivityHelper.accentInkColor(),
                            action = {
                                val exactChannel =
                                    activity.findMatchChannel(match)

                                val safeKickoffMillis =
                                    rawStatus

                                if (
                                    exactChannel == null ||
                                    safeKickoffMillis == null ||
                                    safeKickoffMillis <=
                                    System.currentTimeMillis()
                                ) {
                                    Toast.makeText(
                                        activity,
                                        "Não foi possível agendar este jogo",
                                        Toast.LENGTH_SHORT
                                    ).show()

                                    // The start time is checked again at click time, since the
                                    // dialog may stay open past kickoff; a missing channel or
                                    // start time also aborts with a toast and leaves the dialog
                                    // open.
                                    return@createActionButton
                                }

                                GameScheduleHelper
                                    .scheduleGameAlarm(
                                        activity,
                                        currentEvent,
                                        exactChannel,
                                        safeKickoffMillis
                                    )

                                Toast.makeText(
                                    activity,
                                    "Alerta programado",
                                    Toast.LENGTH_SHORT
                                ).show()

                                dialog.dismiss()
                            }
                        )
                    )
                }

                else -> {
                    // Any other status gets a grey button whose only effect is a toast; the dialog
                    // stays open.
                    actions.addView(
                        activity.createActionButton(
                            text = "Encerrado",
                            bg = Color.parseColor("#555555"),
                            action = {
                                Toast.makeText(
                                    activity,
                                    "Jogo encerrado",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        )
                    )
                }
            }

            // The close button is always added last, so it is the second child of the row.
            actions.addView(
                activity.createActionButton(
                    text = "Fechar",
                    bg = Color.parseColor("#333333"),
                    action = {
                        dialog.dismiss()
                    }
                )
            )

            // The order of addView calls sets the vertical order: title, details, channels, then
            // buttons.
            root.addView(titleText)
            root.addView(detailsText)
            root.addView(channelText)
            root.addView(actions)

            dialog.setContentView(root)

            // A transparent window background lets the rounded drawable's corners show instead of
            // the default dialog frame.
            dialog.window?.setBackgroundDrawableResource(
                android.R.color.transparent
            )

            // The window is sized only after show(). Its width is 86% of the screen under 700 dp
            // smallest width, otherwise 36%. Example: a 1920 px screen at 720 dp gives 691 px.
            dialog.show()

            dialog.window?.setLayout(
                (
                    activity.resources.displayMetrics.widthPixels *
                        if (
                            activity.resources
                                .configuration
                                .smallestScreenWidthDp < 700
                        ) {
                            0.86f
                        } else {
                            0.36f
                        }
                ).toInt(),

                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // Child 0 is the main action button, so it is focused first for keyboard or remote
            // navigation.
            actions
                .getChildAt(0)
                ?.requestFocus()
        } catch (e: Exception) {
            // The fallback toast shows only "home x away", and the caught exception itself is
            // discarded.
            val dinamic =
                "${match.homeTeam} x ${match.awayTeam}"

            Toast.makeText(
                activity,
                dinamic,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
