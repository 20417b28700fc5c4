package com.pribenia.flix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import app.core.IptvHelper
import app.core.LicenseValidationResult
import app.core.LoginImageLoader
import app.core.ProfileInfo
import app.core.SplashConfig
import app.core.UserDatabaseHelper
import common.OfflineRescueManager
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The launcher. It shows layout `initial_splash` and reads the extras of a crash recovery
 * (CrashHandler) and of the safe-back fallback (x.AppHelpers.openSection).
 */
class InitialSplashActivity : Activity() {

    /** The answer of the activation check; StartupFlowAction branches on its ordinal. */
    enum class DeviceCheckKind { AUTHORIZED, BLOCKED, NOT_ACTIVATED, OFFLINE }

    /** True when CrashHandler restarted the app after an uncaught exception. */
    var runtimeRecovery: Boolean = false
        /**
         * Like the two fields below, it is written only in onCreate from the intent; a missing
         * extra gives false or "".
         */
        private set
    var runtimeErrorCode: String = ""
        private set
    var startSection: String = ""
        private set

    /** Runs the startup work that leaves the main thread (e.g. the background preload). */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /** Between onCreate and onDestroy: posted startup steps run only while this holds. */
    @Volatile
    private var active: Boolean = false

    /** The app token of this start (useAppToken); the panel calls send it. */
    @Volatile
    var appToken: String = ""
        /**
         * Changed only through useAppToken; appRouteUrl reads it on every call.
         */
        private set

