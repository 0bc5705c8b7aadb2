package common

import events.EventQueueFile
import java.io.File

/** Kind 5: opens the event queue file at the target path (legacy: the pre-3.0 layout). */
class QueueFileBuilder(@JvmField val kind: Int, @JvmField val file: File) {
    @JvmField
    var legacy = false

    fun build(): EventQueueFile = EventQueueFile(file)
}
