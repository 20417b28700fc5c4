/*
 * Holds a position and metadata object and, when invoked, passes them to the activity's applyMeta
 * with false.
 */
package com.pribenia.flix

import org.json.JSONObject

class ApplyMetaLaterAction(
    private val activity: MovieDetailsActivity,
    private val position: Int,
    private val meta: JSONObject
) : () -> Unit {
    override fun invoke() {
        run { activity.applyMeta(position, meta, false) }
    }
}
