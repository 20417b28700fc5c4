/*
 * Starts GoogleTvSearchActivity from the unified activity without finishing it, and returns Unit
 * to fit a no-argument callback.
 */
package com.pribenia.flix

import android.content.Intent

class HeaderSearchAction(private val activity: Premium4UnifiedActivity) : () -> Any? {

    override fun invoke(): Any? {
        activity.apply {
            startActivity(Intent(this, GoogleTvSearchActivity::class.java))
        }
        
        return Unit
    }
}
