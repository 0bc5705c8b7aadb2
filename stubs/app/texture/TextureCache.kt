// Stand-in for FaceUnity core's texture cache (not served): the textures the kit made, by name;
// reset forgets them when the GL context goes.
package app.texture

class TextureCache private constructor() {
    private val manager = Manager()

    fun manager(): Manager = manager

    class Manager {
        @JvmField val textures = HashMap<String, Int>()

        fun reset() = synchronized(textures) { textures.clear() }
    }

    companion object {
        @JvmField val cache = TextureCache()
    }
}
