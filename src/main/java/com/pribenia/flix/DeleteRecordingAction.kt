/*
 * Deletes one recording: the SAF document at its uri, or the local file at its path when the uri
 * is blank. It then posts the outcome to the activity's handler.
 */
package com.pribenia.flix

import android.net.Uri
import android.provider.DocumentsContract
import app.core.IptvHelper
import app.core.RecordingItem
import app.core.TaskRunnable2
import java.io.File

internal class DeleteRecordingAction(private val item: RecordingItem, private val activity: RecordingsActivity) :
    () -> Unit {
    override fun invoke() {
        // Apaga o documento (SAF) ou o arquivo local.
        var ok = false
        val uriStr = item.uri
        if (!uriStr.isBlank()) {
            val u = Uri.parse(uriStr)
            try {
                ok = DocumentsContract.deleteDocument(activity.contentResolver, u)
            } catch (e: Exception) {
                ok = false
            }
            // Only a confirmed document delete removes the stored entry, so a failed or throwing
            // delete leaves it listed.
            if (ok) IptvHelper.forgetRecording(activity, uriStr)
        } else {
            val p = item.path
            if (!p.isBlank()) {
                try {
                    ok = File(p).delete()
                } catch (e: Exception) {
                    ok = false
                }
            }
        }
        // This runs even when nothing was tried, so a row with a blank uri and a blank path
        // reports false.
        activity.handler.post(TaskRunnable2(4,activity, ok))
        return Unit
    }
}
