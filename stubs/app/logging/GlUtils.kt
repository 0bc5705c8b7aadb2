// Stand-in for FaceUnity core's GlUtil (not served; logs as KIT_GlUtil): shader loading, GL error and
// location checks, an offscreen texture with its framebuffer, and the identity matrix.
package app.logging

import android.opengl.GLES20
import android.opengl.Matrix
import android.util.Log

object GlUtils {
    @JvmField
    val DEFAULT_MATRIX = FloatArray(16).also { Matrix.setIdentityM(it, 0) }

    /** Compiles a shader of the given type; 0 when it does not compile. */
    @JvmStatic
    fun loadShader(type: Int, source: String): Int {
        var shader = GLES20.glCreateShader(type)
        checkGlError("glCreateShader type=$type")
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val compiled = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
        if (compiled[0] == 0) {
            Log.e("KIT_GlUtil", "Could not compile shader $type:")
            Log.e("KIT_GlUtil", " " + GLES20.glGetShaderInfoLog(shader))
            GLES20.glDeleteShader(shader)
            shader = 0
        }
        return shader
    }

    @JvmStatic
    fun checkGlError(op: String) {
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("KIT_GlUtil", op + ": glError 0x" + Integer.toHexString(error))
        }
    }

    @JvmStatic
    fun checkLocation(location: Int, label: String) {
        if (location < 0) Log.e("KIT_GlUtil", "Unable to locate '$label' in program")
    }

    /** Makes an RGBA texture of the size and a framebuffer drawing into it. */
    @JvmStatic
    fun createFramebuffer(width: Int, height: Int, textureIds: IntArray, framebufferIds: IntArray) {
        GLES20.glGenTextures(1, textureIds, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0])
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glGenFramebuffers(1, framebufferIds, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0])
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureIds[0], 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        checkGlError("createFramebuffer")
    }
}
