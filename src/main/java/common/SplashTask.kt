package common

import android.content.Intent
import com.pribenia.flix.HomeUiNavigation
import com.pribenia.flix.InitialSplashActivity
import com.pribenia.flix.LoginActivity
import com.pribenia.flix.LoginUiNavigation
import com.pribenia.flix.Premium4UnifiedActivity
import kotlin.concurrent.thread

/**
 * One step of the start flow, chosen by its code (StartupFlowAction, HomeUiNavigation,
 * LoginUiNavigation): 2 the home preload on the executor, 3 no app token, 4/5/7/8/10 a usable
 * login (to the home), 6/9/11 no usable login (to the login screen), 12 opens the home, 13 opens
 * the login screen.
 */
internal class SplashTask(private val activity: InitialSplashActivity, private val code: Int) : Runnable {
    override fun run() {
        // Handled before the canLaunch check: the preload runs even when nothing may be launched.
        if (code == 2) {
            activity.preload()
            return
        }
        if (!InitialSplashActivity.canLaunch(activity) || activity.isFinishing || activity.isDestroyed) return
        when (code) {
            3 -> InitialSplashActivity.onValidationFailed(activity, "VALIDATION_FAILED")
            // The home decision runs on its own named thread, not on the caller's.
            4, 5, 7, 8, 10 -> thread(name = "splash-home", block = HomeUiNavigation(activity))
            12 -> {
                activity.startActivity(Intent(activity, Premium4UnifiedActivity::class.java)
                    .putExtra("start_section", activity.startSection.ifBlank { "home" }))
                // Finishing keeps Back from returning to the splash.
                activity.finish()
            }
            13 -> {
                activity.startActivity(Intent(activity, LoginActivity::class.java))
                activity.finish()
            }
            else -> thread(name = "splash-login", block = LoginUiNavigation(activity))
        }
    }
}
