/*
 * Ends the metadata loading state by hiding the spinner and restoring the metadata box to full
 * opacity.
 */
package com.pribenia.flix

import android.view.View

class ClearMetaLoadingAction(
    private val requestId: Int,
    private val activity: MovieDetailsActivity
) : () -> Unit {
    override fun invoke() {
        run {
            // Only the latest request may do this; a stale requestId leaves the view alone.
            if (requestId == activity.requestCounter.get()) {
                activity.loadingMeta.setVisibility(View.GONE)
                try {
                    activity.metaBox.setAlpha(1.0f)
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
