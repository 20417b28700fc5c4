package com.pribenia.flix

import app.core.NoArgFunction
import app.core.RetroInputSettings

class ControlsSettingsAction(private val activity: NativeGameActivity) : NoArgFunction {
    override fun invoke() {
        // The active input profile is chosen by the activity's state key.
        val key = activity.stateKey()
        RetroInputSettings.setActiveProfile(activity, key)
    }
}
