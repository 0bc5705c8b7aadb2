// Stand-in for FaceUnity's GL worker thread (not served; the tree calls it app.support.FontFileUtils):
// a handler thread that the device-level check posts its GPU probe to.
package app.support

import android.os.Handler
import android.os.HandlerThread

class FontFileUtils private constructor() {
    private var thread: HandlerThread? = null
    private var handler: Handler? = null

    @Synchronized
    fun onCreate() {
        if (thread != null) return
        val started = HandlerThread("FUGLThread").also { it.start() }
        thread = started
        handler = Handler(started.looper)
    }

    @Synchronized
    fun post(task: Runnable) {
        handler?.post(task)
    }

    @Synchronized
    fun destroy() {
        thread?.quitSafely()
        thread = null
        handler = null
    }

    companion object {
        private val INSTANCE = FontFileUtils()

        @JvmStatic
        fun instance(): FontFileUtils = INSTANCE
    }
}
