/*
 * Runs the activity's loadImages, so the call can be posted as a function.
 */
package com.pribenia.flix

class LoadImagesAction(private val activity: MovieDetailsActivity) : () -> Unit {
    override fun invoke() {
        run { activity.loadImages() }
    }
}
