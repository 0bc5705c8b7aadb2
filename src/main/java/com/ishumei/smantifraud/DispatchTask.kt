/*
 * Wraps one call with six untyped arguments; kind picks which branch runs and how the six values
 * are cast, in order. Kind 0 passes them to FraudGuard.process, and kind 2 and every other kind
 * forward them to static methods of the messaging classes. Kind 1 captures a view snapshot for a
 * thread that waits on a latch, and it shares an AtomicBoolean with that thread to decide who
 * releases the snapshot.
 */
package com.ishumei.smantifraud

import android.view.View
import replay.ComposeViewDetector
import replay.ViewSnapshot
import app.replay.DrawStateTracker
import io.rong.imlib.ChannelClientImpl
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.HistoryMessageOption
import io.rong.imlib.typingmessage.TypingMessageManager
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class DispatchTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> FraudGuard.process(
                first as FraudContext,
                second as HashSet<*>,
                third as FraudCollector,
                fourth as DeviceIdDispatcher,
                fifth as SmAntiFraud.SmOption,
                sixth as ArrayList<*>,
            )
            1 -> {
                val detector = first as ComposeViewDetector
                val view = second as View
                val tracker = third as DrawStateTracker
                @Suppress("UNCHECKED_CAST")
                val ref = fourth as Ref.ObjectRef<ViewSnapshot?>
                val clearToken = fifth as AtomicBoolean
                val latch = sixth as CountDownLatch

                // The capturing side and the waiting side race to set clearToken; whichever sets
                // it first decides what happens to the snapshot.
                try {
                    val snapshot = detector.capture(view, tracker)
                    ref.element = snapshot
                    // The waiting side already gave up, so release what was captured.
                    if (!clearToken.compareAndSet(false, true) && snapshot != null) {
                        tracker.clearToken(snapshot.token)
                    }
                } catch (t: Throwable) {
                    detector.config.logger.log("Session Replay main-thread hop failed: $t")
                } finally {
                    // Counting down in finally releases the waiting thread even when the capture
                    // throws.
                    latch.countDown()
                }
            }
            2 -> ChannelClientImpl.a(
                first as ChannelClientImpl,
                second as Conversation.ConversationType,
                third as String,
                fourth as String,
                fifth as HistoryMessageOption,
                sixth as IRongCoreCallback.IGetMessageCallbackEx,
            )
            else -> TypingMessageManager.a(
                first as TypingMessageManager,
                second as String,
                third as String,
                fourth as String,
                fifth as Conversation.ConversationType,
                sixth as String,
            )
        }
    }
}
