/*
 * Runs one of many small jobs, chosen by an integer id, with the payload cast to the type that job
 * expects. A caller builds a TaskDispatcher from an id and a payload and hands it to a handler or
 * executor. run() tests the ids in turn, performs the matching branch and returns. Any unmatched
 * id falls through to draining a WorkQueue. The executor-queue branch (id 1) posts a new id-1
 * dispatcher while work remains, so this class drives both the first run and each follow-up.
 */
package app.tasks

import android.app.Activity
import android.graphics.Typeface
import android.media.MediaCodec
import android.media.MediaFormat
import android.opengl.GLES20
import android.os.Build
import android.os.Handler
import android.os.Trace
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.F_2
import androidx.lifecycle.Lifecycle
import assets.AssetLookup
import assets.AssetLookupHolder
import io.AudioCodecSession
import io.CodecCallbackAdapter
import callbacks.DeferredCallback
import cn.rongcloud.wrapper.watchdog.ANRWatchDog
import com.google.android.gms.internal.play_billing.U_2
import com.posthog.PostHogEvent
import common.IndexedRunnable
import common.QueueFileBuilder
import app.codec.EffectEngine
import emoji.FontMetadataLoader
import credentials.FailureResult
import events.EventQueueFile
import events.EventTypeToken
import events.HttpStatusException
import events.LegacyEventPublisher
import events.QueueIterator
import executor.ExecutorTaskQueue
import files.FileUtils
import typeface.FontFiles
import glutil.GlDefaults
import io.flutter.plugin.platform.s_2
import io.rong.push.notification.RongBridgeActivity
import io.rong.rtslog.RtsLogUploadManager
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.NoSuchElementException
import jobs.ScheduledJob
import kotlin.jvm.internal.Ref
import metadata.EmojiMetadataRepo
import picker.PickerLauncher
import plugin.ReplyCallback
import plugin.ToastRequest
import replay.ListenerRegistry
import replay.ReplayController
import scheduling.TaskRunner
import selector.SelectorLauncher
import session.SessionRestarter
import support.TokenCallback
import support.TokenSync
import trace.Tracing
import typeface.TypefaceFactory
import ui.DeferredAction
import ui.PendingReporter
import app.bridge3.VoipCallKit
import work.WorkQueue
import workitem.QueuedWork
import app.util.concat3

/**
 * taskId selects the branch in run(). payload must have the type that branch casts to, or the cast
 * throws ClassCastException when the task runs.
 */
