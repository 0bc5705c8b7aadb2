// Stand-in for a feature-flag store of a Flutter plug-in (internals, not served), under the name the
// code uses: local and remote flag values, loaded once.
package flags

open class FlagConfig {
    val lock = Any()
    var localValues: Map<String, Any?>? = null
    var remoteValues: Map<String, Any?>? = null
    private var loaded = false

    open fun load() {
        localValues = localValues ?: emptyMap()
        remoteValues = remoteValues ?: emptyMap()
    }

    fun ensureLoaded() {
        synchronized(lock) {
            if (!loaded) {
                load()
                loaded = true
            }
        }
    }
}
