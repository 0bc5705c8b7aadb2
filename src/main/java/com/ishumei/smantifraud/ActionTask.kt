/*
 * Wraps one deferred action in a Runnable; the integer kind picks the branch of run(), and that
 * branch casts owner and payload to the types it expects. A wrong pair therefore fails with
 * ClassCastException when the task runs, not when it is built. The longer branches are moved into
 * private helpers: buffering replay events, running a callback and then unlocking a draw tracker,
 * running a job step, and settling a runner in its registry. Only kind 1 hands work to another
 * thread, and it blocks until that thread answers.
 */
package com.ishumei.smantifraud

import android.app.job.JobParameters
import android.content.Context
import android.opengl.EGL14
import android.opengl.Matrix
import android.util.Log
import activity.LifecycleActivity
import app.backpress.OnBackInvokedDispatcherHolder
import analytics.AnalyticsConfig
import analytics.ApiClient
import app.bridge.BridgeHandler
import capture.Encoder
import capture.SurfaceEncoder
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.posthog.PostHogEvent
import crashscan.NativeCrashScanner
import app.replay.DrawStateTracker
import app.replay.DrawThrottler
import executor.OrderedExecutor
import app.logging.GlUtils
import ids.IdGenerator
import io.rong.push.PushManager
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import jobs.JobRunner
import jobs.JobState
import jobs.JobStep
import kotlin.jvm.functions.Function0
import kotlin.text.Charsets
import observers.ActivityObserver
import recorder.VideoRecorder
import replay.ComposeViewDetector
import replay.EventTypeToken
import replay.ReplayBufferController
import scheduler.RunnerRegistry
import session.SessionInfo
import session.SessionRepository
import gl.GlProgram
import strictmode.PolicyViolation
import survey.PayloadHandler
import survey.SurveyBridge
import survey.SurveyRegistry
import app.tasks.TaskDispatcher

