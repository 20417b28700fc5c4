/*
 * Adds extras to the given Intent that mark it as a manual update from the config modal and skip
 * auth validation.
 */
package com.pribenia.flix

import android.content.Intent

internal object GoogleTvConfigModalShowUpdateDialogStarted1 : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.putExtra("skip_auth_validation", true)
        it.putExtra("manual_update", true)
        it.putExtra("update_reason", "manual_config_modal")
    }
}
