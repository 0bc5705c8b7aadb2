/*
 * Reacts to each view draw by running the deferred callback at once, then passing a fresh
 * dispatcher task through this listener's own throttler.
 */
package app.replay

import android.view.View
import android.view.ViewTreeObserver
import app.tasks.TaskDispatcher
import app.credential.flow.DeferredTask
import app.os.MainHandler
import app.replay.support.ThrottlerCallback
import app.common.DateProvider

/**
 * Draw listener
 * @property onDrawCallback draw callback
 * @property onDrawThrottler draw throttler callback
 */
class DrawListener(
    view: View,
    mainHandler: MainHandler,
    dateProvider: DateProvider,
    val onDrawCallback: DeferredTask,
    val onDrawThrottler: ThrottlerCallback,
) : ViewTreeObserver.OnDrawListener {
    /**
     * Each listener owns its own throttler, so throttle timing is kept separately per listener.
     */
    val drawThrottler = DrawThrottler(mainHandler, dateProvider)

    override fun onDraw() {
        onDrawCallback()
        // A new dispatcher is built on every draw; the throttler drops it if a run or post is
        // already outstanding.
        val action = TaskDispatcher(17, this)
        drawThrottler.throttle(action)
    }
}
