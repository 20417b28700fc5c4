/*
 * Drives the splash start-up decision and posts at most one navigation step to the UI thread. It
 * first reads saved credentials and device identifiers, each defaulting to empty on error, then
 * starts preloading and the EPG warm-up, registers the device and branches on the activation
 * check. Some branches fall back to validating the saved login. Any exception jumps to a fallback
 * that prefers an active rescue state, then a recently validated login. Each exit passes a
 * distinct code to SplashTask or another runnable.
 */
package com.pribenia.flix

import android.content.Context
import app.core.DispatchTask
import app.core.DispatchRunnable2
import app.core.IptvHelper
import common.OfflineRescueManager
import common.RescueTask
import common.SplashTask
import app.core.TaskRunner2
import java.util.Locale
import kotlin.concurrent.thread

internal class StartupFlowAction(private val activity: InitialSplashActivity) : () -> Unit {
    override fun invoke() {
        // These values are read outside the main try so the catch block can still use them for its
        // fallback choice.
        val prefs = activity.getSharedPreferences("iptv", Context.MODE_PRIVATE)
        val host = prefs.getString("host", "").orEmpty().trim().trimEnd('/')
        val user = prefs.getString("user", "").orEmpty().trim()
        val pass = prefs.getString("pass", "").orEmpty().trim()
        // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, a three-day window. A failure counts as not
        // fresh.
        val cachedValidationFresh = try { IptvHelper.isRecentlyValidated(activity, 3 * 24 * 60 * 60 * 1000L) } catch (e: Exception) { false }
        val deviceId = try { activity.getAndroidId().lowercase(Locale.US) } catch (e: Exception) { "" }
        val mac = try { InitialSplashActivity.readDeviceMac(activity) } catch (e: Exception) { "" }
        val oldMaintenance = try { InitialSplashActivity.loadOfflineRescue(activity) } catch (e: Exception) { OfflineRescueManager(false, "", "", 0L, "") }
        val migrationMac = try { InitialSplashActivity.resolveMigrationMac(activity, deviceId) } catch (e: Exception) { "" }
        val hardwareKey = try { activity.getHardwareKey() } catch (e: Exception) { "" }

        try {
            // When shouldContinue is false, nothing is posted and the flow ends silently.
            if (!InitialSplashActivity.shouldContinue(activity)) return
            try {
                when {
                    // Preloading runs on this thread when shouldPreloadInline is true; otherwise
                    // SplashTask code 2 is queued on the executor.
                    activity.shouldPreloadInline() -> activity.preload()
                    else -> activity.executor.execute(SplashTask(activity, 2))
                }
            } catch (e: Exception) {}

            try {
                // The EPG warm-up runs in a daemon thread alongside the steps below, so it does
                // not keep the process alive.
                thread(start = true, isDaemon = true, block = EpgDatabaseWarmUpAction(activity))
            } catch (e: Exception) {}

            val appToken = InitialSplashActivity.decodeSecret(73, "248b678e5e6f3917960f3c23ffcc144e")
            // A null or blank token ends the flow with SplashTask code 3.
            if (appToken.isNullOrBlank()) {
                activity.runOnUiThread(SplashTask(activity, 3))
                return
            }

            InitialSplashActivity.useAppToken(activity, appToken)

            val registration = InitialSplashActivity.registerDevice(activity, mac)
            // A failed registration clears the license_runtime_gate preferences before runnable 20
            // shows the result.
            if (!registration.ok) {
                activity.getSharedPreferences("license_runtime_gate", Context.MODE_PRIVATE).edit().clear().apply()
                activity.runOnUiThread(DispatchRunnable2(20, activity, registration))
                return
            }
            LicenseGate.markValidated(activity, mac, appToken)

            val check = InitialSplashActivity.checkActivation(activity, deviceId, mac, migrationMac, hardwareKey)
            val validationHost = check.dns
            val validationUser = check.user
            val validationPass = check.pass

            // The branch depends on the enum ordinal, so reordering the kinds changes which branch
            // runs. Kinds 0 to 2 always return, while kind 3 and above can fall through to the
            // saved-login check.
            when (check.kind.ordinal) {
                0 -> {
                    activity.onActivationChecked()
                    val error = InitialSplashActivity.inspectCachedActivationError(activity, validationHost, validationUser, validationPass)
                    // A cached blocked error takes priority over the credential comparison and
                    // shows runnable 10.
                    if (error != null && error.blocked) {
                        activity.runOnUiThread(TaskRunner2(activity, check, error, 10))
                        return
                    }
                    // Changed activation credentials are stored and handed to runnable 19.
                    // Matching ones are stored, marked as logged in, and lead to code 4.
                    if (validationHost != host || validationUser != user || validationPass != pass) {
                        InitialSplashActivity.saveValidatedActivationMetadata(activity, validationHost, validationUser, validationPass)
                        activity.runOnUiThread(DispatchRunnable2(19, activity, check))
                        return
                    }
                    InitialSplashActivity.saveValidatedActivationMetadata(activity, validationHost, validationUser, validationPass)
                    try { InitialSplashActivity.markLoggedIn(activity) } catch (e: Exception) {}
                    activity.runOnUiThread(SplashTask(activity, 4))
                    return
                }
                1 -> {
                    // A blank block message gets a default text. The snapshot is saved before the
                    // blocked screen is shown.
                    val detail = check.blockMessage.ifBlank {
                        "Foram detectados 2 acessos em hospedagens diferentes neste dispositivo. Entre em contato com o suporte para liberar novamente este aparelho."
                    }
                    InitialSplashActivity.saveActivationCacheSnapshot(activity, detail, check.rawStatus, mac)
                    activity.runOnUiThread(TaskRunner2(activity, detail, check, 12))
                    return
                }
                2 -> {
                    activity.onActivationChecked()
                    val trialAccount = try { IptvHelper.loadSavedAccount(activity) } catch (e: Exception) { null }
                    // Only a complete saved account is tested. A missing or incomplete account
                    // goes straight to code 6.
                    if (trialAccount != null && trialAccount.isComplete()) {
                        val trialCheck = InitialSplashActivity.validateLogin(activity, trialAccount.host, trialAccount.user, trialAccount.pass)
                        // A valid login or a fresh cached validation leads to code 5. An expired
                        // login goes to runnable 11, and any other invalid result clears the login
                        // and reaches code 6.
                        if (!trialCheck.valid && !cachedValidationFresh) {
                            if (trialCheck.expired) {
                                activity.runOnUiThread(TaskRunner2(activity, trialAccount, trialCheck, 11))
                                return
                            }
                            InitialSplashActivity.clearSavedLogin(activity)
                        } else {
                            InitialSplashActivity.saveValidatedActivationMetadata(activity, trialAccount.host, trialAccount.user, trialAccount.pass)
                            activity.runOnUiThread(SplashTask(activity, 5))
                            return
                        }
                    }
                    activity.runOnUiThread(SplashTask(activity, 6))
                    return
                }
                3 -> {
                    // An active offline rescue takes precedence over the saved credentials.
                    if (OfflineRescueManager.isActive(oldMaintenance)) {
                        activity.runOnUiThread(RescueTask(activity, oldMaintenance, 0))
                        return
                    }
                    // Complete credentials validated within three days skip the network check,
                    // using code 7.
                    if (host.isNotBlank() && user.isNotBlank() && pass.isNotBlank() && cachedValidationFresh) {
                        activity.runOnUiThread(SplashTask(activity, 7))
                        return
                    }
                }
            }

            // Valid or fresh credentials post code 8, and an expired login posts a DispatchTask
            // with 1. Otherwise the saved login is cleared and code 9 follows.
            if (host.isNotBlank() && user.isNotBlank() && pass.isNotBlank()) {
                val loginCheck = InitialSplashActivity.validateLogin(activity, host, user, pass)
                if (loginCheck.valid || cachedValidationFresh) {
                    try { InitialSplashActivity.markLoggedIn(activity) } catch (e: Exception) {}
                    activity.runOnUiThread(SplashTask(activity, 8))
                    return
                }
                if (loginCheck.expired) {
                    activity.runOnUiThread(DispatchTask(activity, host, user, pass, loginCheck, 1))
                    return
                }
                InitialSplashActivity.clearSavedLogin(activity)
            }
            activity.runOnUiThread(SplashTask(activity, 9))
        } catch (e: Exception) {
            // Failures in registration, activation or validation land here. An active rescue posts
            // RescueTask 1, fresh complete credentials post code 10, and anything else posts code
            // 11.
            when {
                OfflineRescueManager.isActive(oldMaintenance) -> activity.runOnUiThread(RescueTask(activity, oldMaintenance, 1))
                host.isNotBlank() && user.isNotBlank() && pass.isNotBlank() && cachedValidationFresh -> activity.runOnUiThread(SplashTask(activity, 10))
                else -> activity.runOnUiThread(SplashTask(activity, 11))
            }
        }
    }
}
