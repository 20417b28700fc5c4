/*
 * Wraps a no-argument function as a Runnable. Mode 0 lets any exception from the call propagate;
 * any other mode catches and discards exceptions.
 */
package app.core

import com.pribenia.flix.Premium4UnifiedActivity

class ActionRunnable3(
    val action: kotlin.jvm.functions.Function0<*>,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> action.invoke()
            else -> {
                val i = Premium4UnifiedActivity.defaultInt
                try {
                    action.invoke()
                } catch (ignored: Exception) {
                    // swallowed
                }
            }
        }
    }
}
