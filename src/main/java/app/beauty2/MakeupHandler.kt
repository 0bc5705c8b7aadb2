package app.beauty2

import app.gallery.GallerySaverBase

/**
 * The beauty plug-in's handler of makeup over the render kit ([context]).
 * FaceunityPlugin asks its table first; no channel method of the app is routed to it.
 */
class MakeupHandler : GallerySaverBase() {
    override fun getLogTag(): String = "FUMakeupPlugin"

    override fun getMethodHandlers(): Map<String, Any?> = emptyMap()
}
