package common

/**
 * The splash's auto-login hand-off (LoginAutoLoginAction): app.core.ActivityLaunchTask's
 * InitialSplashActivity constructor (mode 0), which opens LoginActivity with auto_login and the
 * prefill_* extras. Not com.pribenia.flix.AutoLoginTask, the LoginActivity step of the same name.
 */
typealias AutoLoginTask = app.core.ActivityLaunchTask
