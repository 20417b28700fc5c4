package com.pribenia.flix

import app.core.NetplayPlayer
import app.core.OneArgFunction

object NetplayPlayerLabel : OneArgFunction {
    override fun invoke(parameter: Any?): Any? {
        val player = parameter as NetplayPlayer
        // Formats as "P2  name", with two spaces after the player number.
        return "P${player.number}  ${player.name}"
    }
}
