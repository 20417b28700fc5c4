/*
 * Formats one byte as two lowercase hex digits, so byte 10 gives 0a.
 */
package com.pribenia.flix

internal object Md5ByteFormatter : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = String.format("%02x", b)
}
