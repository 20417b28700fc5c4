/*
 * Formats one byte as two uppercase hex digits, e.g. 10 becomes 0A.
 */
package com.pribenia.flix

import kotlin.jvm.internal.Lambda

private object MacPanelManagerGetMacAddressRaw1 : Lambda<String>(1), Function1<Byte, String> {
    override fun invoke(b: Byte): String = "%02X".format(b)
}
