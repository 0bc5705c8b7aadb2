/*
 * Carries out one of several unrelated actions on whatever thread runs it, chosen by kind. The
 * operands are held untyped in first, second and third and cast back inside run. The general
 * constructor accepts any kind, while the other two fix kind 7, which posts the outcome of some
 * work to a Flutter result, and kind 12, which schedules an event and reports to a callback. Each
 * case expects its own operand types, so a task whose kind and operands do not match fails with
 * ClassCastException, and only once run is called.
 */
package app.tasks2

import analytics.posthog.ActionInvoker
import androidx.fragment.app.d0_2
import app.bridge2.OrientationCallback
import app.dispatch.SwitchedFunction0
import backends.EventBackend
import callbacks.FlutterResultHolder
import callbacks.MainThreadTask
import capture.ComposeViewDetector
import channel.FlutterResult
import cn.rongcloud.wrapper.RongCloudCrash
import com.ishumei.smantifraud.e_2
import config.MessageRunnable
import core.PushRegistrar
import core.PushSubscription
import core.SubscriptionTypeToken
import core.ViewMatcher
import app.replay.ReplayDrawState
import emoji.EmojiInitializer
import events.TransportContext
import events.TransportEvent
import fontload.FontLoadTask
import fontload.LoadCallback
import fontload.MetadataLoader
import fonts.FontConfigFactory
import imaging.FailureTask
import imaging.ImageCallback
import imaging.ListenerRegistry
import io.rong.imlib.navigation.NavigationClient
import io.rong.rtslog.RtsLogUploadManager
import listeners.EmojiCompatListener
import scheduling.EventScheduler
import store.EventStore
import utils.CallbackHelper
import work.SwitchedRunnable
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadPoolExecutor
import kotlin.text.Charsets

class DispatchTask : Runnable {
    /**
     * Values 0 to 11 each have their own case. Any other value, negative ones included, falls
     * through to the event-scheduling branch.
     */
    val kind: Int
    /**
     * The constructors do not check these types; each case in run casts them to what it expects.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    /** Kind 12's schedule callback, told the outcome: null once the event is scheduled, else the error. */
    var callback: OrientationCallback? = null

    /**
     * Takes the operands in the order the matching case reads them, with kind last. callback stays
     * null, so an event-scheduling task built this way reports to no one.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * The result goes into second and the registry into third, which are the slots case 7 reads
     * them from.
     */
    constructor(function: () -> Any?, registry: ListenerRegistry, result: FlutterResult) {
        this.kind = 7
        this.first = function
        this.third = registry
        this.second = result
    }

    /**
     * Always kind 12, which has no case of its own and runs the else branch; the event is stored
     * in third and the callback in callback.
     */
    constructor(scheduler: EventScheduler, context: TransportContext, callback: OrientationCallback, event: TransportEvent) {
        this.kind = 12
        this.first = scheduler
        this.second = context
        this.third = event
        this.callback = callback
    }

