/*
 * Formats a number as two lowercase hex digits; -1 gives ff.
 */
package com.pribenia.flix

internal object Sha256ByteFormatterAlt : (Any?) -> Any? {
    override fun invoke(value: Any?) = "%02x".format((value as Number).toByte())
}
