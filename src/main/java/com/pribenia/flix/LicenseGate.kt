package com.pribenia.flix

import android.content.Context

/**
 * The licence gate's runtime state, prefs `license_runtime_gate`: StartupFlowAction clears it
 * when the panel refuses the device and marks it once the panel has registered the device.
 */
object LicenseGate {
    const val PREFS_NAME = "license_runtime_gate"

    /** Records the device the panel accepted; the app token itself is not stored. */
    @JvmStatic
    fun markValidated(context: Context, mac: String, appToken: String) {
        // apply() writes in the background; validated_at is wall-clock milliseconds, so it moves
        // if the device clock changes.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString("mac", mac)
            .putLong("validated_at", System.currentTimeMillis())
            .apply()
    }
}
