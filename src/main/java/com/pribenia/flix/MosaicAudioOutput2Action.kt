/*
 * Calls the player's setAudioOutput with 2, then returns Unit.
 */
package com.pribenia.flix

class MosaicAudioOutput2Action(private val player: PlayerActivityTv) : () -> Any? {

    override fun invoke(): Any? {
        player.run {
            setAudioOutput(2)
        }

        return Unit
    }
}
