/*
 * Matches any schedule whose id equals the given key string.
 */
package com.pribenia.flix

import app.core.GameSchedule

internal class GameScheduleRemoveFilter(private val key: String) : (GameSchedule) -> Boolean {
    override fun invoke(it: GameSchedule): Boolean = it.id == key
}
