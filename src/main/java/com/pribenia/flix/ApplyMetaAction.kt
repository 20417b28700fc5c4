/*
 * Calls the activity's applyMeta with the stored position and metadata object, always passing
 * false.
 */
package com.pribenia.flix

import org.json.JSONObject

class ApplyMetaAction(
    private val activity: MovieDetailsActivity,
    private val position: Int,
    private val meta: JSONObject
) : () -> Unit {
    override fun invoke() {
        run { activity.applyMeta(position, meta, false) }
    }
}
