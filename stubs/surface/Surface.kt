// Stand-ins for the Flutter engine's render-surface internals (FlutterView's surface holder and
// its listener, not served) under the names the decompiled tree uses.
package surface

import android.view.View
import io.flutter.embedding.engine.renderer.FlutterRenderer

/** A view that shows what a renderer draws, with the listener told when Flutter UI is shown. */
class SurfaceContainer(@JvmField val view: View, @JvmField val uiListener: Any?) {
    @JvmField
    var renderer: FlutterRenderer? = null
}

interface SurfaceListener {
    fun setSurfaceTexture(renderer: FlutterRenderer?)

    fun detachSurface()

    fun onResume()
}