class ActionTask(
    val kind: Int,
    val owner: Any?,
    val payload: Any?,
) : Runnable {
    /**
     * Always builds kind 14, so running the task logs the violation and rethrows it.
     */
    constructor(payload: String, owner: PolicyViolation) : this(14, owner, payload)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any kind outside 0..16 falls to the else branch, so a value such as 17 or -1 runs
        // registry completion.
        when (kind) {
            16 -> runStep(owner as JobRunner, payload as JobStep)
            15 -> {
                val service = owner as JobInfoSchedulerService
                val params = payload as JobParameters
                JobInfoSchedulerService.a
                // The false argument tells the job scheduler not to reschedule this job.
                service.jobFinished(params, false)
            }
            14 -> {
                val fragmentName = payload as String
                val violation = owner as PolicyViolation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $fragmentName", violation)
                // The violation escapes run(), so whatever thread runs this task gets the
                // exception.
                throw violation
            }
            13 -> {
                val repository = owner as SessionRepository
                val currentClientSessionId = payload as String
                val previousSession =
                    repository.currentSession() ?: return
                // The saved record takes the incoming client session id but keeps the previous
                // sessionId and timestamp; updateSession runs whether or not the ids differed.
                if (currentClientSessionId != repository.settings.identity.clientSessionId()) {
                    val session = SessionInfo(currentClientSessionId, previousSession.sessionId(), previousSession.timestamp())
                    repository.saveSession(session)
                    repository.publish(session, false)
                }
                repository.updateSession(previousSession.sessionId(), previousSession.timestamp())
            }
            // Unlike kind 13, which publishes with false, this branch publishes with true.
            12 -> (owner as SessionRepository).publish(payload as SessionInfo, true)
            11 -> {
                val callback = owner as PayloadHandler
                val wirePayload = payload as ByteArray
                val registered = SurveyRegistry.instances
                callback.invoke(wirePayload)
            }
            10 -> (owner as SurveyBridge).channel.invokeMethod("showSurvey", payload, null)
            9 -> {
                val started = owner as OrderedExecutor
                val task = payload as Runnable
                try {
                    task.run()
                } finally {
                    // Because runNext sits in finally, the executor moves on even if the task
                    // throws; the exception still propagates afterwards.
                    started.runNext()
                }
            }
            8 -> PushManager.a(owner as PushManager, payload as Context)
            7 -> {
                val throttler = owner as DrawThrottler
                val dispatcher = payload as TaskDispatcher
                // The flag is read and cleared in one atomic step, so a retry requested while
                // runTask runs stays set for the next pass; a retry that was already pending
                // causes one more throttle call after this run.
                val hadPendingRetry = throttler.pendingRetry.getAndSet(false)
                throttler.runTask(dispatcher)
                if (hadPendingRetry) throttler.throttle(dispatcher)
            }
            6 -> bufferReplayEvent(owner as ReplayBufferController, payload as PostHogEvent)
            5 -> runAndReset(owner as Function0<*>, payload as DrawStateTracker)
            4 -> {
                val controller = owner as ReplayBufferController
                val composeView = payload as ComposeViewDetector
                // Any Throwable from the migration is logged through the detector's logger and
                // does not leave run().
                try {
                    controller.migrateBufferToQueue()
                } catch (t: Throwable) {
                    androidx.datastore.preferences.protobuf.e_2.z(
                        "Session Replay migrateBufferToQueue failed: ",
                        t,
                        '.',
                        composeView.config.logger,
                    )
                }
            }
            3 -> (owner as LifecycleActivity).getLifecycle().addObserver(
                ActivityObserver(1, payload as OnBackInvokedDispatcherHolder, owner),
            )
            2 -> {
                val scanner = owner as NativeCrashScanner
                val client = payload as ApiClient
                try {
                    scanner.scan(client)
                } catch (t: Throwable) {
                    androidx.datastore.preferences.protobuf.e_2.z("Native crash scan failed: ", t, '.', scanner.config.logger)
                }
            }
            1 -> {
                val handler = owner as BridgeHandler
                val encoder = payload as Encoder
                val surfaceEncoder = encoder as SurfaceEncoder
                // This returns the EGL context current on the thread running this task, so the
                // task must run where that context is current.
                val context = EGL14.eglGetCurrentContext()
                // The one-element arrays are attached to the encoder before createFramebuffer
                // fills them, so the encoder sees the generated texture and framebuffer ids.
                val textureIds = IntArray(1)
                surfaceEncoder.textureIds = textureIds
                val framebufferIds = IntArray(1)
                surfaceEncoder.framebufferIds = framebufferIds
                GlUtils.createFramebuffer(surfaceEncoder.width, surfaceEncoder.height, textureIds, framebufferIds)
                surfaceEncoder.program = GlProgram()
                val renderer = surfaceEncoder.renderer
                if (renderer != null) {
                    val surface = surfaceEncoder.surface
                    val textureId = surfaceEncoder.textureIds[0]
                    // Hand the current EGL context to the renderer and wait until it has picked it up.
                    synchronized(renderer.lock) {
                        // A released renderer skips the handoff, but the recorder below still
                        // receives the encoder.
                        if (!renderer.released) {
                            renderer.eglContext = context
                            renderer.textureId = textureId
                            renderer.surface = surface
                            renderer.started = true
                            Matrix.setIdentityM(renderer.transformMatrix, 0)
                            Matrix.setIdentityM(renderer.textureMatrix, 0)
                            (renderer.lock as Object).notifyAll()
                            try {
                                (renderer.lock as Object).wait()
                            } catch (e: InterruptedException) {
                            }
                        }
                    }
                }
                // The encoder is published under the recorder's own lock, after any renderer
                // handoff has finished.
                synchronized((handler.target as VideoRecorder).lock) {
                    val recorder = handler.target as VideoRecorder
                    recorder.encoder = surfaceEncoder
                }
            }
            0 -> DeviceIdDispatcher.deliverDeviceId(owner as SmAntiFraud.IDeviceIdCallback, payload as String)
            else -> packFlushAndMarkCompleted(owner as RunnerRegistry, payload as JobRunner)
        }
    }

    /**
     * With no bridge, or no request pending on it, the event stays in memory; otherwise it is
     * written to its own file and a flush may start. When a bridge exists but its detector is
     * inactive, the event is dropped.
     */
    private fun bufferReplayEvent(
        controller: ReplayBufferController,
        event: PostHogEvent,
    ) {
        val queue = controller.bridge
        if (queue == null || !queue.isRequestPending()) {
            val pending = controller.bridge
            if (pending == null || (pending.target as ComposeViewDetector).active) {
                controller.pendingEvents.add(event)
            }
            return
        }

        val buffer = controller.fileBuffer
        try {
            // Each event gets a file named from a fresh id plus ".event", for example "<id>.event"
            // inside the buffer directory.
            val fileName = IdGenerator.newId() + ".event"
            val file = File(buffer.directory as File, fileName)
            FileOutputStream(file).use { stream ->
                val serializer = (buffer.config as AnalyticsConfig).serializer()
                val writer = BufferedWriter(OutputStreamWriter(stream, Charsets.UTF_8), 8192)
                serializer.json.write(event, EventTypeToken().type, writer)
                writer.flush()
            }
            // The name is listed only after use() has closed the stream, so the list names only
            // files that were fully written.
            synchronized(buffer.lock) {
                @Suppress("UNCHECKED_CAST")
                (buffer.fileNames as ArrayList<String>).add(fileName)
            }
        } catch (t: Throwable) {
            (buffer.config as AnalyticsConfig).logger.log("Could not write replay buffer file: $t")
        }
        controller.config.logger.log(
            "Buffered replay event '${event.event}'. Buffer depth: ${controller.fileBuffer.size()}",
        )
        controller.bridge?.let {
            val detector = it.target as ComposeViewDetector
            // The flushing flag is read under flushLock; a flush starts only when none is running
            // and the detector is active.
            val flushing = synchronized(detector.flushLock) { detector.flushing }
            if (!flushing && detector.active) {
                detector.flush(controller)
            }
        }
    }

    /**
     * The tracker is unlocked in finally, so an exception from the task cannot leave it locked.
     */
    private fun runAndReset(
        task: Function0<*>,
        tracker: DrawStateTracker,
    ) {
        try {
            task()
        } finally {
            synchronized(tracker.lock) { tracker.locked = false }
        }
    }

    /**
     * The action runs before the step is recorded as current, so if it throws, currentStep and
     * onStepStarted are left alone.
     */
    private fun runStep(
        runner: JobRunner,
        step: JobStep,
    ) {
        step.action.run()
        runner.currentStep = step
        runner.onStepStarted.run()
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        private fun packFlushAndMarkCompleted(
            registry: RunnerRegistry,
            runner: JobRunner,
        ) = synchronized(registry) {
            val set = HashSet(registry.active as HashSet<JobRunner>)
            (registry.pending as HashSet<JobRunner>).remove(runner)
            (registry.active as HashSet<JobRunner>).add(runner)
            val cur = runner.currentStep
            val record = cur?.record
            if (cur == null || record == null || !(record.state as JobState).isFinished()) {
                val step = runner.currentStep
                if (step?.key() != null) {
                    val byKey = registry.byKey as HashMap<Any?, Any?>
                    val latest = runner.currentStep
                    byKey.remove(latest?.key())
                }
            }
            registry.dispatch(runner)
            for (item in set) {
                registry.dispatch(item)
            }
        }
    }
}
