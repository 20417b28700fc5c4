/*
 * Closes all menu panels on the player, sets navigationState to 1 and then refreshes the quality
 * views, in that order.
 */
package com.pribenia.flix

class DispatchKeyResetAction(private val player: PlayerActivityTv) : () -> Any? {

    override fun invoke(): Any? {
        player.run {
            hideAllMenuPanels()
            navigationState = 1
            updateQualityViews()
        }

        return Unit
    }
}
