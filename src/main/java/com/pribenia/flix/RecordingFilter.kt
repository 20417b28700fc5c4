/*
 * Matches entries that share the given entry's id or its uri, and the cast throws for any other
 * argument type.
 */
package com.pribenia.flix

import app.core.RecordingEntry

internal class RecordingFilter(private val item: RecordingEntry) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val p = p1 as RecordingEntry
        return p.id == item.id || p.uri == item.uri
    }
}
