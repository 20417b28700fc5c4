/*
 * Pauses netplay so a save state can be exchanged, but only while a core is running. It clears the
 * local button array and sends a release for buttons 0 to 15 of players 1 to 4, so no input stays
 * held. It then shows who sends or waits and posts action 7 after 3.8 seconds.
 */
package com.pribenia.flix

import android.view.View
import app.core.ActionRunnable2

class NetplayPauseAction(private val activity: NativeGameActivity) : () -> Any? {
    override fun invoke() {
        val buttons = activity.buttonStates
        if (activity.coreHandle != 0L) {
            try {
                activity.setNetplayPaused(true)
                val size = buttons.size
                for (index in 0 until size) {
                    buttons[index] = false
                }
                // Any Throwable here, even from a single native call, skips the remaining releases
                // and all the status updates below.
                for (player in 1..4) {
                    for (button in 0..15) {
                        NativeRetroCore.nativeSetButtonForPlayer(activity.coreHandle, player, button, false)
                    }
                }
                activity.status.visibility = View.VISIBLE
                val player = activity.netplayPlayer
                // Player 1 is the one that sends the state, and every other player number waits
                // for it.
                val target = if (player == 1) "Player 1 pausado para enviar save state." else "Player $player aguardando save state do Player 1."
                activity.status.text = target
                activity.handler.postDelayed(ActionRunnable2(activity, 7), 3800)
            } catch (_: Throwable) {
            }
        }
    }
}
