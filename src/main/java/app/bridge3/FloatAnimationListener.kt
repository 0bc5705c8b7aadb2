/*
 * Moves the floating window sideways with an Int-valued ValueAnimator, writing each value into
 * floatParams.x and applying it through windowManager.
 */
package app.bridge3

import app.bridge3.FloatOverlayManager.floatParams
import app.bridge3.FloatOverlayManager.windowManager
import app.bridge3.FloatOverlayManager.floatLayout

import android.animation.ValueAnimator

class FloatAnimationListener : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(va: ValueAnimator) {
        floatParams?.let { currentParams ->
            currentParams.x = va.animatedValue as Int
            windowManager?.let {
                floatLayout?.let { layout ->
                    floatParams?.let { params ->
                        try {
                            // Errors from updateViewLayout, such as a detached view, are ignored.
                            it.updateViewLayout(layout, params)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }
}
