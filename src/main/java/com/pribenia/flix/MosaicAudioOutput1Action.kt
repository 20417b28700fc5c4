/*
 * Calls the player's setAudioOutput with 1, then returns Unit.
 */
package com.pribenia.flix

class MosaicAudioOutput1Action(private val player: PlayerActivityTv) : () -> Any? {

    override fun invoke(): Any? {
        player.run {
            setAudioOutput(1)
        }

        return Unit
    }
}
