/*
 * Trims and lowercases with Locale.ROOT, so " Abc " becomes "abc" on every device.
 */
package com.pribenia.flix

import java.util.Locale

internal object FootballCardsKeyNormalizer : (String) -> String {
    override fun invoke(key: String): String = key.trim().lowercase(Locale.ROOT)
}
