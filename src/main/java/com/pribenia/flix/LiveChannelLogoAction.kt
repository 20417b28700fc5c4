/*
 * Puts the default channel drawable into the stored ImageView and ignores any exception thrown
 * while doing so.
 */
package com.pribenia.flix

import android.widget.ImageView

class LiveChannelLogoAction(private val view: ImageView) : () -> Any? {

    override fun invoke(): Any? {
        try {
            view.setImageResource(R.drawable.ic_channel_default)
        } catch (e: Exception) {
        }

        return Unit
    }
}
