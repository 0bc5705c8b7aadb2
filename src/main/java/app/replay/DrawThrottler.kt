/*
 * Limits a task to one run per second of clock nanoTime. A call after the interval runs the task
 * at once, and a call inside it posts a delayed callback for the time left. The scheduled flag
 * blocks any new run or post until runTask clears it.
 */
package app.replay

import android.os.Handler
import app.tasks.TaskDispatcher
import com.ishumei.smantifraud.e_2
import app.os.MainHandler
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import app.common.DateProvider

class DrawThrottler(
    val handler: MainHandler,
    val clock: DateProvider
) {
    var lastRunTime: Long = 0
    val intervalNanos: Long = TimeUnit.MILLISECONDS.toNanos(1000L)
    val scheduled = AtomicBoolean(false)
    val pendingRetry = AtomicBoolean(false)

    fun runTask(task: TaskDispatcher) {
        val scheduled = this.scheduled
        try {
            // The time is taken before the task runs, so the next interval counts from the start
            // of this run.
            this.lastRunTime = this.clock.nanoTime()
            task.run()
        } finally {
            scheduled.set(false)
        }
    }

    fun throttle(runnable: TaskDispatcher) {
        val elapsed = this.clock.nanoTime() - this.lastRunTime
        val interval = this.intervalNanos
        val scheduled = this.scheduled
        if (elapsed >= interval) {
            if (!scheduled.getAndSet(true)) runTask(runnable)
        } else {
            if (!scheduled.getAndSet(true)) {
                // Example: with a 1000 ms interval and 300 ms elapsed, the callback is posted with
                // a 700 ms delay.
                val toMillis = TimeUnit.NANOSECONDS.toMillis(interval - elapsed)
                (this.handler.handler as Handler).postDelayed(
                    e_2(
                        7,
                        this,
                        runnable
                    ), toMillis
                )
                return
            }
            // Reached when a run or post is already outstanding; the task is not queued, and only
            // this flag is set.
            this.pendingRetry.set(true)
        }
    }
}
