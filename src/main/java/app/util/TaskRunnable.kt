/*
 * Runs one of several unrelated jobs on a Runnable, picked by the integer taskType given at
 * construction and applied to the target cast to the type that job expects. Jobs include
 * RecyclerView item animations, auto-scrolling, menu rebuilds, posting session and analytics
 * messages to handlers, and draining a task scheduler. Several jobs repost this same instance so
 * they repeat: 7 through postOnAnimation, 20 every second, and the default case through the
 * executor after a failure. A target of the wrong type fails with a ClassCastException when the
 * job starts.
 */
package app.util

import analytics.Analytics
import analytics.DeferredAction
import analytics.EventHandler
import analytics.EventTimer
import analytics.LifecycleWatcher
import analytics.ResultDelivery
import analytics.SessionEvent
import analytics.SessionState
import analytics.SessionTracker
import analytics.TaskLoader
import analytics.TimerEvent
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.O_2
import androidx.fragment.app.p_2
import androidx.fragment.app.u_2
import androidx.lifecycle.A_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import callback.ConnectionCallback
import common.Util
import controls.ProgressUpdater
import core.ApiConnection
import core.ConnectionOwner
import core.EventPump
import core.SignInTask
import gesture.DragTracker
import java.util.ArrayList
import java.util.concurrent.DelayQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import logging.Logger
import menu.MenuModel
import platform.ToolbarMenuHost
import result.ConnectionStatus
import scroll.AutoScroller
import state.Events
import state.StateEvent
import state.StateHolder
import tasks.TaskScheduler
import widget.HandlerHolder
import widget.PopupListView

/** Runnable whose work is selected by [taskType] and applied to [target]. */
class TaskRunnable(val taskType: Int, val target: Any?) : Runnable {

    /**
     * The owner argument is not stored; the event becomes the target and the task type is 6.
     */
    constructor(owner: ConnectionOwner, value: StateEvent?) : this(6, value)

