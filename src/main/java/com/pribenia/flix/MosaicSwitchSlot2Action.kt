/*
 * Selects mosaic slot 2 on the player, then shows the channel panel.
 */
package com.pribenia.flix

class MosaicSwitchSlot2Action(private val player: PlayerActivityTv) : () -> Any? {

    override fun invoke(): Any? {
        player.run {
            selectMosaicSlot(2)
            showChannelPanel()
        }

        return Unit
    }
}
