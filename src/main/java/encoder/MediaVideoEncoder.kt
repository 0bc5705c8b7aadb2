package encoder

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.opengl.EGL14
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.view.Surface
import app.beauty2.VideoRecorder
import app.network.NetworkAndSurfaceHelper
import app.util.EglCore
import gl.GlProgram
import media.capture.MuxerWrapper

/**
 * The video track: H.264 from an input surface that each preview frame is drawn into, on the
 * preview's GL thread, through a context that shares the preview's.
 */
class MediaVideoEncoder(
    muxer: MuxerWrapper,
    listener: VideoRecorder.EncoderListener,
    private val width: Int,
    private val height: Int,
) : MediaEncoder(muxer, listener), VideoRecorder.FrameEncoder {
    private var inputSurface: Surface? = null
    private var eglCore: EglCore? = null
    private var window: NetworkAndSurfaceHelper? = null
    private var drawer: GlProgram? = null

    init {
        muxer.videoEncoder = this
    }

    override fun prepare() {
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height).apply {
            setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
            setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4)
            setInteger(MediaFormat.KEY_FRAME_RATE, 25)
            setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
        }
        val created = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        created.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        inputSurface = created.createInputSurface()
        codec = created
        listener.onPrepared(this)
    }

    override fun drawFrame(textureId: Int, texMatrix: FloatArray, mvpMatrix: FloatArray) {
        if (!capturing) return
        val display = EGL14.eglGetCurrentDisplay()
        val draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
        val read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ)
        val context = EGL14.eglGetCurrentContext()
        var target = window
        if (target == null) {
            val core = EglCore(context)
            eglCore = core
            target = NetworkAndSurfaceHelper(core, inputSurface, true)
            window = target
            target.makeCurrent()
            drawer = GlProgram()
        } else {
            target.makeCurrent()
        }
        GLES20.glViewport(0, 0, width, height)
        drawer?.draw(textureId, texMatrix, mvpMatrix)
        EGL14.eglSwapBuffers(eglCore!!.display as EGLDisplay, target.surface as EGLSurface)
        // The preview's own surface is current again for its next frame.
        EGL14.eglMakeCurrent(display, draw, read, context)
        drain(false)
    }

    override fun finish() = stopRecording()

    override fun stopRecording() {
        if (!capturing) return
        capturing = false
        codec?.signalEndOfInputStream()
        drain(true)
        window?.releaseSurface()
        eglCore?.release()
        window = null
        eglCore = null
    }
}
