package com.pribenia.flix

import android.app.Activity

/**
 * Rest screen. Only the flag TaskRunnable's wake-lock branch reads is known: when true it holds a
 * partial wake lock ("exemploapp:descanso") for up to 2 s.
 */
class TelaDescansoActivity : Activity() {

    @JvmField var screenWakeEnabled: Boolean = false
}
