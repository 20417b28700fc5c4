package app.core;

import android.content.Context;
import android.content.Intent;

import com.pribenia.flix.TheFullTvApp;

/**
 * Uncaught exception handler for TheFullTvApp.
 *
 * Relaunches InitialSplashActivity with a "runtime_recovery" flag and the
 * exception's class name as error code, then forwards the exception to the
 * previous handler.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final TheFullTvApp app;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(TheFullTvApp app, Thread.UncaughtExceptionHandler defaultHandler) {
        this.app = app;
        this.defaultHandler = defaultHandler;
    }

    @Override public final void uncaughtException(Thread thread, Throwable throwable) {
        try {
            android.content.Context ctx = app;
            Intent recovery = new Intent().setClassName(ctx, "com.pribenia.flix.InitialSplashActivity");
            // NEW_TASK lets the application context start an activity; CLEAR_TASK drops the
            // existing back stack first.
            recovery.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            recovery.putExtra("runtime_recovery", true);
            String code = throwable.getClass().getSimpleName();
            if (kotlin.text.StringsKt.isBlank(code)) code = "APP_RUNTIME_ERROR";
            recovery.putExtra("runtime_error_code", code);
            // Any failure building or starting the intent is swallowed, so the previous handler
            // still runs.
            ctx.startActivity(recovery);
        } catch (Throwable ignore) {
            // If even this fails, fall through to the previous handler.
        }
        // Forward to the previous handler.
        if (defaultHandler != null) {
            try { defaultHandler.uncaughtException(thread, throwable); }
            catch (Throwable ignore) {
                // Last-resort terminator.
                try { android.os.Process.killProcess(android.os.Process.myPid()); }
                catch (Throwable ignore2) {}
                // Reached only if killProcess did not end the process. With a null defaultHandler
                // nothing terminates the process here.
                System.exit(2);
            }
        }
    }
}
