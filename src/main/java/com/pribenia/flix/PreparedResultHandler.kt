/*
 * Receives a PreparedResult and posts it as task 13 to the activity's handler, so it is handled on
 * that handler's thread.
 */
package com.pribenia.flix

import app.core.PreparedResult
import app.core.TaskRunnable3

class PreparedResultHandler(private val activity: NativeGameActivity) : (Any?) -> Any? {
    override fun invoke(parameter: Any?) {
        val result = parameter as PreparedResult
        activity.handler.post(TaskRunnable3(13, activity, result))
    }
}
