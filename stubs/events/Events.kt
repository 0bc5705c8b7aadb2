// Stand-ins for PostHog's internals that its legacy-queue flush uses (posthog-android internals
// without a public name at the served version): configuration, logger, queue file, iterator,
// HTTP status error, event type token, the publisher and its API.
package events

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.posthog.PostHogEvent
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

fun interface EventLogger {
    fun log(message: String)
}

fun interface NetworkStatus {
    fun isConnected(): Boolean
}

class EventSerializer(@JvmField val json: Gson = Gson())

class EventConfig(
    @JvmField val storageKey: String,
    @JvmField val legacyStoragePath: String? = null,
    @JvmField val maxBatchSize: Int = 50,
    @JvmField val networkStatus: NetworkStatus? = null,
    @JvmField val logger: EventLogger = EventLogger { android.util.Log.d("PostHog", it) },
) {
    private val serializer = EventSerializer()

    fun serializer(): EventSerializer = serializer
}

class HttpStatusException(@JvmField val statusCode: Int, message: String?) : IOException(message)

class EventTypeToken : TypeToken<PostHogEvent>()

/** A queue file: one length-prefixed entry after another, read and removed from the head. */
class EventQueueFile(private val file: File) {
    private val entries = ArrayList<ByteArray>()

    init {
        if (file.exists()) {
            RandomAccessFile(file, "r").use { raf ->
                while (raf.filePointer < raf.length()) {
                    val data = ByteArray(raf.readInt())
                    raf.readFully(data)
                    entries.add(data)
                }
            }
        }
    }

    val size: Int get() = entries.size

    fun entry(i: Int): ByteArray = entries[i]

    fun remove() {
        if (entries.isEmpty()) throw NoSuchElementException()
        entries.removeAt(0)
        write()
    }

    fun removeAt(i: Int) {
        entries.removeAt(i)
        write()
    }

    private fun write() {
        RandomAccessFile(file, "rw").use { raf ->
            raf.setLength(0)
            for (e in entries) {
                raf.writeInt(e.size)
                raf.write(e)
            }
        }
    }

    fun close() {}
}

class QueueIterator(private val queue: EventQueueFile) : Iterator<ByteArray> {
    private var next = 0

    override fun hasNext(): Boolean = next < queue.size

    override fun next(): ByteArray = queue.entry(next++)

    /** Drops the entry last returned. */
    fun removeCurrent() {
        queue.removeAt(--next)
    }
}

fun interface EventsApi {
    fun send(batch: List<PostHogEvent>)
}

class LegacyEventPublisher(@JvmField val config: EventConfig, @JvmField val api: EventsApi) {
    fun discard(iterator: QueueIterator, error: Throwable?) {
        iterator.removeCurrent()
        if (error != null) config.logger.log("Event discarded: $error.")
    }
}
