/*
 * Runs one of three jobs chosen by type, and reads the four constructor values with a different
 * meaning for each job. Type 0 records a live HTTP stream into a new document in a user-chosen
 * folder tree. While it records, it keeps the active recording in the "recording_store"
 * preferences, and it stops the service at the end. Type 1 posts row rotation tasks on an
 * activity's handler, but only if rotation is on and the section is still current. Any other type,
 * on a live activity, either runs a callback or shows a notice dialog.
 */
package com.pribenia.flix

import android.content.ContextWrapper
import android.net.Uri
import android.os.Process
import android.os.SystemClock
import android.provider.DocumentsContract
import app.core.CacheBuster
import app.core.DialogState
import app.core.HubCardViews
import app.core.IptvHelper
import app.core.RecordingEntry
import app.core.ServiceHelper
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.InputStream
import java.io.Serializable
import java.net.SocketTimeoutException
import java.util.UUID
import kotlin.jvm.internal.Ref
import okhttp3.Request

/**
 * The values value, data and secondary are cast to whatever type the chosen job expects, so
 * passing the wrong runtime types throws ClassCastException inside run.
 */
class BackgroundTask(@JvmField val context: ContextWrapper, @JvmField val value: Serializable, @JvmField val data: Any, @JvmField val secondary: Serializable, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val channelName = value as String
                val recordingUrl = data as String
                val folderUri = secondary as String
                // 10 is Process.THREAD_PRIORITY_BACKGROUND, so the copy loop yields to the UI.
                Process.setThreadPriority(10)
                val service = context as LiveRecordingService
                // The same id goes into the active-recording preferences and into the saved
                // RecordingEntry.
                val recordingId = UUID.randomUUID().toString()
                var input: InputStream? = null
                var output: BufferedOutputStream? = null
                var fileUri: Uri? = null
                var fileName: String? = null
                // These are declared outside the try so the catch can decide between deleting the
                // file and keeping it, using how far the copy got.
                var bytesWritten = 0L
                // Lists a kept file among the recordings.
                fun listRecording(uri: Uri, name: String, size: Long, status: String) {
                    // startedMs is taken at listing time, after the copy ends, not when recording
                    // began.
                    val entry = RecordingEntry(
                        startedMs = System.currentTimeMillis(),
                        sizeBytes = size,
                        id = recordingId,
                        name = channelName,
                        fileName = name,
                        treeDocumentUri = uri.toString(),
                        mimeType = "video/mp2t",
                        status = status
                    )
                    // Removes any stored entry that RecordingFilter(entry) matches and puts the
                    // new one first, so the list stays newest-first without duplicates of that
                    // match.
                    val recordings = ArrayList(app.core.IptvHelper.loadRecordings(service))
                    recordings.removeAll { RecordingFilter(entry)(it) as Boolean }
                    recordings.add(0, entry)
                    app.core.IptvHelper.saveRecordings(service, recordings)
                }
                try {
                    val folder = Uri.parse(folderUri)
                    // This turns the tree URI into the document URI of the tree's root, which
                    // createDocument needs as the parent.
                    val documentTree = DocumentsContract.buildDocumentUriUsingTree(folder, DocumentsContract.getTreeDocumentId(folder))
                    fileName = LiveRecordingService.buildFileName(channelName)
                    // A null result throws. At that point fileUri is still null, so the catch
                    // neither deletes nor lists anything.
                    fileUri = DocumentsContract.createDocument(service.contentResolver, documentTree, "video/mp2t", fileName) ?: throw IllegalStateException("Não foi possível criar o arquivo no Drive")
                    // These keys are set before streaming starts and are always removed in
                    // finally.
                    service.getSharedPreferences("recording_store", 0)
                        .edit()
                        .putString("active_id", recordingId)
                        .putString("active_name", channelName)
                        .putString("active_uri", fileUri.toString())
                        .putLong("active_started_at", System.currentTimeMillis())
                        .apply()
                    service.showNotification("Gravando $channelName")
                    val outputStream = service.contentResolver.openOutputStream(fileUri, "w") ?: throw IllegalStateException("Não foi possível abrir o arquivo no destino")
                    output = BufferedOutputStream(outputStream, 65536)
                    val request = Request.Builder()
                        .url(recordingUrl)
                        .header("User-Agent", "THEFULL-TV/1.0")
                        .build()
                    // execute blocks this thread until headers arrive. The response is closed by
                    // use once the loop ends.
                    val response = service.httpClient.value.newCall(request).execute()
                    response.use {
                        if (!response.isSuccessful) {
                            throw IllegalStateException("Falha ${response.code}")
                        }
                        val body = response.body
                        val bodyStream = body?.byteStream() ?: throw IllegalStateException("Stream vazio")
                        val bufferedInput = BufferedInputStream(bodyStream, 32768)
                        // Stored in the outer variable so finally can close it even if the loop
                        // throws.
                        input = bufferedInput
                        val buffer = ByteArray(16384)
                        var lastFlush = 0L
                        var lastNotification = 0L
                        // Stopping is cooperative: the flag is checked once per chunk and again
                        // after each read timeout.
                        while (!service.stopRequested.get()) {
                            // A read timeout is not an error. The loop retries until data comes or
                            // a stop is requested.
                            val read = try {
                                bufferedInput.read(buffer)
                            } catch (_: SocketTimeoutException) {
                                if (service.stopRequested.get()) break
                                continue
                            }
                            // -1 means the server ended the stream.
                            if (read < 0) break
                            if (read == 0) continue
                            output.write(buffer, 0, read)
                            bytesWritten += read.toLong()
                            // elapsedRealtime is monotonic, so wall-clock changes don't skew the
                            // intervals. Because lastFlush and lastNotification start at 0, the
                            // first chunk triggers both at once.
                            val now = SystemClock.elapsedRealtime()
                            // Flushing about every 1.5 s keeps the file on the destination nearly
                            // current. A flush error is ignored and the copy goes on.
                            if (now - lastFlush >= 1500) {
                                try {
                                    output.flush()
                                } catch (_: Exception) {
                                }
                                lastFlush = now
                            }
                            if (now - lastNotification >= 2000) {
                                // For example, 3,145,728 bytes gives a "Gravando" line with
                                // humanSize of that count, refreshed at most every 2 s.
                                service.showNotification("Gravando $channelName • ${LiveRecordingService.humanSize(bytesWritten)}")
                                lastNotification = now
                            }
                        }
                    }
                    try {
                        output.flush()
                    } catch (_: Exception) {
                    }
                    // Recordings of 64 KiB or less are discarded.
                    if (bytesWritten > 65536) {
                        // The status is "stopped" if the user ended the recording, or "done" if
                        // the stream ended on its own.
                        val status = if (service.stopRequested.get()) "stopped" else "done"
                        listRecording(fileUri, fileName, bytesWritten, status)
                    } else {
                        try {
                            DocumentsContract.deleteDocument(service.contentResolver, fileUri)
                        } catch (_: Exception) {
                        }
                    }
                } catch (_: Exception) {
                    // On failure, a file of 64 KiB or less is deleted, as on success. A larger
                    // partial file is kept and listed as stopped.
                    if (bytesWritten <= 65536 && fileUri != null) {
                        try {
                            DocumentsContract.deleteDocument(service.contentResolver, fileUri)
                        } catch (_: Exception) {
                        }
                    } else if (fileUri != null && fileName != null) {
                        try {
                            listRecording(fileUri, fileName, bytesWritten, "stopped")
                        } catch (_: Exception) {
                        }
                    }
                } finally {
                    fun closeQuietly(c: Closeable?) {
                        try {
                            c?.close()
                        } catch (_: Exception) {

                        }

                    }

                    closeQuietly(input)
                    closeQuietly(output)

                    // This runs on success and on failure, so no stale active recording is left
                    // behind.
                    service.getSharedPreferences("recording_store", 0)
                        .edit()
                        .remove("active_id")
                        .remove("active_name")
                        .remove("active_uri")
                        .remove("active_started_at")
                        .apply()

                    // Each recording ends the service: the wake lock is released, foreground is
                    // dropped, then the service stops itself.
                    service.releaseWakeLock()
                    app.core.ServiceHelper.stopForegroundCompat(service)
                    service.stopSelf()
                }
            }

            1 -> {
            val activity = context as Premium4UnifiedActivity
                val section = value as Premium4UnifiedActivity.Section
                // If the user switched sections or turned rotation off before this ran, nothing is
                // scheduled.
                if (activity.rotationEnabled && activity.currentSection == section) {
                    val pendingMap = data as HashMap<Int, List<*>>
                    for ((rowIndex, rowItems) in pendingMap) {
                        // The category is the HubCardViews at the same row index. Rows with no
                        // such index are skipped.
                        val category = (secondary as ArrayList<HubCardViews>).getOrNull(rowIndex) ?: continue
                        // For example, section MOVIES and row 2 give the key "MOVIES_2". The
                        // position for that key restarts at 0, and the task stored under the key
                        // replaces any earlier one.
                        val key = section.name + "_" + rowIndex
                        activity.rotationPositions[key] = 0
                        val task = BackgroundRotationTask(activity, section, pendingMap, rowIndex, key, category)
                        activity.rotationTasks[key] = task
                        // The delay is 1600 ms when useShortRotationDelay() is true, and 2200 ms
                        // otherwise.
                        val delay = if (activity.useShortRotationDelay()) 1600L else 2200L
                        activity.handler.postDelayed(task, delay)
                    }
                }
            }
            else -> {
                val activity = context as Premium4UnifiedActivity
                // Nothing is done for a finishing or destroyed activity, since showing a dialog
                // there would fail.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    if ((value as Ref.BooleanRef).element) {
                        (data as () -> Unit).invoke()
                    } else {
                        // The URL from the ObjectRef becomes the dialog message. The image URL is
                        // built by CacheBuster from "qrcode.php".
                        val url = (secondary as Ref.ObjectRef<String>).element
                        NoticeDialogs.showDialog(
                            activity = activity,
                            dialog = DialogState(
                                title = "Emuladores bloqueado",
                                message = url,
                                imageUrl = CacheBuster.getAppImageUrl("qrcode.php")
                            )
                        )
                    }
                }
            }
        }
    }
}
