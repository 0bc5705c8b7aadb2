package app.beauty2

import app.gallery.GallerySaverBase

/**
 * The beauty plug-in's handler of avatar and sticker props over the render kit ([context]).
 * FaceunityPlugin asks its table first; no channel method of the app is routed to it.
 */
class StickerHandler : GallerySaverBase() {
    override fun getLogTag(): String = "FUStickerPlugin"

    override fun getMethodHandlers(): Map<String, Any?> = emptyMap()
}
