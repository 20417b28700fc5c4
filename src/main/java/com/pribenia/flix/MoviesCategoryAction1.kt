/*
 * Deferred callback that, when invoked, loads the captured category on the activity.
 */
package com.pribenia.flix

internal class MoviesCategoryAction1(
    private val activity: MoviesActivity,
    private val categoryName: String
) : () -> Unit {
    override fun invoke() {
        activity.loadCategory(categoryName)
    }
}
