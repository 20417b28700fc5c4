/*
 * Formats a number's low byte as two lowercase hex digits; 10 gives 0a.
 */
package com.pribenia.flix

internal object Sha256ByteFormatter : (Any?) -> Any? {
    override fun invoke(value: Any?) = "%02x".format((value as Number).toByte())
}