    /** Set once the panel answered the activation check (authorized or trial). */
    @Volatile
    var activationChecked: Boolean = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        active = true
        setContentView(R.layout.initial_splash)
        runtimeRecovery = intent.getBooleanExtra("runtime_recovery", false)
        runtimeErrorCode = intent.getStringExtra("runtime_error_code").orEmpty()
        startSection = intent.getStringExtra("start_section").orEmpty()
        // The init steps first, then the start decision, both off the main thread.
        thread(name = "splash-startup") {
            // Both steps run in order on one thread, so the start decision sees the init work
            // done. The thread is not tied to the lifecycle; the checks on active stop it after
            // onDestroy.
            SplashOnCreateAction(this).invoke()
            StartupFlowAction(this).invoke()
        }
    }

    override fun onDestroy() {
        // active drops first, so posted steps stop. shutdown lets queued work finish but refuses
        // new tasks.
        active = false
        executor.shutdown()
        super.onDestroy()
    }

    /** The device's ANDROID_ID, blank when there is none (Context.getDeviceId() is the framework's virtual device id). */
    fun getAndroidId(): String =
        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /** The device's build identity, sent with the activation check. */
    fun getHardwareKey(): String = listOf(Build.MANUFACTURER, Build.MODEL, Build.DEVICE).joinToString("|") { it.orEmpty() }

    /** The home preload runs on the executor, so the start decision does not wait for it. */
    fun shouldPreloadInline(): Boolean = false

    /** Warms the home's data and images (at most PRELOAD_MAX_WAIT_MS). */
    fun preload() {
        // The preload takes at most PRELOAD_MAX_WAIT_MS, 4000 ms.
        ImagePreloader.preloadStartupImages(this, CatalogDatabase(this), PRELOAD_MAX_WAIT_MS)
    }

    fun onActivationChecked() {
        activationChecked = true
    }

    companion object {
        private const val PRELOAD_MAX_WAIT_MS = 4000L
        private const val ACTIVATION_CACHE_PREFS = "activation_cache"
        private const val OFFLINE_RESCUE_PREFS = "offline_rescue"

        /**
         * isActive, canProceed and canLaunch all answer the same flag.
         */
        @JvmStatic
        fun isActive(activity: InitialSplashActivity): Boolean = activity.active

        @JvmStatic
        fun canProceed(activity: InitialSplashActivity): Boolean = isActive(activity)

        @JvmStatic
        fun canLaunch(activity: InitialSplashActivity): Boolean = isActive(activity)

        /**
         * The code hides the app token behind this call. It is not decoded: the answer is blank,
         * and StartupFlowAction takes its blank-token path.
         */
        @JvmStatic
        fun decodeSecret(key: Int, hex: String): String = ""

        /**
         * This additionally requires that the activity is neither finishing nor destroyed.
         */
        @JvmStatic
        fun shouldContinue(activity: InitialSplashActivity): Boolean =
            isActive(activity) && !activity.isFinishing && !activity.isDestroyed

        /** The device MAC the panel knows (saved MAC, else wlan0/eth0, else from ANDROID_ID). */
        @JvmStatic
        fun readDeviceMac(activity: InitialSplashActivity): String = GameScheduleHelper.normalizedMac(activity)

        /** The MAC an older start derived from ANDROID_ID, sent so the panel can move the device over. */
        @JvmStatic
        fun resolveMigrationMac(activity: InitialSplashActivity, deviceId: String): String = GameScheduleHelper.normalizeMac(deviceId)

        /** The stored offline rescue state (prefs offline_rescue); inactive when nothing is stored. */
        @JvmStatic
        fun loadOfflineRescue(activity: InitialSplashActivity): OfflineRescueManager {
            val prefs = activity.getSharedPreferences(OFFLINE_RESCUE_PREFS, Context.MODE_PRIVATE)
            // Missing keys give enabled false, expires_at 0 and "" strings, which is the inactive
            // state.
            return OfflineRescueManager(
                prefs.getBoolean("enabled", false),
                prefs.getString("title", "").orEmpty(),
                prefs.getString("message", "").orEmpty(),
                prefs.getLong("expires_at", 0L),
                prefs.getString("code", "").orEmpty()
            )
        }

        @JvmStatic
        fun useAppToken(activity: InitialSplashActivity, appToken: String) {
            activity.appToken = appToken
        }

        /** The panel's app.php with the given route and this start's app token. */
        private fun appRouteUrl(activity: InitialSplashActivity, route: String): Uri.Builder =
            Uri.parse(BaseUrl.joinPath(BaseUrl.getBaseUrl(), BaseUrl.NativeConfig.nSegment(1), "app.php")).buildUpon()
                .appendQueryParameter("route", route)
                .appendQueryParameter("app_token", activity.appToken)

        /**
         * Registers the device with the panel (route users). Only the panel's explicit `allowed`
         * lets the start go on; an error or any other answer refuses.
         */
        @JvmStatic
        fun registerDevice(activity: InitialSplashActivity, mac: String): LicenseValidationResult {
            return try {
                val body = FormBody.Builder().add("mac", mac).add("device_id", activity.getAndroidId()).build()
                val request = Request.Builder().url(appRouteUrl(activity, "users").build().toString()).post(body).build()
                // Each call builds its own client; use closes the response.
                OkHttpClient().newCall(request).execute().use { response ->
                    val text = response.body?.string().orEmpty()
                    // A non-2xx answer is never parsed as JSON and is never allowed.
                    if (!response.isSuccessful) return LicenseValidationResult("", text, response.code, 0)
                    // A body that is not JSON throws here and ends in the refusing catch below.
                    val json = JSONObject(text)
                    LicenseValidationResult(json.optBoolean("allowed", false), json.optString("message", ""), BaseUrl.getBaseUrl(), json.optString("status", ""), response.code)
                }
            } catch (e: Exception) {
                // Any failure, network or parsing, gives a result carrying the exception's simple
                // name.
                LicenseValidationResult("", e.javaClass.simpleName, 0, 0)
            }
        }

        /**
         * The activation check (route check_mac): `blocked` gives BLOCKED with the panel's message,
         * `active` gives AUTHORIZED with the account, any other answer NOT_ACTIVATED, and no answer OFFLINE.
         */
        @JvmStatic
        fun checkActivation(activity: InitialSplashActivity, deviceId: String, mac: String, migrationMac: String, hardwareKey: String): DeviceAuthorizationResult {
            val json = try {
                val url = appRouteUrl(activity, "check_mac")
                    .appendQueryParameter("mac", mac)
                    .appendQueryParameter("device_id", deviceId)
                    .appendQueryParameter("migration_mac", migrationMac)
                    .appendQueryParameter("hardware_key", hardwareKey)
                    .build().toString()
                // A network error, a non-2xx answer or a body that is not JSON leaves json null,
                // which means OFFLINE.
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (response.isSuccessful) JSONObject(response.body?.string().orEmpty()) else null
                }
            } catch (e: Exception) {
                null
            }
            if (json == null) {
                return DeviceAuthorizationResult(DeviceCheckKind.OFFLINE, "", "", "", "", "", "", ArrayList<String>(), "", "", "", 0)
            }
            val status = json.optString("status", "")
            // blocked is checked before active, so an answer with both set is BLOCKED.
            if (json.optBoolean("blocked", false)) {
                return DeviceAuthorizationResult(DeviceCheckKind.BLOCKED, "", "", "", "", "", "", ArrayList<String>(),
                    json.optString("message", ""), json.optString("block_code", ""), status, 0)
            }
            if (!json.optBoolean("active", false)) {
                return DeviceAuthorizationResult(DeviceCheckKind.NOT_ACTIVATED, "", "", "", "", "", "", ArrayList<String>(), "", "", status, 0)
            }
            val dnsList = ArrayList<String>()
            val dnsArray = json.optJSONArray("dns_list")
            // Entries are trimmed and blank ones dropped.
            if (dnsArray != null) for (i in 0 until dnsArray.length()) dnsArray.optString(i).trim().takeIf { it.isNotEmpty() }?.let { dnsList.add(it) }
            return DeviceAuthorizationResult(DeviceCheckKind.AUTHORIZED,
                json.optString("dns", "").trim().trimEnd('/'), json.optString("username", "").trim(), json.optString("password", "").trim(),
                json.optString("nome", ""), json.optString("whatsapp", ""), json.optString("vencimento", ""), dnsList, "", "", status, 0)
        }

        /** A player_api check (IptvHelper.checkAccount) whose expiry is kept for inspectCachedActivationError. */
        @JvmStatic
        fun validateLogin(activity: InitialSplashActivity, host: String, user: String, pass: String): SplashConfig {
            val result = IptvHelper.checkAccount(activity, host, user, pass)
            val cache = activity.getSharedPreferences(ACTIVATION_CACHE_PREFS, Context.MODE_PRIVATE).edit()
            // Expired stores "host|user" and the text; valid clears them; a result that is neither
            // leaves the cache as it is.
            if (result.expired) {
                cache.putString("expired_account", "$host|$user").putString("expired_text", result.expirationText)
            } else if (result.valid) {
                cache.remove("expired_account").remove("expired_text")
            }
            cache.apply()
            return result
        }

        /** Blocked when the last player_api check found this account expired; id is its expiry text. */
        @JvmStatic
        fun inspectCachedActivationError(activity: InitialSplashActivity, host: String, user: String, pass: String): ProfileInfo {
            val cache = activity.getSharedPreferences(ACTIVATION_CACHE_PREFS, Context.MODE_PRIVATE)
            // The key compares host and user, not the password. A missing key gives "", which
            // never equals "host|user" because of the "|".
            val blocked = cache.getString("expired_account", "") == "$host|$user"
            return ProfileInfo(blocked, if (blocked) cache.getString("expired_text", "").orEmpty() else "")
        }

        /** Stores the panel's account, keeping the stored name, WhatsApp, DNS list and expiry. */
        @JvmStatic
        fun saveValidatedActivationMetadata(activity: InitialSplashActivity, host: String, user: String, pass: String) {
            val saved = IptvHelper.readIptvCredentials(activity)
            // Only host, user and pass change; the rest is written back from the stored values.
            IptvHelper.saveCredentials(activity, host, user, pass, saved.dnsList, saved.clientName, saved.whatsapp, saved.expiration)
        }

        /** Keeps the block the panel answered (prefs activation_cache). */
        @JvmStatic
        fun saveActivationCacheSnapshot(activity: InitialSplashActivity, detail: String, rawStatus: String, mac: String) {
            // block_saved_at holds epoch milliseconds.
            activity.getSharedPreferences(ACTIVATION_CACHE_PREFS, Context.MODE_PRIVATE).edit()
                .putString("block_detail", detail)
                .putString("block_status", rawStatus)
                .putString("block_mac", mac)
                .putLong("block_saved_at", System.currentTimeMillis())
                .apply()
        }

        /** The stored account becomes the device's user row, as after a login. */
        @JvmStatic
        fun markLoggedIn(activity: InitialSplashActivity) {
            val account = IptvHelper.readIptvCredentials(activity)
            // The row is keyed by the MAC from readDeviceMac.
            UserDatabaseHelper.getInstance(activity).saveUser(readDeviceMac(activity), account.host, account.user, account.pass,
                account.expiration, account.clientName, account.whatsapp)
        }

        @JvmStatic
        fun clearSavedLogin(activity: InitialSplashActivity) {
            IptvHelper.clearIptvPrefs(activity)
        }

        /** Waits (at most PRELOAD_MAX_WAIT_MS) for the home preload queued on the executor. */
        @JvmStatic
        fun prepareHome(activity: InitialSplashActivity) {
            // The executor has one thread, so this empty task completes only after everything
            // queued before it, including the preload. get throws TimeoutException when 4000 ms
            // pass first.
            activity.executor.submit {}.get(PRELOAD_MAX_WAIT_MS, TimeUnit.MILLISECONDS)
        }

        @JvmStatic
        fun prepareLogin(activity: InitialSplashActivity) {
            LoginImageLoader.preloadImages(activity.applicationContext)
        }

        /** The block screen with the panel's message; the splash closes. */
        @JvmStatic
        fun showBlockScreen(activity: InitialSplashActivity, message: String, code: String) {
            activity.startActivity(Intent(activity, DeviceBlockedActivity::class.java)
                .putExtra("block_message", message)
                .putExtra("block_reason", code)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            activity.finish()
        }

        @JvmStatic
        fun onValidationFailed(activity: InitialSplashActivity, message: String) {
            showBlockScreen(activity, message, "validation_failed")
        }

        /** The panel authorized other credentials: the login screen signs in with them. */
        @JvmStatic
        fun onDeviceAuthorized(activity: InitialSplashActivity, dns: String, user: String, pass: String, name: String,
                               whatsapp: String, expiry: String, dnsList: ArrayList<*>) {
            @Suppress("UNCHECKED_CAST")
            thread(name = "splash-auto-login", block = LoginAutoLoginAction(activity, dns, user, pass, name, whatsapp, expiry, dnsList as ArrayList<String>))
        }

        /** An expired account: credentials and catalog are cleared, then the login screen opens. */
        @JvmStatic
        fun continueLogin(activity: InitialSplashActivity, host: String, user: String, pass: String, expiry: String) {
            // The clean-up runs on its own thread, away from the caller.
            thread(name = "splash-expired", block = ExpiredAccountAction(activity, host, user, pass, expiry))
        }
    }
}
