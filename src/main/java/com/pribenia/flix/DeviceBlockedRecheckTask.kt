package com.pribenia.flix

import android.content.Context
import app.core.DeviceBlockInfo
import app.core.DispatchRunnable2

/**
 * One re-check of the block screen (posted by StatusPollRunnable kind 0): asks the panel about the
 * MAC; still blocked refreshes the texts (DispatchRunnable2 10), released leaves the screen. No
 * answer changes nothing, nor does a release while the block came from the licence gate
 * (block_reason validation_failed), which the MAC lookup cannot lift.
 */
internal class DeviceBlockedRecheckTask(
    private val context: Context,
    private val mac: String,
    private val activity: DeviceBlockedActivity
) : () -> Unit {
    override fun invoke() {
        val info = AccessManager.fetchMacInfo(context, mac) ?: return
        if (info.screenBlocked) {
            activity.mainHandler.post(
                DispatchRunnable2(10, activity, DeviceBlockInfo(info.blockedTitle, info.blockedMessage, info.blockedAction, info.blockedClosable, info.blockedLink))
            )
        } else if (info.status == "ok") {
            activity.mainHandler.post {
                if (activity.intent.getStringExtra("block_reason") != "validation_failed") activity.leaveBlockedScreen()
            }
        }
    }
}
