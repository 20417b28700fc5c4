package com.pribenia.flix

import android.app.Activity
import android.os.Bundle

/**
 * The launcher. It shows layout `initial_splash` and reads the extras of a crash recovery
 * (CrashHandler) and of the safe-back fallback (x.AppHelpers.openSection).
 */
class InitialSplashActivity : Activity() {

    /** True when CrashHandler restarted the app after an uncaught exception. */
    var runtimeRecovery: Boolean = false
        private set
    var runtimeErrorCode: String = ""
        private set
    var startSection: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.initial_splash)
        runtimeRecovery = intent.getBooleanExtra("runtime_recovery", false)
        runtimeErrorCode = intent.getStringExtra("runtime_error_code").orEmpty()
        startSection = intent.getStringExtra("start_section").orEmpty()
    }
}
