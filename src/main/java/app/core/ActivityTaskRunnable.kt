/*
 * Runs a callback for a RetroRomCatalogActivity: modes 0 and 1 both invoke it only when
 * isScreenActive returns true, and any other mode passes activity and callback to
 * RetroRomCatalogActivity.runIfOpen.
 */
package app.core

import com.pribenia.flix.RetroRomCatalogActivity

public class ActivityTaskRunnable : Runnable {
    final val activity: RetroRomCatalogActivity

    final val callback: () -> Unit

    final val mode: Int

    public constructor(activity: RetroRomCatalogActivity, callback: () -> Unit, mode: Int) {
        this.activity = activity
        this.callback = callback
        this.mode = mode
    }

    override fun run() {
        if (mode == 0) {
            if (activity.isScreenActive()) {
                callback.invoke()
            }
            // An inactive screen just skips the callback; nothing keeps it for later.
            return
        }
        if (mode == 1) {
            if (activity.isScreenActive()) {
                callback.invoke()
            }
            return
        }
        RetroRomCatalogActivity.runIfOpen(activity, callback)
    }
}
