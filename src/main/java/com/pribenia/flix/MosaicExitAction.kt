/*
 * Calls restartPlayer on the player with forceReset set to true.
 */
package com.pribenia.flix

class MosaicExitAction(private val player: PlayerActivityTv) : () -> Any? {

    override fun invoke(): Any? {
        player.restartPlayer(forceReset = true)
        return Unit
    }
}
