/*
 * Fetches the panel configuration with a blocking GET, stores its flags on LoginActivity, then
 * posts a ConfigResultTask with the parsed JSON to the UI thread. Because execute blocks, invoke
 * must run off the main thread. A failed HTTP reply, a blank body, unparseable JSON or a status
 * other than "ok" returns quietly and changes no setting. A thrown exception posts
 * LoginActivityTask with 13 unless silent is set. When refreshAfter is set, the finally block
 * clears the polling busy flag on every exit path.
 */
package com.pribenia.flix

import app.core.ConfigResultTask
import app.core.LoginActivityTask
import okhttp3.Request
import org.json.JSONObject

internal class ConfigLoginCallback(
    private val activity: LoginActivity,
    private val silent: Boolean,
    private val refreshAfter: Boolean
) : Function0<Unit> {
    override fun invoke() {
        try {
            val request = Request.Builder()
                .url(LoginActivity.Companion.buildConfigUrl(activity))
                .get()
                .build()
            // use closes the response on every path, including the early returns inside the block.
            activity.getHttpClient().newCall(request).execute().use { response ->
                val body = response.body?.string().orEmpty()
                if (!response.isSuccessful || body.isBlank()) {
                    return
                }

                val json = try {
                    JSONObject(body)
                } catch (e: Exception) {
                    return
                }
                if (json.optString("status") != "ok") {
                    return
                }
                // A missing active_login_mode falls back to "normal".
                activity.setLoginMode(json.optString("active_login_mode", "normal"))
                val macRegistered = json.optBoolean("mac_registered", false)
                val macHasCredentials = json.optBoolean("mac_has_credentials", false)
                // A missing flag defaults to 1 (enabled), and only exactly 1 counts as true, so a
                // value of 2 disables the button.
                LoginActivity.Companion.setTestButtonEnabledFromPanel(
                    activity,
                    json.optInt("test_button_enabled", 1) == 1
                )
                // When the key is absent, the default comes from isTestEnabledByDefault instead of
                // a fixed 1.
                LoginActivity.Companion.setTestEnabledFromPanel(
                    activity,
                    json.optInt("test_enabled", if (LoginActivity.Companion.isTestEnabledByDefault(activity)) 1 else 0) == 1
                )
                // A disabled test overrides the button flag just stored, so test_enabled 0 with
                // test_button_enabled 1 leaves the button off.
                if (!LoginActivity.Companion.isTestEnabledFromPanel(activity)) {
                    LoginActivity.Companion.setTestButtonEnabledFromPanel(activity, false)
                }
                LoginActivity.Companion.setQrcodeEnabledFromPanel(
                    activity,
                    json.optInt("qrcode_app_enabled", 1) == 1
                )
                // An explicit can_auto_trial wins even when false; otherwise both auto_mac_enabled
                // and test_enabled must be 1, with absent keys counted as 0 here.
                val canAutoTrial = if (json.has("can_auto_trial")) {
                    json.optBoolean("can_auto_trial", false)
                } else {
                    json.optInt("auto_mac_enabled", 0) == 1 && json.optInt("test_enabled", 0) == 1
                }
                LoginActivity.Companion.setAutoMacTestEnabledFromPanel(activity, canAutoTrial)
                // Value not used.
                json.optString("mac_message").isBlank()
                activity.runOnUiThread(ConfigResultTask(activity, macRegistered, macHasCredentials, json, refreshAfter))
            }
        } catch (e: Exception) {
            // silent only suppresses the error task; the finally block still runs.
            if (!silent) {
                activity.runOnUiThread(LoginActivityTask(activity, 13))
            }
        } finally {
            if (refreshAfter) {
                LoginActivity.Companion.clearConfigPollingBusy(activity)
            }
        }
    }
}
