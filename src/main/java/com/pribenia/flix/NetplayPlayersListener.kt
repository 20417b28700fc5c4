/*
 * Replaces the activity's netplay player list and its maximum player count, which is clamped with
 * bounds 2 and 4, then refreshes the panel.
 */
package com.pribenia.flix

import app.core.MathUtils
import app.core.NetplayPlayer

class NetplayPlayersListener(private val activity: NativeGameActivity) : (Any?, Any?) -> Any? {
    override fun invoke(parameter1: Any?, parameter2: Any?) {
        // The cast does not check the element types, so a wrong element type fails only when an
        // element is read later.
        val players = parameter1 as List<NetplayPlayer>
        val maxPlayers = (parameter2 as Number).toInt()
        activity.netplayPlayers = players
        activity.netplayMaxPlayers = MathUtils.clamp(maxPlayers, 2, 4)
        activity.refreshNetplayPanel()
    }
}
