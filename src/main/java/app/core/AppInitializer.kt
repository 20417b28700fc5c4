package app.core

import com.pribenia.flix.TheFullTvApp

/** One-time, app-wide start: the crash handler and the database singletons. */
object AppInitializer {
    @JvmStatic
    fun initialize(app: TheFullTvApp) {
        // The handler restarts the launcher and then hands the crash to the handler it replaced.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(app, Thread.getDefaultUncaughtExceptionHandler()))
        // This creates both database singletons early, so later getInstance calls reuse these
        // instances.
        UserDatabaseHelper.getInstance(app)
        LiveDatabaseHelper.getInstance(app)
    }
}
