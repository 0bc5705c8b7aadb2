/*
 * Lets the user drag a floating overlay window by rewriting its WindowManager layout params, all
 * held in FloatOverlayManager's shared fields. A press stores the raw touch point and the window
 * origin, and each move adds the finger's offset to that origin, clamped so part of the window may
 * leave the screen. A release that never became a drag counts as a tap: it either plays a short
 * exit nudge when a dismiss is pending or calls floatListener. A release after a drag slides the
 * window out when enough of it overflows an edge, or else animates it to the nearest edge. While
 * an exit animation runs, transitionPending is set and a UiTask end action takes over.
 */
package app.bridge3

import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import kotlin.math.max
import kotlin.math.roundToInt

class FloatingTouchListener : View.OnTouchListener {

    /**
     * Returns false, not consuming the touch, until the window, its params and the manager all
     * exist, and while an exit animation has transitionPending set.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val params = FloatOverlayManager.floatParams ?: return false
        val wm = FloatOverlayManager.windowManager ?: return false
        val container = FloatOverlayManager.floatLayout ?: return false
        if (FloatOverlayManager.transitionPending) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A running snap animation is cancelled so it does not fight the new drag.
                FloatOverlayManager.pulseAnimator?.cancel()
                FloatOverlayManager.touchOffsetX = event.rawX
                FloatOverlayManager.touchOffsetY = event.rawY
                // screenWidthPx and screenHeightPx hold the window's x and y at the press; each
                // move adds the finger's offset to them.
                FloatOverlayManager.screenWidthPx = params.x
                FloatOverlayManager.screenHeightPx = params.y
                FloatOverlayManager.dragging = false
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // While a dismiss is pending the window is not moved, but the gesture is still
                // consumed.
                if (FloatOverlayManager.pendingDismissFloatWindow) return true
                val dx = (event.rawX - FloatOverlayManager.touchOffsetX).toInt()
                val dy = (event.rawY - FloatOverlayManager.touchOffsetY).toInt()
                // A move of more than 8 px on either axis turns the gesture into a drag for the
                // rest of it, so the release is not treated as a tap.
                if (kotlin.math.abs(dx) > 8 || kotlin.math.abs(dy) > 8) FloatOverlayManager.dragging = true
                val screenW = container.context.resources.displayMetrics.widthPixels
                val w = FloatOverlayManager.dpToPx(FloatOverlayManager.wDesign)
                // Up to 70% of the width minus the 12 dp margin may leave either edge. With w =
                // 100 px, 12 dp = 30 px and screenW = 1080, the x range is -40..1020;
                // coerceAtLeast keeps max ≥ min so coerceIn never throws on a narrow screen.
                val leftBound = FloatOverlayManager.dpToPx(12f) - (w * 0.7f).roundToInt()
                val rightBound = (screenW - w - FloatOverlayManager.dpToPx(12f) + (w * 0.7f).roundToInt()).coerceAtLeast(leftBound)
                params.x = (FloatOverlayManager.screenWidthPx + dx).coerceIn(leftBound, rightBound)
                params.y = FloatOverlayManager.clampY(FloatOverlayManager.screenHeightPx + dy, FloatOverlayManager.dpToPx(FloatOverlayManager.hDesign))
                try {
                    // A failed layout update is ignored and the event still counts as consumed.
                    wm.updateViewLayout(container, params)
                } catch (e: Exception) {
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!FloatOverlayManager.dragging) {
                    if (FloatOverlayManager.pendingDismissFloatWindow) {
                        val ctx = container.context
                        // floatVisible holds the docked side (true = right), so the nudge goes 28
                        // dp toward that edge.
                        val fromRight = FloatOverlayManager.floatVisible
                        // transitionPending makes onTouch ignore events until the animation's end action
                        // runs.
                        FloatOverlayManager.transitionPending = true
                        FloatOverlayManager.pulseAnimator?.cancel()
                        container.animate().cancel()
                        val kick = FloatOverlayManager.dpToPx(28f).toFloat()
                        container.animate()
                            .translationX(if (fromRight) kick else -kick)
                            .setDuration(240L)
                            .setInterpolator(AccelerateInterpolator())
                            .withEndAction(UiTask(container, ctx, fromRight, 0))
                            .start()
                        return true
                    }
                    FloatOverlayManager.floatListener?.invoke()
                    return true
                }
                if (FloatOverlayManager.pendingDismissFloatWindow) return true
                val p = FloatOverlayManager.floatParams ?: return true
                val c = FloatOverlayManager.floatLayout ?: return true
                val screenW = c.context.resources.displayMetrics.widthPixels
                val w = FloatOverlayManager.dpToPx(FloatOverlayManager.wDesign)
                // Overflow is how far the window sticks out past each edge. With w = 100, screenW
                // = 1080 and x = -40, left = 40 and right = -1020; 40 ≥ 34 (34% of w), so it
                // slides out left. On a tie it slides out right.
                val leftOverflow = -p.x
                val rightOverflow = p.x + w - screenW
                // 拖出屏幕边缘足够多时滑出隐藏，否则吸附到最近的一侧
                if (max(leftOverflow, rightOverflow) >= (w * 0.34f).roundToInt()) {
                    val dismissRight = rightOverflow >= leftOverflow
                    val ctx = c.context
                    FloatOverlayManager.floatVisible = dismissRight
                    FloatOverlayManager.transitionPending = true
                    FloatOverlayManager.pulseAnimator?.cancel()
                    c.animate().cancel()
                    // The kick is the full width plus 12 dp, and together with the fade to alpha 0
                    // it carries the window completely past the edge.
                    val kick = (w + FloatOverlayManager.dpToPx(12f)).toFloat()
                    c.animate()
                        .translationX(if (dismissRight) kick else -kick)
                        .alpha(0f)
                        .setDuration(260L)
                        .setInterpolator(AccelerateInterpolator())
                        .withEndAction(UiTask(c, ctx, dismissRight, 1))
                        .start()
                    return true
                }
                val prm = FloatOverlayManager.floatParams ?: return true
                val innerC = FloatOverlayManager.floatLayout ?: return true
                val screen = innerC.context.resources.displayMetrics.widthPixels
                // The side is picked by the window's centre against the screen's centre. That side
                // is stored in floatVisible for later taps.
                val dockRight = (prm.x + FloatOverlayManager.dpToPx(FloatOverlayManager.wDesign) / 2) >= (screen / 2)
                FloatOverlayManager.floatVisible = dockRight
                val snapTo = if (dockRight) screen - FloatOverlayManager.dpToPx(FloatOverlayManager.wDesign) - FloatOverlayManager.dpToPx(12f)
                    else FloatOverlayManager.dpToPx(12f)
                FloatOverlayManager.pulseAnimator?.cancel()
                // No animator starts when the window already sits at the target; the previous one
                // is cancelled first either way.
                if (prm.x != snapTo) {
                    FloatOverlayManager.pulseAnimator = ValueAnimator.ofInt(prm.x, snapTo).apply {
                        duration = 220L
                        interpolator = DecelerateInterpolator()
                        addUpdateListener(FloatAnimationListener())
                    }.also { it.start() }
                }
                return true
            }
        }
        // Other actions, such as extra pointers, are not consumed.
        return false
    }
}
