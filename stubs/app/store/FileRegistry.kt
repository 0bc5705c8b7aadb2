// Stand-in for DataStore's registry of files with an active store (not served here under this name):
// a path may have one store at a time.
package app.store

object FileRegistry {
    @JvmField val lock = Any()
    @JvmField val paths = LinkedHashSet<String>()
}
