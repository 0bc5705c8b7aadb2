// Stand-ins for the Flutter engine's renderer-attachment internals (not served): what holds the
// attached renderer, and the listener told of attach and detach.
package app.engine

import io.flutter.embedding.engine.renderer.FlutterRenderer

class RendererHolder {
    @JvmField
    var renderer: FlutterRenderer? = null
}

interface RendererListener {
    fun onRendererAttached(renderer: FlutterRenderer)

    fun onRendererDetached()
}
