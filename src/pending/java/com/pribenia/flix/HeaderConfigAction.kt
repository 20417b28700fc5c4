package com.pribenia.flix

import android.app.Dialog

class HeaderConfigAction(private val activity: Premium4UnifiedActivity) : () -> Any? {

    override fun invoke(): Any? {
        activity.apply {
            // Opens the settings menu over the home.
            GoogleTvConfigModal.show(this, playerPrefs, Dialog(this))
        }
        
        return Unit
    }
}
