package com.pribenia.flix

import app.core.MathUtils
import app.core.OneArgFunction

class NetplayCurrentPlayersSetter(private val activity: NativeGameActivity) : OneArgFunction {
    override fun invoke(parameter: Any?) {
        // The player count is clamped into 1 to 4 before the panel refresh.
        activity.netplayCurrentPlayers = MathUtils.clamp((parameter as Number).toInt(), 1, 4)
        activity.refreshNetplayPanel()
    }
}
