/*
 * Returns "?" for any input string, ignoring the value it receives.
 */
package com.pribenia.flix

internal object KidsMoviesPlaceholders : (String) -> String {
    override fun invoke(p1: String) = "?"
}
