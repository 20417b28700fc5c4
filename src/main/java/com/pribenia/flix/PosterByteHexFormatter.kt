/*
 * Formats a number's low byte as two lowercase hex digits, so 255 becomes ff.
 */
package com.pribenia.flix

object PosterByteHexFormatter : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return "%02x".format((value as Number).toByte())
    }
}
