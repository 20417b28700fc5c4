/*
 * Returns the result of ImagePreloader.isTimedOut for the stored startedAt and limitMs values.
 */
package com.pribenia.flix

class WarmedGridImagesAction(
    private val startedAt: Long,
    private val limitMs: Long
) : () -> Any? {

    override fun invoke(): Any? {
        return ImagePreloader.isTimedOut(startedAt, limitMs)
    }
}