    override fun run() {
        when (taskType) {
            0 -> {
                val effect = target as FadingScrollbar
                val animator = effect.fadeAnimator
                val state = effect.animationState
                // Only states 1 and 2 start a fade; any other state leaves the animator alone, so
                // repeated runs don't restart a fade already under way.
                if (state == 1 || state == 2) {
                    if (state == 1) {
                        // State 1 has an animation running, so it is cancelled before the animator
                        // is reused for the fade-out.
                        animator.cancel()
                    }
                    effect.animationState = 3
                    // The fade starts from the current animated value rather than 1, so a
                    // half-shown bar at 0.6 fades from 0.6 to 0 over the 500 ms.
                    animator.setFloatValues(animator.animatedValue as Float, 0f)
                    animator.duration = 500L
                    animator.start()
                }
            }
            1 -> {
                val recyclerView = target as RecyclerView
                recyclerView.H?.let { animator ->
                    val itemAnimator = animator as ListItemAnimator
                    val moveDuration = itemAnimator.removeDuration
                    val additionsList = itemAnimator.pendingRemovals
                    val additionsPending = additionsList.isEmpty()
                    val movesList = itemAnimator.pendingMoves
                    val movesPending = movesList.isEmpty()
                    val changesList = itemAnimator.pendingChanges
                    val changesPending = changesList.isEmpty()
                    val removalsList = itemAnimator.pendingAdditions
                    val removalsPending = removalsList.isEmpty()
                    // Runs the pending work in phases: removal views fade to alpha 0 first, then
                    // moves and changes start after removeDuration if there were removals, then
                    // the pendingAdditions batch.
                    if (additionsPending.not() || movesPending.not() || removalsPending.not() || changesPending.not()) {
                        for (holder in additionsList) {
                            val view = holder.itemView
                            val animation = view.animate()
                            itemAnimator.removeAnimations.add(holder)
                            animation.setDuration(moveDuration).alpha(0f)
                                .setListener(FadeOutListener(itemAnimator, holder, animation, view))
                                .start()
                        }
                        // The pending lists are cleared once copied into batches, so the next run
                        // sees only work queued after this one.
                        additionsList.clear()
                        if (movesPending.not()) {
                            val moves = ArrayList<MoveInfo>()
                            moves.addAll(movesList)
                            itemAnimator.moveBatches.add(moves)
                            movesList.clear()
                            val mover = BatchRunner(itemAnimator, moves, 0)
                            if (additionsPending.not()) {
                                // Each batch list is non-empty here, so index 0 is safe; its first
                                // item view is only used to post the delayed runner.
                                moves[0].holder.itemView.postOnAnimationDelayed(mover, moveDuration)
                            } else {
                                mover.run()
                            }
                        }
                        if (changesPending.not()) {
                            val changes = ArrayList<ChangeInfo>()
                            changes.addAll(changesList)
                            itemAnimator.changeBatches.add(changes)
                            changesList.clear()
                            val changer = BatchRunner(itemAnimator, changes, 1)
                            if (additionsPending.not()) {
                                changes[0].holder.itemView.postOnAnimationDelayed(changer, moveDuration)
                            } else {
                                changer.run()
                            }
                        }
                        if (removalsPending.not()) {
                            val removals = ArrayList<ItemHolder>()
                            removals.addAll(removalsList)
                            itemAnimator.additionBatches.add(removals)
                            removalsList.clear()
                            val remover = BatchRunner(itemAnimator, removals, 2)
                            // With no removals, moves or changes pending, the pendingAdditions
                            // batch starts at once.
                            if (additionsPending && movesPending && changesPending) {
                                remover.run()
                            } else {
                                val moveDelay = if (additionsPending) 0L else moveDuration
                                val changeDelay = if (changesPending) 0L else itemAnimator.changeAnimDuration
                                val moveDuration2 = if (movesPending) 0L else itemAnimator.moveAnimDuration
                                // Example: removeDuration 120, moveAnimDuration 250,
                                // changeAnimDuration 250 gives 120 + max(250, 250) = 370 ms before
                                // this batch starts. Phases with nothing pending add 0.
                                val totalDelay = moveDelay + maxOf(moveDuration2, changeDelay)
                                val anyHolder = removals[0].itemView
                                anyHolder.postOnAnimationDelayed(remover, totalDelay)
                            }
                        }
                    }
                }
                // Runs whether or not an item animator is set.
                recyclerView.t0 = false
            }
            2 -> {
                (target as StaggeredGridLayoutManager).v0()
            }
            3 -> {
                (target as ApiConnection).runPending()
            }
            4 -> {
                // The callback's connection is cast to ApiConnection, and its client is
                // disconnected with a message naming the client's class.
                val manager = (target as ConnectionCallback).connection as ApiConnection
                manager.client.disconnect("${manager.client.javaClass.name} disconnecting because it was signed out.")
            }
            5 -> {
                val client = target as SignInTask
                // Reports a ConnectionStatus with code 4 and no other data to the task's result
                // callback.
                client.resultCallback.onResult(ConnectionStatus(4, null, null))
            }
            6 -> throw NullPointerException()
            7 -> {
                val effect = target as AutoScroller
                val edge = effect.targetView
                val scroller = effect.scroller
                // Nothing happens once running is false, so a cleared flag ends the repost chain
                // started below.
                if (effect.running) {
                    // On the first run after a reset, the scroller's clock starts now and stopTime
                    // is set to -1, which means no stop has been requested.
                    if (effect.needsReset) {
                        effect.needsReset = false
                        scroller.startTime = AnimationUtils.currentAnimationTimeMillis()
                        scroller.stopTime = -1L
                        scroller.lastTime = scroller.startTime
                        scroller.stopValue = 0.5f
                    }
                    // Scrolling continues unless a stop was requested and its ramp-down has fully
                    // passed, or shouldScroll returns false; either case clears running and ends
                    // the loop.
                    if ((scroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration).not() && effect.shouldScroll()) {
                        if (effect.needsCancel) {
                            effect.needsCancel = false
                            val uptimeMillis = SystemClock.uptimeMillis()
                            // Action 3 is MotionEvent.ACTION_CANCEL; it is sent to the target view
                            // once per scroll so the view drops the gesture it was tracking.
                            val event = MotionEvent.obtain(
                                uptimeMillis,
                                uptimeMillis,
                                3,
                                0.0f,
                                0.0f,
                                0
                            )
                            edge.onTouchEvent(event)
                            event.recycle()
                        }
                        if (scroller.lastTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val time = AnimationUtils.currentAnimationTimeMillis()
                        val factor = scroller.valueAt(time)
                        // The term 4f(1 - f) is a parabola that peaks at 1 when f = 0.5. Example:
                        // f = 0.5 and 16 ms elapsed gives 16 × 1 = 16, then times velocity. At f =
                        // 0 or 1 the delta is 0.
                        val deltaLift = (time - scroller.lastTime) * (factor * 4.0f + -4.0f * factor * factor)
                        scroller.lastTime = time
                        // The product is truncated to Int, so small deltas such as 0.9 scroll by 0
                        // pixels.
                        effect.listView.scrollListBy((deltaLift * scroller.velocity).toInt())
                        // Reposting this runnable schedules the next frame; the chain runs until
                        // the branch above clears running.
                        edge.postOnAnimation(this)
                    } else {
                        effect.running = false
                    }
                }
            }
            8 -> {
                val transformer = target as StateHolder
                transformer.dispatcher.setMode(0)
                // The mode is reset before event 24 is dispatched, and update then receives the
                // same default event.
                transformer.dispatcher.dispatch(24, Events.DEFAULT)
                transformer.update(Events.DEFAULT)
            }
            9 -> {
                val dialogFragment = target as p_2
                val dialog = dialogFragment.o0
                dialogFragment.g0.onDismiss(dialog)
            }
            10 -> {
                val controller = target as u_2
                controller.I?.let {
                    controller.b().javaClass
                }
            }
            11 -> {
                val fragmentManager = target as O_2
                fragmentManager.z(true)
            }
            12 -> {
                val liveData = target as A_2
                var wasPostVisited: Any?
                synchronized(liveData.a) {
                    wasPostVisited = liveData.f
                    liveData.f = A_2.k
                }
                liveData.h(wasPostVisited)
            }
            13 -> {
                val activity = target as Activity
                Analytics.trackActivity(activity)
            }
            14 -> {
                val worker = target as SessionTracker
                // Clearing counting means a second run does nothing until counting is set again.
                if (worker.counting && worker.active) {
                    worker.counting = false
                    val uptimeMillis = SystemClock.uptimeMillis()
                    // Uptime is converted to whole seconds, so 1500 ms gives 1 and is sent, while
                    // 900 ms gives 0 and is dropped.
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(uptimeMillis - worker.startUptime)
                    val pump = worker.pump
                    if (seconds >= 1L) {
                        val event = SessionEvent(1, null, System.currentTimeMillis(), seconds)
                        event.isComplete = true
                        val handler = pump.handler as EventHandler
                        val message = Message.obtain()
                        message.what = 21
                        message.obj = event
                        handler.sendMessage(message)
                    }
                }
            }
            15 -> {
                val consumer = target as EventPump
                var delay = 100
                var count = 0
                while (true) {
                    try {
                        (consumer.queue as LinkedBlockingQueue<*>).poll(delay.toLong(), TimeUnit.MILLISECONDS)
                    } catch (ignored: InterruptedException) {
                    }
                    if (consumer.stopped.not()) {
                        SessionState.instance.let { helper ->
                            val config = helper.config
                            if (config != null && config.mode == 2 && helper.finished.not()) {
                                val context = helper.activityRef?.get() as Activity?
                                if (context != null && helper.retryScheduled.not() && count < 35 && count > 0) {
                                    helper.retryScheduled = true
                                    val handler = Handler(Looper.getMainLooper())
                                    handler.postDelayed(DeferredAction(2), 1000L)
                                }
                            }
                        }
                    }
                    // The loop only ends when the shared SessionState reports finished, which also
                    // marks this pump as stopped.
                    if (SessionState.instance.finished) {
                        consumer.stopped = true
                        return
                    }
                    val handler = consumer.handler as EventHandler
                    val message = Message.obtain()
                    // Every pass that has not finished sends message 23 with no payload.
                    message.what = 23
                    message.obj = null
                    handler.sendMessage(message)
                    delay = minOf(delay * 10, 10000)
                    count++
                }
            }
            16 -> {
                val checker = target as LifecycleWatcher
                if (checker.started && checker.enabled) {
                    Analytics.log("%s access", "lifecycle")
                    val timerImpl = checker.timer as EventTimer
                    // A TimerEvent with delay 0 is queued only when the timer is running;
                    // otherwise the lifecycle access is only logged.
                    if (timerImpl.running) {
                        (timerImpl.queue as DelayQueue<TimerEvent>).offer(TimerEvent(0L, false))
                    }
                }
            }
            17 -> {
                System.currentTimeMillis()
                val loader = target as TaskLoader
                val timing = loader.load()
                // The load always runs; its result is posted to the callback host's handler only
                // when a listener is set.
                if (loader.listener != null) {
                    ((loader.callbackHost as HandlerHolder).handler as Handler).post(ResultDelivery(0, this, timing))
                }
                System.currentTimeMillis()
            }
            18 -> {
                val popup = target as DragTracker
                popup.setState(0)
            }
            19 -> {
                val windowDecor = target as ToolbarMenuHost
                val decor = windowDecor.windowCallback
                val menu = windowDecor.obtainMenu()
                val builder = menu as? MenuModel
                // Menu updates are paused while the menu is rebuilt, and the finally block resumes
                // them even if creation throws.
                builder?.stopUpdates()
                try {
                    menu.clear()
                    // If either the panel creation or preparation returns false, the menu is
                    // cleared again and left empty.
                    if (decor.onCreatePanelMenu(0, menu).not() || decor.onPreparePanel(0, null, menu).not()) {
                        menu.clear()
                    }
                } finally {
                    builder?.startUpdates()
                }
            }
            20 -> {
                val chip = target as ProgressUpdater
                chip.refresh()
                if (chip.active) {
                    // Refreshes repeat once a second for as long as active stays true.
                    chip.host.postDelayed(this, 1000L)
                }
            }
            21 -> {
                val runnable = target as Runnable
                try {
                    runnable.run()
                } catch (e: Exception) {
                    // Only Exception is caught and logged; an Error still propagates out of run.
                    Logger.error(e, "Executor", "Background execution failure.")
                }
            }
            22 -> {
                val function = target as Function1<Any?, *>
                function(null)
            }
            23 -> {
                val edge = target as PopupListView
                edge.pendingStateUpdate = null
                edge.drawableStateChanged()
            }
            24 -> {
                val toolbar = target as Toolbar
                toolbar.u()
            }
            else -> {
                val scheduler = target as TaskScheduler
                while (true) {
                    // Each task is taken while holding the scheduler's lock, but it runs after the
                    // lock is released, so other threads can queue work meanwhile.
                    val awaitTask = synchronized(scheduler) {
                        scheduler.nextTask()
                    }
                    if (awaitTask == null) {
                        break
                    }
                    val task = awaitTask.queue!!
                    val logEnabled = TaskScheduler.logger.isLoggable(Level.FINE)
                    // Timing is measured only when FINE logging is on; otherwise startNs stays -1
                    // and is never read.
                    val startNs = if (logEnabled) System.nanoTime() else -1L
                    if (logEnabled) {
                        Util.logTask(awaitTask, task, "starting")
                    }
                    try {
                        TaskScheduler.runTask(scheduler, awaitTask)
                    } catch (failure: Throwable) {
                        try {
                            // Hand this runner back to the executor so the remaining tasks still run.
                            val pool = scheduler.backend.executor as ThreadPoolExecutor
                            pool.execute(this)
                        } finally {
                            if (logEnabled) {
                                Util.logTask(awaitTask, task, "failed a run in ${Util.formatDuration(System.nanoTime() - startNs)}")
                            }
                        }
                        // Because this runner was already handed back to the pool, rethrowing ends
                        // only this thread's pass and the remaining tasks still run.
                        throw failure
                    }
                    if (logEnabled) {
                        Util.logTask(awaitTask, task, "finished run in ${Util.formatDuration(System.nanoTime() - startNs)}")
                    }
                }
            }
        }
    }
}
