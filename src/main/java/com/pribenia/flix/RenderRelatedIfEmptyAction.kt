/*
 * Renders the related items only if the activity's related container is still empty, so an already
 * filled list is left untouched.
 */
package com.pribenia.flix

class RenderRelatedIfEmptyAction(
    private val activity: MovieDetailsActivity,
    private val relatedItems: ArrayList<*>
) : () -> Unit {
    override fun invoke() {
        run {
            if (activity.relacionadosContainer.childCount == 0) {
                activity.renderRelated(relatedItems)
            }
        }
    }
}
