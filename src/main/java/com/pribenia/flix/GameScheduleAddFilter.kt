/*
 * Matches any schedule whose id equals the given item's id.
 */
package com.pribenia.flix

import app.core.GameSchedule

internal class GameScheduleAddFilter(private val item: GameSchedule) : (GameSchedule) -> Boolean {
    override fun invoke(it: GameSchedule): Boolean = it.id == item.id
}
