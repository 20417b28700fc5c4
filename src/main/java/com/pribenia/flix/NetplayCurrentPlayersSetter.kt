/*
 * Stores the current player count, passed through MathUtils.clamp with bounds 1 and 4, then
 * refreshes the netplay panel.
 */
package com.pribenia.flix

import app.core.MathUtils

class NetplayCurrentPlayersSetter(private val activity: NativeGameActivity) : (Any?) -> Any? {
    override fun invoke(parameter: Any?) {
        activity.netplayCurrentPlayers = MathUtils.clamp((parameter as Number).toInt(), 1, 4)
        activity.refreshNetplayPanel()
    }
}
