package com.pribenia.flix

import android.app.Activity
import android.os.Bundle
import android.provider.Settings
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The launcher. It shows layout `initial_splash` and reads the extras of a crash recovery
 * (CrashHandler) and of the safe-back fallback (x.AppHelpers.openSection).
 */
class InitialSplashActivity : Activity() {

    /** The answer of the activation check; StartupFlowAction branches on its ordinal. */
    enum class DeviceCheckKind { AUTHORIZED, BLOCKED, NOT_ACTIVATED, OFFLINE }

    /** True when CrashHandler restarted the app after an uncaught exception. */
    var runtimeRecovery: Boolean = false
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        active = true
        setContentView(R.layout.initial_splash)
        runtimeRecovery = intent.getBooleanExtra("runtime_recovery", false)
        runtimeErrorCode = intent.getStringExtra("runtime_error_code").orEmpty()
        startSection = intent.getStringExtra("start_section").orEmpty()
    }

    override fun onDestroy() {
        active = false
        executor.shutdown()
        super.onDestroy()
    }

    /** The device's ANDROID_ID, blank when there is none (Context.getDeviceId() is the framework's virtual device id). */
    fun getAndroidId(): String =
        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    companion object {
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
    }
}
