/*
 * Packs one deferred action into a single Function0 whose three untyped slots are cast differently
 * for each case value. Credential results go either to provider helpers or, through an executor,
 * to a result callback. A draw-time check updates a shared DrawState and re-walks masks against a
 * claimed baseline under that state's lock. Other cases push identity data over a Flutter engine
 * channel or hand a snapshot to the replay bridge.
 */
package app.credential.flow

import android.graphics.Bitmap
import android.view.View
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import app.bridge3.ChannelResultHandler
import app.callback.CallbackRunnable
import app.credential.CredentialError
import app.credential.ResultCallback
import app.dispatch.DispatchRunnable
import app.engine.EngineChannel
import app.errors.ProviderError
import app.replay.DrawState
import app.replay.model.TokenRects
import app.replay.view.ComposeViewDetector
import app.replay.flutter.ReplayBridge
import app.replay.flutter.SnapshotInfo
import app.support.CallbackErrors
import kotlin.jvm.internal.Ref
import java.util.concurrent.Executor

/**
 * Deferred action whose behaviour is chosen by [case]; the three captured values
 * are interpreted differently for each selector.
 */
class DeferredTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val case: Int,
) : Function0<Any?> {

    /** Delivers [value] to [callback] on [executor]. */
    constructor(
        executor: Executor,
        callback: ResultCallback,
        value: Any?,
        case: Int,
    ) : this(value, executor, callback, case)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // The secondary constructor stores value first, executor second and callback third, which
        // is the layout cases 2–4 read. Any case above 6 falls into the final branch.
        return when (case) {
            // Cases 0 and 1 forward the slots to static helpers on the provider implementation and
            // return their result. Case 1 passes them in second, third, first order.
            0 -> CredentialProviderPlayServicesImpl.`$r8$lambda$I96JcpYfaG8OJdM_2J7UmFIJHiE`(
                first as Exception?,
                second as Executor?,
                third as ResultCallback?,
            )

            1 -> CredentialProviderPlayServicesImpl.`$r8$lambda$_y5WH3MEXM44F4UiflADvlnUoCA`(
                second as Executor?,
                third as ResultCallback?,
                first as Ref.ObjectRef<*>?,
            )

            2 -> {
                // The executor is cast as non-null, so a null second slot throws before anything
                // is scheduled.
                val executor = second as Executor
                val callback = third as ResultCallback?
                val value = first
                // The callback does not run inline. It is handed to the executor, so it is
                // delivered on that executor's thread.
                executor.execute(DispatchRunnable(18, callback, value))
                Unit
            }

            3 -> {
                val executor = second as Executor
                val callback = third as ResultCallback?
                val error = first as CredentialError?
                executor.execute(DispatchRunnable(19, callback, error))
                Unit
            }

            4 -> {
                val executor = second as Executor
                val callback = third as ResultCallback?
                val error = first as ProviderError?
                executor.execute(CallbackRunnable(callback, error, 1))
                Unit
            }

            5 -> {
                val detector = first as ComposeViewDetector
                val view = second as View
                val drawState = third as DrawState
                // Every draw records a request and bumps the counter. Settled is reset first, so
                // it is true only when this draw's check sets it.
                drawState.drawRequested = true
                drawState.drawCount += 1L
                var invalidate = false
                drawState.settled = false
                // Settling is evaluated only when prepareDraw returns false or forceCheck is set;
                // otherwise settled stays false.
                if (!detector.prepareDraw(view, drawState) || drawState.forceCheck) {
                    val settled: Boolean
                    // Settled can become true only for the checked SDK name, a state that is not
                    // stopped, and a view with transient state or a pending animation. In that
                    // case it is true when no animation has started, or when the started animation
                    // has ended.
                    if (detector.config.sdkName == "posthog-flutter" && !drawState.stopped &&
                        (view.hasTransientState() || detector.hasPendingAnimation(view))
                    ) {
                        val animation = view.animation
                        if (animation != null && animation.hasStarted()) {
                            // The view's animation is read again; a null on this second read
                            // counts as not settled.
                            val current = view.animation
                            settled = current != null && current.hasEnded()
                        } else {
                            settled = true
                        }
                    } else {
                        settled = false
                    }
                    drawState.settled = settled
                }

                // Claim the pending baseline, if any, so the mask walk can be compared against it.
                val pending: TokenRects? = synchronized(drawState.lock) {
                    val baseline = drawState.baseline
                    var claimed: TokenRects? = null
                    // A baseline is claimed only if it exists, is not done and the state is not
                    // stopped. A baseline without rects is marked done instead, and nothing is
                    // walked. activeWalks is raised while the lock is held, so the count includes
                    // this walk.
                    if (baseline != null && !baseline.done && !drawState.stopped) {
                        val rects = baseline.rects
                        if (rects != null) {
                            baseline.activeWalks++
                            claimed = TokenRects(baseline.token, rects)
                        } else {
                            baseline.done = true
                        }
                    }
                    claimed
                }

                if (pending != null) {
                    val walk = detector.maskWalk
                    val baselineRects = pending.rects
                    // The walk object is shared across draws, so every field it compares is reset
                    // before walking.
                    walk.visited.clear()
                    walk.diverged = false
                    walk.truncated = false
                    walk.baselineRects = baselineRects
                    walk.matched = 0
                    walk.extra = false
                    val indexStack = walk.indexStack
                    indexStack.values.fill(0)
                    indexStack.size = 0
                    indexStack.overflow = false
                    try {
                        detector.walkMasks(view, walk)
                        if (!walk.diverged) {
                            val rects = walk.baselineRects
                            val changed: Boolean
                            // For example, with three baseline rects, matching all three with no
                            // extra means unchanged. Matching two, or finding an extra, means
                            // changed. With no rects, only an extra counts.
                            if (rects == null) {
                                changed = walk.extra
                            } else if (!walk.extra && walk.matched == rects.size) {
                                changed = false
                            } else {
                                changed = true
                            }
                            if (changed) {
                                invalidate = true
                            }
                        } else {
                            // A diverged walk invalidates without looking at the match count.
                            invalidate = true
                        }
                    } catch (t: Throwable) {
                        // The failure is passed to this helper together with the config's logger,
                        // and is then treated as an invalidation.
                        androidx.datastore.preferences.protobuf.e_2.z(
                            "Session Replay draw-time mask walk failed: ",
                            t,
                            '.',
                            detector.config.logger,
                        )
                        invalidate = true
                    }
                    val token = pending.token
                    // activeWalks drops only if the baseline still carries the claimed token, so a
                    // baseline swapped in meanwhile is left untouched. An invalidating walk also
                    // marks the baseline done, so later draws stop claiming it.
                    synchronized(drawState.lock) {
                        val baseline = drawState.baseline
                        if (baseline != null && baseline.token == token) {
                            baseline.activeWalks--
                            if (invalidate) {
                                baseline.done = true
                            }
                        }
                    }
                }
                Unit
            }

            6 -> {
                val callback = first as Function1<Any?, Unit>
                val distinctId = second as String?
                val appId = third as String?
                val engine: EngineChannel? = ReplayBridge.engine
                // Without an attached engine the callback gets the failure at once and nothing is
                // sent.
                if (engine == null) {
                    CallbackErrors.fail("no Flutter engine attached", callback)
                } else {
                    try {
                        // The ids go out as a map under this method name. If send itself throws,
                        // the callback gets the same failure path with the exception message
                        // appended.
                        engine.send(
                            "pushIdentityProvider",
                            mapOf("distinctId" to distinctId, "appId" to appId),
                            ChannelResultHandler(1, callback),
                        )
                    } catch (t: Throwable) {
                        CallbackErrors.fail("pushIdentityProvider dispatch failed: " + t.message, callback)
                    }
                }
                Unit
            }

            else -> {
                // Every remaining case value hands a possibly null bitmap and its info to the
                // bridge.
                val bridge = first as ReplayBridge
                val bitmap = second as Bitmap?
                val info = third as SnapshotInfo?
                bridge.onSnapshot(bitmap, info)
                Unit
            }
        }
    }
}
