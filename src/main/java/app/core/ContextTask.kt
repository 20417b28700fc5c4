package app.core

import android.content.Context
import androidx.profileinstaller.ProfileInstaller
import kotlin.concurrent.thread

/**
 * Delayed start-up step posted by DispatchRunnable 7 a few seconds after launch; mode 1 writes the
 * app's install profile (ProfileInstaller) on a background thread, off the main thread.
 */
class ContextTask(private val context: Context, private val mode: Int) : Runnable {
    override fun run() {
        if (mode == 1) {
            thread(name = "profile-install") { ProfileInstaller.writeProfile(context) }
        }
    }
}
