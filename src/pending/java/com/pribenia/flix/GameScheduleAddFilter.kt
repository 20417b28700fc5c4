package com.pribenia.flix

import app.core.GameScheduleItem

/**
 * Matches items whose key equals the given item's key, for dropping an older copy before it is
 * added again.
 */
internal class GameScheduleAddFilter(private val item: GameScheduleItem) : (GameScheduleItem) -> Boolean {
    override fun invoke(it: GameScheduleItem): Boolean = it.key == item.key
}
