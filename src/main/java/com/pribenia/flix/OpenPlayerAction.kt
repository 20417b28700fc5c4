/*
 * Starts PlayerActivity with extras for the URL, title, logo, the activity's current backdrop and
 * the prewarmed-player flag.
 */
package com.pribenia.flix

import android.content.Intent

class OpenPlayerAction(
    private val activity: MovieDetailsActivity,
    private val url: String,
    private val title: String,
    private val logo: String,
    private val usePrewarmedPlayer: Boolean
) : () -> Unit {
    override fun invoke() {
        run {
            try {
                activity.startActivity(Intent(activity, PlayerActivity::class.java).putExtra("url", url).putExtra("title", title).putExtra("logo", logo).putExtra("backdrop", activity.currentBackdropUrl()).putExtra("use_prewarmed_player", usePrewarmedPlayer))
            } catch (ignored: Exception) {
            } finally {
                // This runs in finally, so the play button is enabled again whether or not the
                // launch threw.
                try {
                    activity.btnPlay.setEnabled(true)
                } catch (ignored2: Exception) {
                }
            }
        }
    }
}
