/*
 * Animates the overlay back to translationX 0, optionally fading it in, and ends with
 * CallKitTaskRunnable(0) to clear transitionPending.
 */
package app.bridge3

import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

class SlideInRunnable(private val view: FrameLayout, private val duration: Long, private val fadeIn: Boolean) : Runnable {
    override fun run() {
        // Does nothing if the overlay was replaced or removed after this was posted.
        if (FloatOverlayManager.floatLayout !== view) return
        val anim = view.animate()
            .translationX(0f)
            .setDuration(duration)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction(CallKitTaskRunnable(0))
        if (fadeIn) anim.alpha(1f)
        anim.start()
    }
}
