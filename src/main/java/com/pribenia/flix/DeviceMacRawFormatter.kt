/*
 * Formats a number's low byte as two uppercase hex digits; 255 gives FF.
 */
package com.pribenia.flix

internal object DeviceMacRawFormatter : (Any?) -> Any? {
    override fun invoke(value: Any?) = "%02X".format((value as Number).toByte())
}
