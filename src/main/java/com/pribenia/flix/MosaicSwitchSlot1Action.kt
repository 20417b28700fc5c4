/*
 * Selects mosaic slot 1 on the player, then shows the channel panel.
 */
package com.pribenia.flix

class MosaicSwitchSlot1Action(private val player: PlayerActivityTv) : () -> Any? {

    override fun invoke(): Any? {
        player.run {
            selectMosaicSlot(1)
            showChannelPanel()
        }

        return Unit
    }
}
