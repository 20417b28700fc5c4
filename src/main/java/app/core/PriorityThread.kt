/*
 * Defines a thread with two modes, chosen by the constructor. Kind 0 comes from an executor
 * factory; it lowers its own priority and can forbid network access before running the wrapped
 * runnable. Kind 1 only invokes a stored lambda.
 */
package app.core

import android.os.Process
import android.os.StrictMode
import android.util.Log

/**
 * kind selects the behaviour: 0 wraps an executor runnable, 1 runs a thread block.
 */
class PriorityThread : Thread {

    val kind: Int
    val target: Any

    constructor(task: () -> Unit) : super() {
        kind = 1
        target = task
    }

    constructor(factory: ExecutorThreadFactory, runnable: Runnable, name: String) : super(runnable, name) {
        kind = 0
        target = factory
    }

    override fun run() {
        when (kind) {
            0 -> {
                // A positive niceness value runs this worker below the default thread priority.
                Process.setThreadPriority(9)
                if ((target as ExecutorThreadFactory).blockNetwork) {
                    // With penaltyDeath, any network call on this thread kills the process.
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build()
                    )
                }
                try {
                    super.run()
                } catch (throwable: Throwable) {
                    // Failures of the wrapped runnable are swallowed
                    Log.isLoggable("GlideExecutor", 6)
                }
            }
            else -> (target as () -> Unit).invoke()
        }
    }
}
