/*
 * Runs one of several fixed actions, chosen by the integer code given at construction, against
 * state held in shared singletons. Codes 0 to 3 touch the floating overlay and UI holders:
 * clearing the overlay's transition flag, draining queued UI tasks, bringing a
 * NativeWebViewActivity forward and finishing the held activity. Code 4 renders the latest preview
 * frame, and code 5 tears down that recorder's GL and EGL objects. Code 6 shuts down the
 * BeautySetup renderer, its threads and its cached frame state. The higher codes only forward to
 * crash-report and SmAntiFraud calls.
 */
package app.bridge3

import android.app.Activity
import android.content.Intent
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import app.beauty.BeautyPreviewRecorder
import app.beauty.BeautySetup
import app.effects.EffectAction
import app.logging.KitUtils
import app.render.FunctionRunnable
import app.sync.LatchedAction
import app.texture.TextureCache
import cn.rongcloud.wrapper.report.RongCloudCrashReportManager
import com.faceunity.wrapper.faceunity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver
import com.google.android.gms.internal.play_billing.U_2
import com.galnorex.game.ren.xing_liao.NativeWebViewActivity
import com.ishumei.smantifraud.SmAntiFraud
import com.ishumei.smantifraud.l111l1111llIl
import java.util.concurrent.CountDownLatch

