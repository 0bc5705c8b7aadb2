// Stand-in for FaceUnity core's scene/session resources (SDKController internals, not served; the
// tree names them app.resources.RenderResources): the ids of the created instances and scenes and
// the bundles in use, the bundle cache, and the controller thread that releases them.
package app.resources

import android.os.Handler
import app.cache.CacheEntry

class RenderResources {
    @JvmField val bundles = HashMap<String, Any>()
    @JvmField val scenes = HashMap<String, Any>()
    @JvmField val instances = HashMap<String, Any>()
    @JvmField var controllerHandler: Handler? = null
    @JvmField var controllerThreadId: Long = -1L
    private val cache = BundleCache()

    fun bundleCache(): BundleCache = cache

    /** Loaded bundles by path; release destroys the given handles and drops their entries. */
    class BundleCache {
        @JvmField val bundleEntries = HashMap<String, CacheEntry>()

        fun release(handles: IntArray) {
            bundleEntries.values.removeAll { it.handle in handles }
        }
    }
}
