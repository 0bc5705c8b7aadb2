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
     * exist, and while an exit animation has stoppedFlag set.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val params = CallFloatWindow.floatParams ?: return false
        val wm = CallFloatWindow.windowManager ?: return false
        val container = CallFloatWindow.floatLayout ?: return false
        if (CallFloatWindow.stoppedFlag) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                CallFloatWindow.pulseAnimator?.cancel()
                CallFloatWindow.touchOffsetX = event.rawX
                CallFloatWindow.touchOffsetY = event.rawY
                // screenWidthPx/screenHeightPx hold the window's x/y at touch-down; each move adds
                // the total finger offset to this start point.
                CallFloatWindow.screenWidthPx = params.x
                CallFloatWindow.screenHeightPx = params.y
                CallFloatWindow.dragMoved = false
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (CallFloatWindow.dismissedFlag) return true
                val dx = (event.rawX - CallFloatWindow.touchOffsetX).toInt()
                val dy = (event.rawY - CallFloatWindow.touchOffsetY).toInt()
                // More than 8 px on either axis counts as a drag, so release is not treated as a
                // tap.
                if (kotlin.math.abs(dx) > 8 || kotlin.math.abs(dy) > 8) CallFloatWindow.dragMoved = true
                val screenW = container.context.resources.displayMetrics.widthPixels
                val w = CallFloatWindow.dpToPx(CallFloatWindow.designWidth)
                // The window may hang up to 70% of its width past either 12dp margin. Example:
                // w=300 px and 12dp=36 px give leftBound 36-210 = -174.
                val leftBound = CallFloatWindow.dpToPx(12f) - (w * 0.7f).roundToInt()
                // coerceAtLeast keeps the range non-empty when the screen is narrower than the
                // window.
                val rightBound = (screenW - w - CallFloatWindow.dpToPx(12f) + (w * 0.7f).roundToInt()).coerceAtLeast(leftBound)
                params.x = (CallFloatWindow.screenWidthPx + dx).coerceIn(leftBound, rightBound)
                params.y = CallFloatWindow.clampPosition(CallFloatWindow.screenHeightPx + dy, CallFloatWindow.dpToPx(CallFloatWindow.designHeight))
                try {
                    wm.updateViewLayout(container, params)
                } catch (e: Exception) {
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A release without a drag is a tap. When dismissed, the tap kicks the window 28dp
                // toward its hidden side before UiTask mode 0. Otherwise it calls floatListener.
                if (!CallFloatWindow.dragMoved) {
                    if (CallFloatWindow.dismissedFlag) {
                        val ctx = container.context
                        val fromRight = CallFloatWindow.visibleFlag
                        // stoppedFlag makes onTouch ignore events until the animation's end action
                        // runs.
                        CallFloatWindow.stoppedFlag = true
                        CallFloatWindow.pulseAnimator?.cancel()
                        container.animate().cancel()
                        val kick = CallFloatWindow.dpToPx(28f).toFloat()
                        container.animate()
                            .translationX(if (fromRight) kick else -kick)
                            .setDuration(240L)
                            .setInterpolator(AccelerateInterpolator())
                            .withEndAction(UiTask(container, ctx, fromRight, 0))
                            .start()
                        return true
                    }
                    CallFloatWindow.floatListener?.invoke()
                    return true
                }
                if (CallFloatWindow.dismissedFlag) return true
                val p = CallFloatWindow.floatParams ?: return true
                val c = CallFloatWindow.floatLayout ?: return true
                val screenW = c.context.resources.displayMetrics.widthPixels
                val w = CallFloatWindow.dpToPx(CallFloatWindow.designWidth)
                val leftOverflow = -p.x
                val rightOverflow = p.x + w - screenW
                // 拖出屏幕边缘足够多时滑出隐藏，否则吸附到最近的一侧
                if (max(leftOverflow, rightOverflow) >= (w * 0.34f).roundToInt()) {
                    // On a tie the window leaves to the right.
                    val dismissRight = rightOverflow >= leftOverflow
                    val ctx = c.context
                    CallFloatWindow.visibleFlag = dismissRight
                    CallFloatWindow.stoppedFlag = true
                    CallFloatWindow.pulseAnimator?.cancel()
                    c.animate().cancel()
                    val kick = (w + CallFloatWindow.dpToPx(12f)).toFloat()
                    c.animate()
                        .translationX(if (dismissRight) kick else -kick)
                        .alpha(0f)
                        .setDuration(260L)
                        .setInterpolator(AccelerateInterpolator())
                        .withEndAction(UiTask(c, ctx, dismissRight, 1))
                        .start()
                    return true
                }
                val prm = CallFloatWindow.floatParams ?: return true
                val innerC = CallFloatWindow.floatLayout ?: return true
                val screen = innerC.context.resources.displayMetrics.widthPixels
                // The side is picked by the window's centre against the screen's centre. That side
                // is stored in visibleFlag for later taps.
                val dockRight = (prm.x + CallFloatWindow.dpToPx(CallFloatWindow.designWidth) / 2) >= (screen / 2)
                CallFloatWindow.visibleFlag = dockRight
                val snapTo = if (dockRight) screen - CallFloatWindow.dpToPx(CallFloatWindow.designWidth) - CallFloatWindow.dpToPx(12f)
                    else CallFloatWindow.dpToPx(12f)
                CallFloatWindow.pulseAnimator?.cancel()
                // Already docked: no animator is started, and the old one was cancelled above.
                if (prm.x != snapTo) {
                    CallFloatWindow.pulseAnimator = ValueAnimator.ofInt(prm.x, snapTo).apply {
                        duration = 220L
                        interpolator = DecelerateInterpolator()
                        addUpdateListener(FloatAnimationListener())
                    }.also { it.start() }
                }
                return true
            }
        }
        return false
    }
}