    // kind selects which queued action this task carries out
    override fun run() {
        when (this.kind) {
            // Replies at most once per helper. The flag is set before success is called, so a
            // later task for the same helper skips its reply even if this one throws. An exception
            // from success is logged, not rethrown.
            0 -> {
                val aliveHelper = this.first as AliveHelper
                val flutterResult = this.second as FlutterResult
                val hashMap = this.third as HashMap<String, Any?>
                if (!aliveHelper.canceled) {
                    try {
                        aliveHelper.canceled = true
                        flutterResult.success(hashMap)
                    }catch (e: Exception){
                        Log.e(
                            "AliveDetector",
                            "Reply already submitted"
                        )
                    }
                }
            }

            // Ends the view's transition in its parent first, then passes the effect on to the
            // follow-up call.
            1 -> {
                val viewGroup = this.first as ViewGroup
                val view = this.second as View
                val effect = this.third as androidx.fragment.app.e_2
                viewGroup.endViewTransition(view)
                (effect.c.a as d0_2).c(effect)
            }

            2 -> {
                val rongCloudCrash = this.first as RongCloudCrash
                val context = this.second as Context
                val str = this.third as String
                RongCloudCrash.a(rongCloudCrash,context,str)
            }

            // Detaches the listeners only while the view is attached. The draw listener is always
            // removed, but the layout listener is removed only when one was stored. Any Throwable
            // is caught and passed along with the detector's logger, so it does not leave run.
            3 -> {
                val view = this.first as View
                val drawState = this.second as ReplayDrawState
                val detector = this.third as ComposeViewDetector
                if (CallbackHelper.isAttached(view)) {
                    try {
                        val viewTreeObserver = view.viewTreeObserver
                        if (viewTreeObserver != null) {
                            viewTreeObserver.removeOnDrawListener(drawState.drawListener)
                        }
                        val onGlobalLayoutListener = drawState.layoutListener
                        if (onGlobalLayoutListener != null) {
                            val viewTreeObserver2 = view.viewTreeObserver
                            if (viewTreeObserver2 != null) {
                                viewTreeObserver2.removeOnGlobalLayoutListener(onGlobalLayoutListener)
                            }
                        }
                    } catch (error: Throwable) {
                        androidx.datastore.preferences.protobuf.e_2.z(
                            "Removing the viewTreeObserver failed: ",
                            error,
                            '.',
                            detector.config.logger
                        )
                    }
                }
            }

            4 -> {
                val composeViewDetector = this.first as ComposeViewDetector
                val matcher = this.second as ViewMatcher?
                val str2 = this.third as String
                // Capture ends up running only when capture is enabled or forced, a matcher is
                // present and enabled, and the matcher accepts the name in third. In that case a
                // running capture is stopped and started again. In every other case a running
                // capture is only stopped. For example, enabled false, forced false and capturing
                // true leads to stopCapture.
                if (composeViewDetector.config.captureEnabled || composeViewDetector.forced) {
                    if (matcher != null && matcher.enabled) {
                        if (matcher.matches(str2)) {
                            if (composeViewDetector.capturing) {
                                composeViewDetector.stopCapture()
                            }
                            composeViewDetector.startCapture(false)
                        } else if (composeViewDetector.capturing) {
                            composeViewDetector.stopCapture()
                        }
                    } else if (composeViewDetector.capturing) {
                        composeViewDetector.stopCapture()
                    }
                } else if (composeViewDetector.capturing) {
                    composeViewDetector.stopCapture()
                }
            }

            5 -> NavigationClient.b(
                this.first as NavigationClient,
                this.second as String,
                this.third as String
            )

            6 -> RtsLogUploadManager.a(
                this.first as RtsLogUploadManager,
                this.second as File,
                this.third as CountDownLatch
            )

            // Runs the function on this thread but never replies from it. On success a holder for
            // the result is posted, and on a Throwable a wrapper carrying the error is posted,
            // both through the registry's handler.
            7 -> {
                val function0 = this.first as () -> Any?
                val registry = this.third as ListenerRegistry
                val handler = registry.handler
                val flutterResult = this.second as FlutterResult
                val activeListeners = ListenerRegistry.listeners
                try {
                    function0.invoke()
                    val flutterResult2 = FlutterResultHolder(
                        flutterResult,
                        1
                    )
                    handler.post(
                        MainThreadTask(1, flutterResult2)
                    )
                } catch (error: Throwable) {
                    val function0Wrapper = SwitchedFunction0(
                        11,
                        flutterResult,
                        error
                        )
                    handler.post(
                        MainThreadTask(1, function0Wrapper)
                    )
                }
            }

            8 -> {
                val registry = this.first as ListenerRegistry
                val handler2 = registry.handler
                val bitmap = this.second as Bitmap
                val imageResult = this.third as ImageCallback
                val activeListeners = ListenerRegistry.listeners
                try {
                    // The array needs width times height ints. For example, 100 by 50 gives 5000
                    // pixels, which become 20000 bytes below.
                    val pixelCount = bitmap.width * bitmap.height
                    val pixels = IntArray(pixelCount)
                    bitmap.getPixels(
                        pixels,
                        0,
                        bitmap.width,
                        0,
                        0,
                        bitmap.width,
                        bitmap.height
                    )
                    // The bitmap is recycled as soon as its pixels are copied. The catch recycles
                    // it only if that step had not happened yet.
                    bitmap.recycle()
                    val bytes = ByteArray(pixelCount * 4)
                    // Reorders each ARGB int into four bytes in the order R, G, B, A. For example,
                    // 0x80FF2010 becomes 0xFF, 0x20, 0x10, 0x80.
                    for (index in 0 until pixelCount) {
                        val pixel = pixels[index]
                        bytes[index * 4] = (pixel shr 16 and 255).toByte()
                        bytes[index * 4 + 1] = (pixel shr 8 and 255).toByte()
                        bytes[index * 4 + 2] = (pixel and 255).toByte()
                        bytes[index * 4 + 3] = (pixel shr 24 and 255).toByte()
                    }
                    // Both the bytes and a failure go back through the registry's handler rather
                    // than from this thread.
                    handler2.post(
                        e_2(
                            11,
                            imageResult,
                            bytes
                        )
                    )
                } catch (error: Throwable) {
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                    handler2.post(
                        FailureTask(
                            imageResult,
                            1
                            )
                    )
                }
            }

            9 -> {
                val initializer = this.first as EmojiInitializer
                val emojiCompatListener = this.second as EmojiCompatListener
                val threadPoolExecutor = this.third as ThreadPoolExecutor
                try {
                    // A missing font config is thrown as a RuntimeException so it reaches the same
                    // catch as load errors. There the listener is told, and the executor is shut
                    // down.
                    val config: MessageRunnable = FontConfigFactory.create(initializer.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    // The same loader object must be both a MetadataLoader and a FontLoadTask, or
                    // the second cast fails.
                    val loader = config.loader as MetadataLoader
                    val fontLoadTask = loader as FontLoadTask
                    // The executor is set under the task's lock before load starts, so loading
                    // sees it.
                    synchronized(fontLoadTask.lock) {
                        fontLoadTask.executor = threadPoolExecutor
                    }
                    loader.load(LoadCallback(emojiCompatListener, threadPoolExecutor))
                } catch (error: Throwable) {
                    emojiCompatListener.onFailed(error)
                    threadPoolExecutor.shutdown()
                }
            }

            10 -> {
                val registrar = this.first as PushRegistrar
                val set = this.second as Set<String>
                val actionInvoker = this.third as ActionInvoker
                try {
                    val subscription = registrar.currentSubscription()
                    // Re-registers only when a current subscription exists and its app id is in
                    // the set. A stored block reason is cleared first, in memory and then as JSON
                    // in the subscription file when there is one. A write failure is logged, and
                    // registration still goes ahead.
                    if (subscription != null && set.contains(subscription.appId())) {
                        if (subscription.blockReason() != null) {
                            val cleared = PushSubscription.withBlockReason(subscription, null)
                            registrar.subscription = cleared
                            val file = registrar.subscriptionFile.value
                            if (file != null) {
                                try {
                                    // Parent directories are created so that the first write into
                                    // a missing folder can succeed.
                                    file.parentFile?.mkdirs()
                                    FileOutputStream(file).use { outputStream ->
                                        val jsonHolder = registrar.client.json()
                                        val bufferedWriter = BufferedWriter(
                                            OutputStreamWriter(outputStream, Charsets.UTF_8),
                                            8192
                                        )
                                        jsonHolder.gson.toJson(
                                            cleared,
                                            SubscriptionTypeToken().type,
                                            bufferedWriter
                                        )
                                        // Flushing before use closes the stream pushes out the
                                        // text still held in the writer's buffer.
                                        bufferedWriter.flush()
                                    }
                                } catch (error: Throwable) {
                                    registrar.client.logger.log("Failed to persist push subscription: " + error + '.')
                                }
                            }
                        }
                        // Retry state is cleared so that register(true) starts with no attempts
                        // counted and no backoff deadline.
                        registrar.attempts = 0
                        registrar.backoffUntil = 0L
                        registrar.inFlight = false
                        registrar.disabled = false
                        registrar.client.logger.log("Push app_id " + subscription.appId() + " became registerable; re-registering.")
                        registrar.register(true)
                    }
                } finally {
                    // Runs whether or not anything was re-registered, and also when an exception
                    // leaves this case.
                    actionInvoker.invoke()
                }
            }

            11 -> {
                val registrar = this.first as PushRegistrar
                val str3 = this.second as String
                val str4 = this.third as String
                // Passes the two strings to update in the order they are stored.
                registrar.update(str3, str4)
            }

            else -> {
                val scheduler = this.first as EventScheduler
                val transportContext = this.second as TransportContext
                val backendName = transportContext.backendName
                val event = this.third as TransportEvent
                val logger = EventScheduler.logger
                try {
                    // An unregistered backend name logs a warning and hands the callback the error;
                    // the event is not scheduled.
                    val backend = scheduler.backends.get(backendName)
                    if (backend == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        callback?.onSchedule(IllegalArgumentException(message))
                    } else {
                        // The backend decorates the event, and a runnable built with kind 3 runs
                        // it inside the store's critical section. The callback gets null only
                        // after runCritical returns.
                        val decorated = (backend as EventBackend).decorate(event)
                        (scheduler.guard as EventStore).runCritical(
                            SwitchedRunnable(
                                scheduler,
                                transportContext,
                                decorated,
                                3
                            )
                        )
                        callback?.onSchedule(null)
                    }
                } catch (error: Exception) {
                    // Any Exception here is logged and handed to the callback, not propagated out
                    // of run().
                    logger.warning("Error scheduling event " + error.message)
                    callback?.onSchedule(error)
                }
            }
        }
    }
}
