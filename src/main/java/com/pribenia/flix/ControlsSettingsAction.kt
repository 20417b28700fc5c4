/*
 * When invoked, sets the active input settings profile to the running activity's state key.
 */
package com.pribenia.flix

import app.core.RetroInputSettings

class ControlsSettingsAction(private val activity: NativeGameActivity) : () -> Any? {
    override fun invoke() {
        val key = activity.stateKey()
        RetroInputSettings.setActiveProfile(activity, key)
    }
}