class TaskDispatcher(@JvmField val taskId: Int, @JvmField val payload: Any?)
    : Runnable {
    /**
     * Each branch ends in a return, so exactly one branch runs per call. Ids 0 through 25 each
     * have a branch, so only an id outside that range reaches the final WorkQueue code.
     */
    override fun run() {
        // Id 0 recreates the payload Activity unless it is already finishing. On API 28 and above
        // it calls recreate() directly. Below that it tries a reflective relaunch first.
        if (taskId == 0) {
            val activity = payload as Activity
            if (!activity.isFinishing) {
                val handler = ActivityRecreater.mainHandler
                val cachedMethod = ActivityRecreater.relaunchMethod
                val api = Build.VERSION.SDK_INT

                // Example: on API 27 with relaunchMethod null, the condition below is false and
                // the activity gets a plain recreate(). On API 25 only the two lifecycle members
                // decide.
                if (api >= Build.VERSION_CODES.P) {
                    activity.recreate()
                } else {
                    // Reflection needs the cached members; otherwise fall back to a plain recreate.
                    if ((api != Build.VERSION_CODES.O && api != Build.VERSION_CODES.O_MR1 || cachedMethod != null) &&
                        (ActivityRecreater.lifecycleMethod != null || ActivityRecreater.fallbackLifecycleMethod != null)
                    ) {
                        try {
                            // Fetch private fields
                            val token = ActivityRecreater.tokenField.get(activity)
                            // If the token or the main thread is null, the reflective path is
                            // skipped and control falls through to the plain recreate() after the
                            // try.
                            if (token != null) {
                                val mainThread = ActivityRecreater.mainThreadField.get(activity)
                                if (mainThread != null) {
                                    val application = activity.application
                                    val callbacks = RecreateLifecycleCallbacks(activity)
                                    // The callbacks are registered before the relaunch call. The
                                    // finally below posts a job holding the same application and
                                    // callbacks even if that call throws.
                                    application.registerActivityLifecycleCallbacks(callbacks)

                                    handler.post(U_2(1, callbacks, token))

                                    val isOreoOrO1 = api == Build.VERSION_CODES.O || api == Build.VERSION_CODES.O_MR1
                                    try {
                                        if (isOreoOrO1) {
                                            // The main thread is the receiver and the token the
                                            // first argument; the other arguments are fixed null,
                                            // zero and false values. The !! holds because the
                                            // condition above requires relaunchMethod on these two
                                            // API levels.
                                            cachedMethod!!.invoke(
                                                mainThread, token,
                                                null, null, 0, false, null, null, false, false
                                            )
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        handler.post(U_2(2, application, callbacks))
                                    }
                                    // Returning here skips the plain recreate() below, so a
                                    // successful reflective path recreates the activity once.
                                    return
                                }
                            }
                        } catch (ignored: Throwable) {
                            // Reflection failed; fall back to a plain recreate
                        }
                    }
                    // This is reached when reflection is unavailable, a field is null or any step
                    // above threw. If the relaunch call itself threw, its finally has already
                    // posted the second job before control arrives here.
                    activity.recreate()
                }
            }
            return
        }

        // Id 2 replays queued method calls to the VoipCallKit listener, if one is set. Each call
        // has its own try, so one failing call is logged and the rest still run. With no listener,
        // nothing is sent.
        if (taskId == 2) {
            @Suppress("UNCHECKED_CAST")
            val batch = payload as Ref.ObjectRef<List<Pair<String, Map<*, *>?>>>
            val listener = VoipCallKit.listener
            if (listener != null) {
                batch.element.forEach { (method, args) ->
                    try {
                        listener.invokeMethod(method, args, null)
                    } catch (e: Throwable) {
                        Log.w("VoipCallKit", "补发 invokeMethod($method) 失败: ${e.message}")
                    }
                }
            }
            return
        }

        if (taskId == 19) {
            RongBridgeActivity.a(payload as RongBridgeActivity)
            return
        }

        if (taskId == 18) {
            (payload as s_2).e(false)
            return
        }

        // When b is zero, sets c and sends ON_PAUSE to f. Then, if a is zero and c is set, sends
        // ON_STOP and sets d. Because c is set first, a and b both zero yield ON_PAUSE followed by
        // ON_STOP in one call.
        if (taskId == 8) {
            (payload as F_2).apply {
                if (b == 0) {
                    c = true
                    f.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (a == 0 && c) {
                    f.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    d = true
                }
            }
            return
        }

        // Id 3 prefetches the default font manager through the lookup's flutterJni. The cast
        // throws if lookup holds a different type.
        if (taskId == 3) {
            (payload as AssetLookupHolder).lookup.let { it as AssetLookup }
                .flutterJni.prefetchDefaultFontManager()
            return
        }

        // Id 1 runs one queued Runnable per executor task. Example: three queued items and an idle
        // flag are run by three successive id-1 dispatchers, one item each.
        if (taskId == 1) {
            val entry = payload as ExecutorTaskQueue
            val executor = entry.executor
            val queue = entry.queue
            val acs = entry.running

            // compareAndSet claims the running flag. If another dispatcher already holds it, this
            // call returns at once and leaves the queue to that holder.
            if (!acs.compareAndSet(false, true)) return
            try {
                // poll returns null on an empty queue. Nothing runs then, but the finally still
                // releases the flag.
                val head = queue.poll() as Runnable?
                head?.run()
            } finally {
                acs.set(false)
                // The flag is released before the emptiness check, so the follow-up dispatcher can
                // claim it. The finally also runs when the head item throws.
                if (!queue.isEmpty()) executor.execute(TaskDispatcher(1, entry))
            }
            return
        }

        if (taskId == 20) {
            (payload as RtsLogUploadManager).startUploadLoopTask()
            return
        }

        // Id 11 deletes the GL objects of a FilterRenderer. GLES20 calls act on the GL context
        // current on the calling thread, so this must run where the renderer's context is current.
        if (taskId == 11) {
            val mesh = payload as render.FilterRenderer
            // Read only to initialise the class
            GlDefaults.coordinates
            // Frame buffers
            mesh.framebuffers?.takeIf { it.isNotEmpty() }?.let { GLES20.glDeleteFramebuffers(it.size, it, 0) }
            // Marking the first slot -1 and nulling the program records that these names were
            // deleted.
            mesh.framebuffers?.let { it[0] = -1 }
            // Texture buffers
            mesh.textures?.takeIf { it.isNotEmpty() }?.let { GLES20.glDeleteTextures(it.size, it, 0) }
            mesh.textures?.let { it[0] = -1 }
            // Shader Program
            mesh.program?.apply {
                GLES20.glDeleteProgram(handle)
                handle = -1
                mesh.program = null
            }
            return
        }

        if (taskId == 16) {
            (payload as ReplayController).apply {
                // Id 16 empties the replay buffer and logs that it did.
                buffer.clear()
                config.logger.log("Replay buffer cleared")
            }
            return
        }

        // Id 6 forwards the map, which may be null, to the EffectEngine event sink. It does
        // nothing when no sink is set.
        if (taskId == 6) {
            val recyclable = payload as Map<*, *>?
            EffectEngine.eventSink?.send(recyclable)
            return
        }

        if (taskId == 17) {
            (payload as DeferredCallback).block.invoke()
            return
        }

        if (taskId == 4) {
            val vb = payload as AudioCodecSession
            // Both the sample rate and the channel count must be present in the format, because
            // getInteger throws on a missing key. Example: 44100 Hz stereo gives 2 × 44100 × 2 ×
            // 0.000001 = 0.1764 bytes per microsecond.
            val format = vb.format
            // Bytes per microsecond of 16-bit PCM
            vb.bytesPerMicrosecond = 16 / 8.0f * format.getInteger(MediaFormat.KEY_SAMPLE_RATE) * format.getInteger(
                MediaFormat.KEY_CHANNEL_COUNT
            ) * 0.000001f
            var codec: MediaCodec? = null
            try {
                codec = MediaCodec.createByCodecName(vb.codecName)
                // Codec callbacks are delivered on the session's looper. CONFIGURE_FLAG_ENCODE
                // sets the codec up as an encoder, and start() has to follow configure().
                codec.setCallback(CodecCallbackAdapter(vb), Handler(vb.looper))
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                codec.start()
                val basis = vb.output
                val writer = basis.openTrack(vb.track.id)
                // codec and writer are stored only after every step has succeeded. On any
                // exception, the codec, if created, is released and the session's onError receives
                // the exception, and neither field is set.
                vb.codec = codec
                vb.writer = writer
            } catch (e: Exception) {
                codec?.release()
                vb.onError(e)
            }
            return
        }

        if (taskId == 21) {
            (payload as SessionRestarter).let {
                // This blocks whichever thread runs the dispatcher for 750 ms before the restart.
                Thread.sleep(750L)
                it.restart()
            }
            return
        }

        if (taskId == 7) {
            val r = payload as Runnable
            try {
                // Id 7 stops the preview recorder if there is one, ignoring any Exception from
                // stop(), and then runs the payload Runnable either way.
                EffectEngine.previewRecorder?.stop()
            } catch (ignored: Exception) {
            }
            r.run()
            return
        }

        // Ids 9 and 5 report the same launch failure through the result callback, for a
        // PickerLauncher and a SelectorLauncher respectively.
        if (taskId == 9) {
            (payload as PickerLauncher).resultCallback()
                .onError(FailureResult("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))
            return
        }

        if (taskId == 22) {
            (payload as ReplyCallback).let {
                // Read only to initialise the class
                ListenerRegistry.listeners
                // Replies success with a null result.
                it.success(null)
            }
            return
        }

        if (taskId == 10) {
            ANRWatchDog.a(payload as ANRWatchDog)
            return
        }

        if (taskId == 15) {
            (payload as TokenSync).let { sync ->
                val registrar = sync.registrar
                // The callback is created before the class check but is only handed over when the
                // check passes.
                val callback = TokenCallback(0, sync)
                try {
                    // If Firebase Messaging cannot be loaded, the branch logs and returns from
                    // run() without registering.
                    Class.forName("com.google.firebase.messaging.FirebaseMessaging")
                } catch (e: Throwable) {
                    registrar.config.logger.log("Firebase Messaging not found on the classpath, skipping push token registration.")
                    return
                }
                registrar.register(callback)
            }
            return
        }

        if (taskId == 24) {
            // Id 24 sends events stored in a legacy queue file and removes what it handled.
            val publisher = payload as LegacyEventPublisher
            val store = publisher.config
            val endpoint = store.networkStatus
            // It returns early with no connection, with no legacy storage path, or when the
            // storageKey-named .tmp file does not exist.
            if (endpoint != null && !endpoint.isConnected()) {
                store.logger.log("Network isn't connected.")
                return
            }
            val storagePath = store.legacyStoragePath ?: return
            val cacheDir = File(storagePath)
            val segment = File(cacheDir, concat3("", store.storageKey, ".tmp"))
            if (!FileUtils.existsSafely(segment, store)) return
            var cursor: EventQueueFile? = null
            try {
                val builder = QueueFileBuilder(5, segment)
                builder.legacy = true
                val queue = builder.build()
                cursor = queue

                // Each pass of the outer loop builds a batch from the head of the queue file with
                // a fresh iterator. The loop repeats until the file is empty or a send fails.
                batches@ while (queue.size != 0) {
                    val batch = ArrayList<PostHogEvent>()
                    val iterator = QueueIterator(queue)
                    var count = 0
                    // count covers parsed events only. Entries that parse to null or fail to parse
                    // go to publisher.discard along with the iterator.
                    while (iterator.hasNext()) {
                        val data = iterator.next()
                        try {
                            ByteArrayInputStream(data).use { inputStream ->
                                val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192)
                                val event = store.serializer().json.fromJson(reader, EventTypeToken().type) as PostHogEvent?
                                if (event != null) {
                                    batch.add(event)
                                    count++
                                } else {
                                    publisher.discard(iterator, null)
                                }
                            }
                        } catch (e: Throwable) {
                            // Unreadable entries are dropped from the queue
                            publisher.discard(iterator, e)
                        }
                        // Stops filling at maxBatchSize. Example: with a maximum of 50 and 120
                        // readable entries, the passes send 50, 50 and 20.
                        if (batch.size >= store.maxBatchSize) break
                    }
                    if (batch.isNotEmpty()) {
                        var failure: Throwable? = null
                        var error = true
                        try {
                            publisher.api.send(batch)
                        } catch (e: HttpStatusException) {
                            // A status of 400 or more counts as a permanent error. An IOException
                            // counts as one when FileUtils.isRetryable rejects it. Any other
                            // throwable keeps error true.
                            error = e.statusCode >= 400
                            failure = e
                        } catch (e: IOException) {
                            error = !FileUtils.isRetryable(e)
                            failure = e
                        } catch (e: Throwable) {
                            failure = e
                        }
                        if (failure == null) {
                            // Remove the sent entries from the queue file
                            for (i in 1..count) {
                                try {
                                    queue.remove()
                                } catch (e: NoSuchElementException) {
                                    FileUtils.deleteSafely(segment, store)
                                    continue@batches
                                } catch (e: Throwable) {
                                    store.logger.log("Error deleting file: $e.")
                                }
                            }
                            continue@batches
                        }
                        // Drop the batch unless the failure may succeed on a retry
                        if (error && count > 0) {
                            for (i in 1..count) {
                                try {
                                    queue.remove()
                                } catch (e: NoSuchElementException) {
                                    FileUtils.deleteSafely(segment, store)
                                    break
                                } catch (e: Throwable) {
                                    store.logger.log("Error deleting file: $e.")
                                }
                            }
                        }
                        throw failure
                    }
                }
            } catch (e: Throwable) {
                store.logger.log("Flushing legacy events failed: $e.")
            } finally {
                try {
                    // Closes the queue file whether the flush finished, failed or was never
                    // opened.
                    cursor?.close()
                } catch (ignored: Throwable) {
                }
            }
            return
        }

        if (taskId == 25) {
            val job = payload as ScheduledJob
            val executor = job.executor
            // Id 25 wraps the job in an IndexedRunnable with index 24 and submits it. The job's
            // executor must be a TaskRunner, or the cast throws.
            val task = IndexedRunnable(24, job)
            (executor as TaskRunner).submit(task)
            return
        }

        if (taskId == 12) {
            ((payload as ToastRequest).toast as Toast?)?.show()
            return
        }

        if (taskId == 13) {
            (payload as DeferredAction).apply {
                action?.run()
                // Clearing the action after it runs means a later id-13 dispatch on the same
                // object finds nothing to run.
                action = null
            }
            return
        }

        if (taskId == 14) {
            // Id 14 hands the reporter to PendingReporter.flush.
            PendingReporter.flush(payload as PendingReporter)
            return
        }

        if (taskId == 5) {
            (payload as SelectorLauncher).apply { resultCallback()
                .onError(FailureResult("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))
            }
            return
        }

        if (taskId == 23) {
            val loader = payload as FontMetadataLoader
            synchronized(loader.lock) {
                // Id 23 loads emoji font metadata. A null callback under the lock means nobody is
                // waiting, so the load is skipped.
                if (loader.callback == null) return
            }
            try {
                val info = loader.retrieveFontInfo()
                val resultCode = info.resultCode
                // Result code 2 first waits until the lock is free. It still fails the check
                // below, like every nonzero code.
                if (resultCode == 2) {
                    // Wait for any current holder of the lock
                    synchronized(loader.lock) {}
                }
                if (resultCode != 0) {
                    throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                }
                // Trace sections nest: buildTypeface on the outside, with typeface creation and
                // metadata reading inside it. Each catch ends its open section before rethrowing,
                // so begins and ends stay paired on every failure path.
                val repo = try {
                    // Read only to initialise the class
                    Tracing.level
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                    val context = loader.context
                    val fonts = arrayOf(info)
                    TypefaceFactory.impl
                    Trace.beginSection(android.support.v4.media.session.a_2.I("TypefaceCompat.createFromFontInfo"))
                    val typeface: Typeface? = try {
                        TypefaceFactory.impl.createFromFontInfo(context, fonts, 0)
                    } catch (e: Throwable) {
                        Trace.endSection()
                        throw e
                    }
                    Trace.endSection()
                    val buffer = FontFiles.mapFont(loader.context, info.uri)
                    // Both the mapped font buffer and the Typeface must exist. If either is
                    // missing, the load fails and onFailed is called.
                    if (buffer == null || typeface == null) {
                        throw RuntimeException("Unable to open file.")
                    }
                    val metadataRepo = try {
                        Trace.beginSection("EmojiCompat.MetadataRepo.create")
                        val metadata = FontFiles.readMetadata(buffer)
                        EmojiMetadataRepo(typeface, metadata)
                    } catch (e: Throwable) {
                        Tracing.level
                        Trace.endSection()
                        throw e
                    }
                    Trace.endSection()
                    metadataRepo
                } catch (e: Throwable) {
                    Tracing.level
                    Trace.endSection()
                    throw e
                }
                Trace.endSection()
                // The callback is read again under the lock, so a callback cleared during the load
                // receives nothing. cleanUp runs after the callback, and the catch calls it too.
                synchronized(loader.lock) {
                    loader.callback?.onLoaded(repo)
                }
                loader.cleanUp()
                return
            } catch (e: Throwable) {
                // Every failure, including a nonzero result code or an exception from onLoaded,
                // reaches onFailed under the lock, and cleanUp follows.
                synchronized(loader.lock) {
                    loader.callback?.onFailed(e)
                }
                loader.cleanUp()
            }
            return
        }

        // Any other id treats the payload as a WorkQueue. Pending items run from the front, and
        // each is removed only after it returns. The loop stops as soon as current is non-null,
        // which leaves the remaining items pending.
        val queueOwner = payload as WorkQueue
        val tasks = queueOwner.pending
        while (tasks.isNotEmpty() && queueOwner.current == null) {
            (tasks[0] as QueuedWork).runnable.run()
            tasks.removeAt(0)
        }
    }
}
