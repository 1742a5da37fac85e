package com.yandex.mobile.ads.impl

import java.io.Closeable
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.TimeUnit

/**
 * An HTTP/2 connection's settings side: the peer's settings, the open streams by id, the frame
 * writer and the runner for its tasks.
 */
class MultiplexedConnection(
    val name: String,
    val writer: Writer,
    val taskRunner: TaskRunner,
    val listener: Listener
) {
    var peerSettings = Settings()
        private set
    val streams = LinkedHashMap<Int, Stream>()
    var closeCode: ErrorCode? = null
        private set

    fun interface Listener {
        fun onSettings(connection: MultiplexedConnection, settings: Settings)
    }

    /** Handles the frames the peer sends on this connection. */
    inner class ReaderCallback {
        val owner: MultiplexedConnection get() = this@MultiplexedConnection
    }

    @Synchronized
    fun updatePeerSettings(settings: Settings) {
        peerSettings = settings
    }

    /** Ends the connection with connectionCode and each open stream with streamCode. */
    fun close(connectionCode: ErrorCode, streamCode: ErrorCode, cause: IOException?) {
        val open = synchronized(this) {
            closeCode = connectionCode
            streams.values.toList().also { streams.clear() }
        }
        open.forEach { it.close(streamCode, cause) }
        try {
            writer.close()
        } catch (_: IOException) {
        }
    }
}

/** SETTINGS values by id (1..6), holding only those the peer set. */
class Settings {
    private var set = 0
    private val values = IntArray(7)

    operator fun set(id: Int, value: Int): Settings {
        set = set or (1 shl id)
        values[id] = value
        return this
    }

    /** Id 4; 65535 until the peer sets it. */
    val initialWindowSize: Int
        get() = if (set and (1 shl 4) != 0) values[4] else 65535

    fun merge(other: Settings) {
        for (id in values.indices) if (other.set and (1 shl id) != 0) set(id, other.values[id])
    }
}

/** Writes frames to the connection's output. */
class Writer(private val out: OutputStream) : Closeable {
    private var closed = false

    /** Acknowledges the peer's settings: an empty SETTINGS frame (type 4) with the ACK flag. */
    @Synchronized
    fun applySettings(peerSettings: Settings) {
        if (closed) throw IOException("closed")
        out.write(byteArrayOf(0, 0, 0, 4, 1, 0, 0, 0, 0))
        out.flush()
    }

    @Synchronized
    override fun close() {
        closed = true
        out.close()
    }
}

/** A stream's send window: how many more bytes it may write. */
class Stream(val id: Int, var writeBytesMaximum: Long) {
    var errorCode: ErrorCode? = null
        private set
    var errorException: IOException? = null
        private set

    fun addBytesToWindow(delta: Long) {
        writeBytesMaximum += delta
    }

    @Synchronized
    fun close(code: ErrorCode, cause: IOException?) {
        errorCode = code
        errorException = cause
    }
}

enum class ErrorCode { PROTOCOL_ERROR }

abstract class NamedTask(val name: String, val daemon: Boolean) {
    /** Runs once; returns the delay in nanoseconds before running again, or -1 for never. */
    abstract fun execute(): Long
}

/** Tells the connection's listener of the settings the peer now has. */
class OnSettingsTask(
    name: String,
    daemon: Boolean,
    private val connection: MultiplexedConnection,
    private val settings: Settings
) : NamedTask(name, daemon) {
    override fun execute(): Long {
        connection.listener.onSettings(connection, settings)
        return -1L
    }
}

/** Runs each task on a thread of its name, repeating it while it returns a delay. */
class TaskRunner {
    fun execute(task: NamedTask, delayNanos: Long) {
        Thread({
            var delay = delayNanos
            while (delay >= 0L) {
                TimeUnit.NANOSECONDS.sleep(delay)
                delay = task.execute()
            }
        }, task.name).apply { isDaemon = task.daemon }.start()
    }
}
