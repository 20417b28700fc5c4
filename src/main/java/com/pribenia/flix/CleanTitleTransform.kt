/*
 * Lowercases the whole string with Locale.ROOT and then title-cases only its first character, so
 * the result does not depend on the device locale. An empty string is returned unchanged, and a
 * non-String argument throws ClassCastException at the cast.
 */
package com.pribenia.flix

import java.util.Locale

class CleanTitleTransform : (Any?) -> Any? {
    override fun invoke(parameter: Any?): Any? {
        val value = parameter as String
        var result = value.lowercase(Locale.ROOT)
        if (result.isNotEmpty()) {
            val builder = StringBuilder()
            val first = result[0]
            val firstText = if (first.isLowerCase()) {
                val upper = first.toString().uppercase(Locale.ROOT)
                if (upper.length > 1) {
                    if (first == 'ŉ') {
                        upper
                    } else {
                        // When the uppercase form of the first character is several characters
                        // long, only its first character stays capital: "ße" gives upper "SS" and
                        // becomes "Sse".
                        upper[0] + upper.substring(1).lowercase(Locale.ROOT)
                    }
                } else {
                    if (upper == first.toString().uppercase(Locale.ROOT)) {
                        // For a single character, toTitleCase is used instead of plain uppercase,
                        // so a digraph such as 'ǆ' becomes 'ǅ' rather than 'Ǆ'.
                        Character.toTitleCase(first).toString()
                    } else {
                        upper
                    }
                }
            } else {
                first.toString()
            }
            result = builder.append(firstText).append(result.substring(1)).toString()
        }
        return result
    }
}
