package common

import com.pribenia.flix.InitialSplashActivity

/**
 * Posted by StartupFlowAction when the panel is offline (kind 0) or the start failed (kind 1)
 * while an offline rescue is active: the rescue's message is shown on the block screen.
 */
internal class RescueTask(
    private val activity: InitialSplashActivity,
    private val rescue: OfflineRescueManager,
    private val kind: Int
) : Runnable {
    override fun run() {
        // Checked again because the task was posted, and the screen may have moved on since.
        if (!InitialSplashActivity.canProceed(activity) || activity.isFinishing || activity.isDestroyed) return
        // Both kinds show the same screen; kind is not read here.
        InitialSplashActivity.showBlockScreen(activity, rescue.message, rescue.code)
    }
}
