package com.pribenia.flix

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.core.TaskRunnable

/**
 * Rest screen. Only the flag TaskRunnable's wake-lock branch reads is known: when true it wakes
 * the screen with a wake lock ("exemploapp:descanso") for up to 2 s. The screen posts that branch (id 29,
 * the first past the ids TaskRunnable names) when it is created.
 */
class TelaDescansoActivity : Activity() {

    @JvmField var screenWakeEnabled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Handler(Looper.getMainLooper()).post(TaskRunnable(29, this))
    }
}
