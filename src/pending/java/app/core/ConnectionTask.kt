package app.core

import kotlin.jvm.internal.Ref
import okhttp3.internal.http2.ErrorCode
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
) : QueueEntry(name, true) {
    override fun run(): Long {
        when (type) {
            0 -> {
                val connection = param1 as Connection
                val settings = param2 as Ref.ObjectRef<*>
                connection.listener.onSettings(connection, settings.element as ConnectionSettings)
                return -1L
            }
            1 -> {
                val stream = param2 as Frame
                val connection = param1 as Connection
                try {
                    connection.listener.onStream(stream)
                } catch (e: IOException) {
                    PlatformLogger.get()
                    PlatformLogger.log("Http2Connection.Listener failure for ${connection.connectionName}", e, 4)
                    try {
                        stream.close(ErrorCode.PROTOCOL_ERROR, e)
                    } catch (ignored: IOException) {
                    }
                }
                return -1L
            }
            else -> {
                val settingsReader = param1 as SettingsReader
                val augmented = param2 as ConnectionSettings
                val result = Ref.ObjectRef<ConnectionSettings>()
                val connection = settingsReader.connection
                var delta = 0L
                var streamsToNotify: Array<Frame>? = null

                // Lock order is writer first, then connection.
                synchronized(connection.writer) {
                    synchronized(connection) {
                        val oldPeerSettings = connection.peerSettings
                        val restoredSettings = ConnectionSettings()
                        // Old peer settings are merged first, so values present in augmented
                        // override them.
                        restoredSettings.merge(oldPeerSettings)
                        restoredSettings.merge(augmented)
                        result.element = restoredSettings
                        // Example: an initial window raised from 65535 to 100000 gives a delta of
                        // +34465 for every open stream.
                        delta = restoredSettings.initialWindowSize().toLong() - oldPeerSettings.initialWindowSize()
                        // The streams are copied while locked, so the later loop does not see
                        // concurrent map changes.
                        streamsToNotify = if (delta != 0L && connection.streams.isNotEmpty()) {
                            connection.streams.values.toTypedArray()
                        } else {
                            null
                        }
                        connection.peerSettings = result.element
                        val q = connection.settingsQueue
                        val name = "${connection.connectionName} onSettings"
                        // The listener runs later on the settings queue, not while these locks are
                        // held.
                        q.schedule(ConnectionTask(name, connection, result, 0), 0L)
                    }
                    try {
                        // The ack is sent while the writer lock is still held, so no other frame
                        // is written between storing the settings and acknowledging them.
                        connection.writer.ackSettings(result.element)
                    } catch (e: IOException) {
                        connection.failConnection(e)
                    }
                }
                // Runs outside the connection locks, taking each stream's lock alone. Waiters are
                // woken only when the window grew.
                streamsToNotify?.forEach { stream ->
                    synchronized(stream) {
                        stream.sendWindow += delta
                        if (delta > 0L) {
                            (stream as java.lang.Object).notifyAll()
                        }
                    }
                }
                return -1L
            }
        }
    }
}
