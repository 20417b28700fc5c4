/*
 * Callback that receives a program schedule and passes it to the player's populateProgramSchedule
 * along with the stored dialog, layout, text view and channel.
 */
package com.pribenia.flix

import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import app.core.Channel

class ChannelGuideLoadAction(
    private val player: PlayerActivityTv,
    private val dialog: Dialog,
    private val layout: LinearLayout,
    private val view: TextView,
    private val channel: Channel
) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any? {
        // A null result is passed on as a null schedule; any other non-list value throws here.
        val schedule = result as List<*>?
        player.runOnUiThread {
            player.populateProgramSchedule(
                dialog,
                layout,
                view,
                schedule,
                channel
            )
        }

        return Unit
    }
}
