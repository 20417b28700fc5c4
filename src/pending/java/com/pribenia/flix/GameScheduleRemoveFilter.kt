package com.pribenia.flix

import app.core.GameScheduleItem

/**
 * Matches every item with the given key, for removal.
 */
internal class GameScheduleRemoveFilter(private val key: String) : (GameScheduleItem) -> Boolean {
    override fun invoke(it: GameScheduleItem): Boolean = it.key == key
}
