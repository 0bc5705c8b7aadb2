package app.dispatch

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.webkit.PermissionRequest
import app.bridge3.BitmapLoader
import app.bridge3.GrantPermissionTask
import app.bridge3.PermissionResultHandler
import app.bridge3.UiHandlerHolder
import com.galnorex.game.ren.xing_liao.NativeWebViewActivity
import cpu.DeviceInfo
import cpu.VendorCpuScorer
import java.net.URL
import java.util.concurrent.CountDownLatch

/**
 * The web bridge's posted steps, by kind: 4 a page's camera/microphone request, 5 a JS event to
 * Flutter, 6 Flutter's answer to a permission question, 7 a bitmap load missed by the cache,
 * 29 the beauty kit's GPU score (on the kit's GL thread).
 */
class DispatchRunnable(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {

    override fun run() {
        when (kind) {
            4 -> {
                val activity = first as NativeWebViewActivity
                val request = second as PermissionRequest
                // A newer request replaces one still waiting, which is refused.
                activity.pendingPermissionRequest?.deny()
                val video = PermissionRequest.RESOURCE_VIDEO_CAPTURE in request.resources
                val audio = PermissionRequest.RESOURCE_AUDIO_CAPTURE in request.resources
                if (!video && !audio) {
                    activity.pendingPermissionRequest = null
                    request.deny()
                    return
                }
                activity.pendingPermissionRequest = request
                GrantPermissionTask(video, audio, activity.destroyCount, activity, request).invoke()
            }
            5 -> {
                val name = first as String
                val argsJson = second as String
                val channel = UiHandlerHolder.eventSink
                // Kept until a channel is attached.
                if (channel == null) {
                    synchronized(UiHandlerHolder.pending) { UiHandlerHolder.pending.add(mapOf("name" to name, "args" to argsJson)) }
                    return
                }
                channel.invokeMethod(name, argsJson)
            }
            6 -> {
                val handler = first as PermissionResultHandler
                handler.invoke(second == true)
            }
            29 -> {
                // The renderer's name, scored as the CPU scorers score a chip; the waiting setup
                // reads the score once the latch opens.
                val gpu = GLES20.glGetString(GLES20.GL_RENDERER) ?: ""
                DeviceInfo.gpuName = gpu
                (second as DoubleArray)[0] = VendorCpuScorer(3).score(gpu)
                (first as CountDownLatch).countDown()
            }
            else -> {
                val path = first as String
                @Suppress("UNCHECKED_CAST")
                val onResult = second as (Bitmap?) -> Any?
                val bitmap = try {
                    if (path.startsWith("http://") || path.startsWith("https://")) {
                        URL(path).openStream().use { BitmapFactory.decodeStream(it) }
                    } else {
                        BitmapFactory.decodeFile(path)
                    }
                } catch (e: Exception) {
                    null
                }
                if (bitmap != null) BitmapLoader.bitmapCache[path] = bitmap
                BitmapLoader.mainHandler.post { onResult(bitmap) }
            }
        }
    }
}
