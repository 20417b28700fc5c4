/*
 * Puts the default channel drawable into the holder's imgLogo and ignores any exception thrown
 * while doing so.
 */
package com.pribenia.flix

import app.core.ChannelViewHolder

class PanelChLogoAction(private val holder: ChannelViewHolder) : () -> Any? {

    override fun invoke(): Any? {
        try {
            holder.imgLogo.setImageResource(R.drawable.ic_channel_default)
        } catch (e: Exception) {
        }

        return Unit
    }
}
