/*
 * Changes which player slot this device controls. It clears every held button locally and in the
 * core, then reports the new slot through the status label and a toast, and schedules action 11
 * after two seconds.
 */
package com.pribenia.flix

import android.view.View
import app.core.ActionRunnable2
import app.core.MathUtils

class NetplayPlayerSelector(private val activity: NativeGameActivity) : (Any?) -> Any? {
    override fun invoke(parameter: Any?) {
        // The new number is stored first, so the status and toast below read the clamped value
        // rather than the raw argument.
        activity.netplayPlayer = MathUtils.clamp((parameter as Number).toInt(), 1, 4)
        val buttons = activity.buttonStates
        val size = buttons.size
        // Local button states are cleared before the native release, so they stay cleared even if
        // the native loop fails.
        for (index in 0 until size) {
            buttons[index] = false
        }
        // Release every button of every player; the first native failure stops the whole release.
        try {
            for (player in 1..4) {
                for (button in 0..15) {
                    NativeRetroCore.nativeSetButtonForPlayer(activity.coreHandle, player, button, false)
                }
            }
        } catch (_: Throwable) {
        }
        // These status updates run even when the native release threw, because the catch above is
        // empty.
        activity.status.visibility = View.VISIBLE
        activity.status.text = "Controle configurado como Player ${activity.netplayPlayer}"
        activity.showToast("Você está como Player ${activity.netplayPlayer}")
        activity.handler.postDelayed(ActionRunnable2(activity, 11), 2000)
        activity.refreshNetplayPanel()
    }
}
