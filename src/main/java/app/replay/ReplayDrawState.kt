/*
 * Bundles a draw listener, an optional throttler and a draw state tracker with the last wireframe
 * and several mutable flags.
 */
package app.replay

import com.posthog.internal.replay.RRWireframe
import app.replay.support.Throttler

class ReplayDrawState(
    val listener: DrawListener,
    val drawThrottler: Throttler?,
    val drawState: DrawStateTracker
) {
    var wireframe: RRWireframe? = null
    var paused = false
    var ready = false
    var drawn = false
}
