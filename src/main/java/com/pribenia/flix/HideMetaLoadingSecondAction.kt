/*
 * Hides the metadata spinner and restores the metadata box opacity with no request check, unlike
 * ClearMetaLoadingAction.
 */
package com.pribenia.flix

import android.view.View

class HideMetaLoadingSecondAction(private val activity: MovieDetailsActivity) : () -> Unit {
    override fun invoke() {
        run {
            activity.loadingMeta.setVisibility(View.GONE)
            try {
                activity.metaBox.setAlpha(1.0f)
            } catch (ignored: Exception) {
            }
        }
    }
}
