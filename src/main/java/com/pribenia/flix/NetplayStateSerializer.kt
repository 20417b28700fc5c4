/*
 * Produces the running core's save state for netplay. It returns null when no core is running or
 * serialization throws. Otherwise it pauses netplay first.
 */
package com.pribenia.flix


class NetplayStateSerializer(private val activity: NativeGameActivity) : () -> Any? {
    override fun invoke(): Any? =
        if (activity.coreHandle == 0L) {
            null
        } else {
            activity.setNetplayPaused(true)
            try {
                NativeRetroCore.nativeSerialize(activity.coreHandle)
            } catch (_: Throwable) {
                null
            }
        }
}
