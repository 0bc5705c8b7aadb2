// Stand-in for FaceUnity core's bundle cache entry (not served): a loaded bundle's path and handle.
package app.cache

class CacheEntry(@JvmField val path: String, @JvmField val handle: Int)
