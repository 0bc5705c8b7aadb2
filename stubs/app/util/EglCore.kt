// Stand-in for FaceUnity core's EglCore (not served; the GL util the kit logs as KIT_GlUtil): an EGL
// display with a GLES2/3 config and context, sharing the given context when there is one.
package app.util

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.util.Log

class EglCore(sharedContext: EGLContext?) {
    @JvmField var display: Any? = EGL14.EGL_NO_DISPLAY
    @JvmField var eglContext: Any? = EGL14.EGL_NO_CONTEXT
    @JvmField var eglConfig: Any? = null

    init {
        val d = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (d === EGL14.EGL_NO_DISPLAY) throw RuntimeException("unable to get EGL14 display")
        val version = IntArray(2)
        if (!EGL14.eglInitialize(d, version, 0, version, 1)) throw RuntimeException("unable to initialize EGL14")
        val attribs = intArrayOf(
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, 0x3142 /* EGL_RECORDABLE_ANDROID */, 1, EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val num = IntArray(1)
        if (!EGL14.eglChooseConfig(d, attribs, 0, configs, 0, 1, num, 0) || num[0] == 0) {
            throw RuntimeException("unable to find a suitable EGLConfig")
        }
        val ctx = EGL14.eglCreateContext(
            d, configs[0], sharedContext ?: EGL14.EGL_NO_CONTEXT, intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0
        )
        checkEglError("eglCreateContext")
        display = d
        eglConfig = configs[0]
        eglContext = ctx
    }

    fun release() {
        val d = display as EGLDisplay?
        if (d !== EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(d, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroyContext(d, eglContext as EGLContext?)
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(d)
        }
        display = EGL14.EGL_NO_DISPLAY
        eglContext = EGL14.EGL_NO_CONTEXT
        eglConfig = null
    }

    companion object {
        @JvmStatic
        fun checkEglError(msg: String) {
            val error = EGL14.eglGetError()
            if (error != EGL14.EGL_SUCCESS) {
                Log.e("KIT_GlUtil", msg + ": EGL error: 0x" + Integer.toHexString(error))
                throw RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error))
            }
        }
    }
}
