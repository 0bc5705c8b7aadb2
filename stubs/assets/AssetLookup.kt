// Stand-ins for the Flutter engine's deferred font prefetch holders (not served): the engine's
// JNI wrapper is asked to prefetch the default font manager.
package assets

class FlutterJniHandle {
    @JvmField
    var fontsPrefetched = false

    fun prefetchDefaultFontManager() {
        fontsPrefetched = true
    }
}

class AssetLookup(@JvmField val flutterJni: FlutterJniHandle)

class AssetLookupHolder(@JvmField val lookup: Any?)