class CallKitTaskRunnable(private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                // Used as the end action of SlideInRunnable's animation, so FloatingTouchListener
                // starts accepting touches again once the window is back in place.
                FloatOverlayManager.transitionPending = false
            }
            1 -> {
                // The queue is copied and cleared before any task runs, so a task that enqueues
                // another does not change the list being iterated; the new task waits for a later
                // drain instead of being lost.
                val list = UiHandlerHolder.pendingTasks.toList()
                UiHandlerHolder.pendingTasks.clear()
                for (r in list) r.invoke()
            }
            2 -> {
                val activity = UiHandlerHolder.activityRef?.get()
                // Only a held NativeWebViewActivity is acted on; any other activity, or a cleared
                // reference, is a no-op.
                if (activity is NativeWebViewActivity) {
                    // SINGLE_TOP with REORDER_TO_FRONT brings the existing instance forward rather
                    // than stacking a new one, and the zero transition suppresses the animation.
                    activity.startActivity(
                        Intent(activity, NativeWebViewActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        }
                    )
                    activity.overridePendingTransition(0, 0)
                }
            }
            3 -> {
                (UiHandlerHolder.activityRef?.get() as? Activity)?.finish()
            }
            4 -> {
                // The started flag is cleared before the ready check, so it ends up false even
                // when no frame is waiting.
                BeautyPreviewRecorder.started.set(false)
                val buf: ByteArray
                val w: Int
                val h: Int
                val rot: Int
                val format: Int
                // 交换双缓冲后在锁外渲染
                synchronized(BeautyPreviewRecorder.lock) {
                    // Without a new frame nothing is rendered, which makes repeated runs harmless.
                    if (!BeautyPreviewRecorder.ready) return
                    // The two scratch references are swapped under the lock, and size, rotation
                    // and format are copied in the same block so they describe the buffer taken;
                    // rendering then happens outside the lock.
                    val tmp = BeautyPreviewRecorder.scratchBufferA
                    val next = BeautyPreviewRecorder.scratchBufferB
                    BeautyPreviewRecorder.scratchBufferA = next
                    BeautyPreviewRecorder.scratchBufferB = tmp
                    buf = next ?: return
                    w = BeautyPreviewRecorder.pendingWidth
                    h = BeautyPreviewRecorder.pendingHeight
                    rot = BeautyPreviewRecorder.pendingRotation
                    format = BeautyPreviewRecorder.pendingFormat
                    // Marking the frame as consumed makes the next run return early until new data
                    // is flagged ready.
                    BeautyPreviewRecorder.ready = false
                }
                // Render errors are logged and dropped, so the thread running this task keeps
                // going.
                try {
                    BeautyPreviewRecorder.onFrame(w, h, rot, format, buf)
                } catch (e: Exception) {
                    Log.e("BeautyPreviewRecorder", "renderFrame error", e)
                }
            }
            5 -> {
                // A failed stop is ignored so the rest of the teardown still runs.
                try {
                    BeautyPreviewRecorder.recorder?.stop()
                } catch (e: Exception) {
                }
                BeautyPreviewRecorder.recorder = null
                try {
                    // GLES20 deletes apply to the EGL context current on the calling thread, which
                    // is why every GL object is freed here before the EGL surface and core are
                    // released further down.
                    BeautyPreviewRecorder.framebufferIds?.let { if (it.isNotEmpty()) GLES20.glDeleteFramebuffers(it.size, it, 0) }
                    BeautyPreviewRecorder.textureIds?.let { if (it.isNotEmpty()) GLES20.glDeleteTextures(it.size, it, 0) }
                } catch (e: Exception) {
                }
                BeautyPreviewRecorder.framebufferIds = null
                BeautyPreviewRecorder.textureIds = null
                // Sizes go back to 0 and the cached rotation and source size to -1, a value no
                // real frame reports, so the next frame never matches stale cached values.
                BeautyPreviewRecorder.frameWidth = 0
                BeautyPreviewRecorder.frameHeight = 0
                BeautyPreviewRecorder.outputWidth = 0
                BeautyPreviewRecorder.outputHeight = 0
                BeautyPreviewRecorder.lastRotation = -1
                BeautyPreviewRecorder.lastSourceWidth = -1
                BeautyPreviewRecorder.lastSourceHeight = -1
                BeautyPreviewRecorder.beautyFilter?.let {
                    // Exactly three texture names are deleted from the filter's array, along with
                    // its program.
                    GLES20.glDeleteTextures(3, it.textureIds, 0)
                    GLES20.glDeleteProgram(it.program)
                }
                BeautyPreviewRecorder.beautyFilter = null
                BeautyPreviewRecorder.textureDrawer?.let {
                    GLES20.glDeleteProgram(it.program)
                    it.program = -1
                }
                BeautyPreviewRecorder.textureDrawer = null
                BeautyPreviewRecorder.eglSurface?.releaseSurface()
                BeautyPreviewRecorder.eglSurface = null
                BeautyPreviewRecorder.eglCore?.release()
                BeautyPreviewRecorder.eglCore = null
                BeautyPreviewRecorder.previewSurface?.release()
                BeautyPreviewRecorder.previewSurface = null
            }
            6 -> {
                // The ready flag drops first, before any listener or resource goes away.
                BeautySetup.ready = false
                BeautySetup.beautyRenderer.also { engine ->
                    if (engine.faceUnitsLoadedListener != null) engine.faceUnitsLoadedListener = null
                    if (engine.bundlesScannedListener != null) engine.bundlesScannedListener = null
                    if (engine.renderKitReadyListener != null) engine.renderKitReadyListener = null
                    if (engine.effectLoader.value.loadedEffects().isNotEmpty()) {
                        engine.effectLoader.value.unloadAll()
                    }
                    val dispatcher = engine.config().dispatcher.value
                    dispatcher.handler?.let {
                        val err = CountDownLatch(1)
                        // The caller blocks here until the latch posted with the dispatcher's
                        // handler is counted down, and only then are that handler's queue and
                        // looper shut down.
                        it.post(U_2(8, err, dispatcher))
                        err.await()
                    }
                    dispatcher.handler?.removeCallbacksAndMessages(null)
                    // quitSafely lets messages already due run before the looper stops; the
                    // handler is then dropped so it is not reused.
                    dispatcher.handler?.looper?.quitSafely()
                    dispatcher.handler = null
                    val entries = engine.effectCache.value.entries.values.toList()
                    if (entries.isNotEmpty()) {
                        val ec = engine.effectCache.value
                        // Each cached effect is deleted through the render controller before the
                        // map is cleared.
                        for ((k, v) in ec.entries) {
                            ec.renderController.value.deleteEffectItem(k, v, null)
                        }
                        ec.entries.clear()
                        val controller = engine.config().sessionHolder.value
                        val releaseAction = EffectAction(12, controller)
                        // 在控制线程上执行释放并等待完成
                        if (controller.controllerHandler != null) {
                            val latch = CountDownLatch(1)
                            val unit = LatchedAction(latch, controller, releaseAction, 5)
                            if (controller.controllerHandler == null) {
                                val thread = HandlerThread("KIT_" + controller.javaClass.simpleName)
                                thread.start()
                                controller.controllerHandler = Handler(thread.looper)
                                controller.controllerThreadId = controller.controllerHandler!!.looper.thread.id
                            }
                            // On the controller's own thread the release runs inline, because
                            // posting it and then awaiting the latch there would block the very
                            // thread that has to run it.
                            if (Thread.currentThread().id == controller.controllerThreadId) {
                                unit.invoke()
                            } else {
                                controller.controllerHandler!!.post(FunctionRunnable(0, unit))
                            }
                            // Waits for the release to finish before the controller's looper is
                            // quit below.
                            latch.await()
                        }
                        controller.controllerHandler?.removeCallbacksAndMessages(null)
                        controller.controllerHandler?.looper?.quitSafely()
                        controller.controllerHandler = null
                    }
                    engine.config().also { cfg ->
                        synchronized(cfg.lock) {
                            // -1 and null mark "no previous frame", and the frame count restarts
                            // at 0.
                            cfg.lastFrameId = -1
                            cfg.lastTexture = null
                            cfg.lastBuffer = null
                            cfg.lastWidth = -1
                            cfg.lastHeight = -1
                            cfg.lastPayload = null
                            cfg.lastExtra = null
                            cfg.lastData = null
                            cfg.lastTimestamp = -1L
                            cfg.frameCount = 0
                            TextureCache.cache.manager().reset()
                            cfg.pendingItems.clear()
                            // Each native teardown call is preceded by a verbose log naming it, in
                            // the order camera change, human processor reset, done, device lost.
                            KitUtils.logVerbose("KIT_SDKController", "fuOnCameraChange")
                            faceunity.fuOnCameraChange()
                            KitUtils.logVerbose("KIT_SDKController", "fuHumanProcessorReset")
                            faceunity.fuHumanProcessorReset()
                            KitUtils.logVerbose("KIT_SDKController", "fuDone")
                            faceunity.fuDone()
                            KitUtils.logVerbose("KIT_SDKController", "fuOnDeviceLost")
                            faceunity.fuOnDeviceLost()
                        }
                    }
                }
            }
            7 -> {
            }
            8 -> {
                RongCloudCrashReportManager.handleCrashReport()
            }
            9 -> {
                SmAntiFraud.l111l11111lIl()
            }
            10 -> {
                l111l1111llIl.l111l11111Il()
            }
            else -> {
                AlarmManagerSchedulerBroadcastReceiver.a
            }
        }
    }
}
