/*
 * Opens the VPN dialog, and silently ignores any exception from building or showing it.
 */
package com.pribenia.flix

import kotlin.jvm.functions.Function0

internal class GoogleTvConfigModalShowActions3(
    private val activity: Premium4UnifiedActivity
) : Function0<Unit> {
    override fun invoke() {
        try { VpnDialogController(activity).showVpnModal() } catch (_: Exception) {}
    }
}
