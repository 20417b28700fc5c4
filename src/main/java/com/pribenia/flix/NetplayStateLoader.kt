/*
 * Loads a received save state into the running core. It returns false when no core is running or
 * the data is empty. Otherwise it pauses netplay and returns nativeUnserialize's result, or false
 * if that throws.
 */
package com.pribenia.flix


class NetplayStateLoader(private val activity: NativeGameActivity) : (Any?) -> Any? {
    override fun invoke(parameter: Any?): Any? {
        val data = parameter as ByteArray
        return if (activity.coreHandle == 0L || data.size == 0) {
            false
        } else {
            // Netplay stays paused after the load, whether the call succeeds or fails.
            activity.setNetplayPaused(true)
            try {
                NativeRetroCore.nativeUnserialize(activity.coreHandle, data)
            } catch (_: Throwable) {
                false
            }
        }
    }
}
