@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.jvm.internal.Ref
import okhttp3.internal.concurrent.Task
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.http2.Settings
import okhttp3.internal.platform.Platform
import java.io.IOException

/**
 * HTTP/2 connection task; [type] selects delivering new settings to the listener (0),
 * delivering a new stream to the listener (1) or applying settings read from the peer.
 */
class ConnectionTask(
    name: String,
    val param1: Any?,
    val param2: Any?,
    val type: Int
) : Task(name, true) {
    override fun runOnce(): Long {
        when (type) {
            0 -> {
                val connection = param1 as Http2Connection
                val settings = param2 as Ref.ObjectRef<*>
                connection.listener.onSettings(connection, settings.element as Settings)
                return -1L
            }
            1 -> {
                val stream = param2 as Http2Stream
                val connection = param1 as Http2Connection
                try {
                    connection.listener.onStream(stream)
                } catch (e: IOException) {
                    Platform.get().log("Http2Connection.Listener failure for ${connection.connectionName}", Platform.INFO, e)
                    try {
                        stream.close(ErrorCode.PROTOCOL_ERROR, e)
                    } catch (ignored: IOException) {
                    }
                }
                return -1L
            }
            else -> {
                val settingsReader = param1 as Http2Connection.ReaderRunnable
                val augmented = param2 as Settings
                // The reader's connection, its settings-listener queue and failConnection are private
                // to okhttp, so the merge, ack and window update run in okhttp's own method: old
                // peer settings merged with augmented (augmented wins), acked under the writer lock,
                // the listener notified on the settings queue, every open stream's send window
                // moved by the initial-window delta.
                settingsReader.applyAndAckSettings(false, augmented)
                return -1L
            }
        }
    }
}
