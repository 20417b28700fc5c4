package com.pribenia.flix

import app.core.NetplayPlayer

object NetplayPlayerLabel : (Any?) -> Any? {
    override fun invoke(parameter: Any?): Any? {
        val player = parameter as NetplayPlayer
        // Formats as "P2  name", with two spaces after the player number.
        return "P${player.number}  ${player.name}"
    }
}
