/*
 * Moves a tile to its next item and reposts itself every 14.5 seconds on the activity's handler.
 * The image and label slide left and fade, and the next step goes to the image animation's end
 * action. If starting the animation throws, the step runs at once instead.
 */
package com.pribenia.flix

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.ActionRunnable

class TileRotationRunnable(
    private val activity: Premium4UnifiedActivity,
    private val view: View,
    private val image: ImageView,
    private val label: TextView,
    private val callback: (Any?) -> Any?
) : Runnable {
    override fun run() {
        val tipo = activity.tileItems[view.id].orEmpty()
        // With zero or one item the method returns before reposting, so the rotation stops.
        if (tipo.size <= 1) return
        // The index wraps around; for example, index 2 of three items gives (2 + 1) % 3 = 0.
        val next = ((activity.tileIndexes[view.id] ?: 0) + 1) % tipo.size
        activity.tileIndexes[view.id] = next
        val step = TileRotationStep(activity, view, image, label, tipo, next, callback)
        try {
            listOf<View>(image, label).forEach { it.animate().cancel() }
            image.animate().translationX(-activity.dp(28).toFloat()).alpha(0.22f).setDuration(130L)
                .withEndAction(ActionRunnable(step, image, activity, label, 7)).start()
            label.animate().translationX(-activity.dp(18).toFloat()).alpha(0.35f).setDuration(130L).start()
        } catch (e: Exception) {
            step.invoke()
        }
        activity.handler.postDelayed(this, 14500L)
    }
}
