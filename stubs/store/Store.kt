// Stand-ins for androidx DataStore's storage internals (not served at a version that links here),
// under the names the code uses: the file storage, a migration step and the store itself, which
// keeps its preferences in memory and in its file as key=value lines.
package store

import app.openinstall.internal.DefaultHandler
import kotlinx.coroutines.CoroutineScope
import producer.FileProducer

class FileStore(val producer: FileProducer)

class MigrationTask(val migrations: List<*>, val context: Any?)

class StoreImpl(
    val storage: FileStore,
    val initTasks: List<MigrationTask>,
    val corruptionHandler: DefaultHandler,
    val scope: CoroutineScope,
) {
    private var values: MutableMap<String, String>? = null

    @Synchronized
    fun data(): MutableMap<String, String> = values ?: run {
        val file = storage.producer.produce()
        val read = if (file.exists()) file.readLines().filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') } else emptyMap()
        read.toMutableMap().also { values = it }
    }

    @Synchronized
    fun edit(change: (MutableMap<String, String>) -> Unit) {
        val map = data()
        change(map)
        val file = storage.producer.produce()
        file.parentFile?.mkdirs()
        file.writeText(map.entries.joinToString("\n") { "${it.key}=${it.value}" })
    }
}
