/*
 * Applies a peer's settings to a multiplexed connection as a task: under the writer lock and then
 * the connection lock it stores the settings, queues an OnSettingsTask and writes them through the
 * writer, then changes each open stream's window by the difference in initial window size.
 */
package com.yandex.mobile.ads.impl

import java.io.IOException

class ApplySettingsTask(
    name: String,
    daemon: Boolean,
    private val holder: MultiplexedConnection.ReaderCallback,
    private val replace: Boolean,
    private val settings: Settings
) : NamedTask(name, daemon) {
    override fun execute(): Long {
        val writer: Writer = holder.owner.writer
        val connection = holder.owner
        var applySettings: Settings = settings
        var delta = 0L
        var streamsCopy: Array<Stream>? = null
        synchronized(writer) {
            synchronized(connection) {
                val previousSettings = connection.peerSettings
                // Without replace, a fresh Settings gets the previous settings merged in first and
                // the received ones on top.
                if (!replace) {
                    applySettings = Settings()
                    applySettings.merge(previousSettings)
                    applySettings.merge(settings)
                }
                // Example: previous initial window 65535 and new 70000 give delta 4465; a smaller
                // window gives a negative delta.
                delta = applySettings.initialWindowSize.toLong() - previousSettings.initialWindowSize
                if (delta != 0L && connection.streams.isNotEmpty()) {
                    streamsCopy = connection.streams.values.toTypedArray()
                }
                connection.updatePeerSettings(applySettings)
                connection.taskRunner.execute(OnSettingsTask("${connection.name} onSettings", true, connection, applySettings), 0L)
            }
            try {
                connection.writer.applySettings(applySettings)
            } catch (e: IOException) {
                connection.close(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e)
            }
        }
        // Streams get the window size change outside the connection locks.
        streamsCopy?.forEach { stream ->
            synchronized(stream) {
                stream.addBytesToWindow(delta)
            }
        }
        return -1L
    }
}
