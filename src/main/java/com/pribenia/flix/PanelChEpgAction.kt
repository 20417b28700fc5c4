/*
 * Stores the current program from an EPG result in the adapter's epgCache under the channel id. It
 * then redraws that channel's row if the channel is among the adapter's items.
 */
package com.pribenia.flix

import app.core.EpgProgram
import app.core.EpgResult

class PanelChEpgAction(
    private val channelId: Int,
    private val adapter: PanelChAdapter,
    private val player: PlayerActivityTv,
) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any? {
        (result as EpgResult?)?.program?.let { current ->
            adapter.run {
                epgCache[channelId] = current
                val idx = items.indexOfFirst { it.id == channelId }
                if (idx >= 0) {
                    val rv = player.channelList
                    // RecyclerView throws if notified while it is computing layout, so in that
                    // case the update is posted to run after the layout pass. If the list is null,
                    // the row is notified directly.
                    if (rv != null && rv.isComputingLayout) {
                        rv.post {
                            notifyItemChanged(idx)
                        }
                    } else {
                        notifyItemChanged(idx)
                    }
                }
            }
        }

        return Unit
    }
}
