/*
 * Formats one byte as two uppercase hex digits, so byte -1 gives FF.
 */
package com.pribenia.flix

internal object MacByteFormatter : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = String.format("%02X", b)
}
