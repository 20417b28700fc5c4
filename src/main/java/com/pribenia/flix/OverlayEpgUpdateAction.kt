/*
 * Applies a loaded EPG program to the player's overlay. It does this only while both the overlay
 * and the current channel still match the ids this action was built with.
 */
package com.pribenia.flix

import app.core.EpgProgram

class OverlayEpgUpdateAction(
    private val overlayId: Int,
    private val channelId: Int,
    private val player: PlayerActivityTv
) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any? {
        val program = result as EpgProgram?
        player.run {
            // If overlayContainer no longer equals overlayId, the result is stale and is dropped
            // without touching any views.
            if (overlayId != overlayContainer) {
                return@run
            }

            val channel = buildCurrentChannel()
            if (channel != null && channel.id == channelId) {
                if (program != null) {
                    updateEpgDisplay(channel, program)
                } else if (EpgManager.getFreshProgram(channelId) == null) {
                    resetEpgViews(preserveStatusText = true)
                }
            }
        }

        return Unit
    }
}
