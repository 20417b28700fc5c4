/*
 * Re-enables the activity's play button and ignores any exception the view access throws.
 */
package com.pribenia.flix

class EnablePlayButtonAction(private val activity: MovieDetailsActivity) : () -> Unit {
    override fun invoke() {
        run {
            try {
                activity.btnPlay.setEnabled(true)
            } catch (ignored: Exception) {
            }
        }
    }
}
