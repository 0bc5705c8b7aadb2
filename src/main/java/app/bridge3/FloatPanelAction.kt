/*
 * Switches the floating call window between a collapsed side handle and an expanded panel. Each
 * switch opens a new window through FloatOverlayManager.show and posts a SlideInRunnable on it.
 * Mode 0 expands the window, starts the timer and loads the avatar. Any other mode collapses it,
 * stops the timer and removes remote video. If show returns null, transitionPending is cleared and
 * nothing else runs.
 */
package app.bridge3

import app.bridge3.FloatOverlayManager.floatParams
import app.bridge3.FloatOverlayManager.pendingDismissFloatWindow
import app.bridge3.FloatOverlayManager.dpToPx
import app.bridge3.FloatOverlayManager.wDesign
import app.bridge3.FloatOverlayManager.hDesign
import app.bridge3.FloatOverlayManager.clampY
import app.bridge3.FloatOverlayManager.show
import app.bridge3.FloatOverlayManager.transitionPending
import app.bridge3.FloatOverlayManager.avatarUrl
import app.bridge3.FloatOverlayManager.startTimer
import app.bridge3.FloatOverlayManager.updateDurationText
import app.bridge3.FloatOverlayManager.mainHandler
import app.bridge3.FloatOverlayManager.timerTask
import app.bridge3.FloatOverlayManager.removeRemoteVideo

import android.content.Context

class FloatPanelAction(@JvmField val mode: Int, @JvmField val rightSide: Boolean, @JvmField val context: Context) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
            val currentParams = floatParams ?: return
            pendingDismissFloatWindow = false
            val screenWidth = context.resources.displayMetrics.widthPixels
            // The current window is treated as the 60dp-tall handle, so the panel is centered on
            // the handle's middle.
            val centerY = currentParams.y + dpToPx(60f) / 2
            val panelWidth = dpToPx(wDesign.toFloat())
            val panelHeight = dpToPx(hDesign.toFloat())
            // This is the panel width plus its 12dp margin, which SlideInAction uses as the
            // starting shift toward the edge.
            val slideOffset = (panelWidth + dpToPx(12f)).toFloat()
            // With screenWidth 1080, panelWidth 600 and dpToPx(12f) of 36, a right-side panel sits
            // at x 444 and a left-side one at x 36.
            val panelX = if (rightSide) screenWidth - dpToPx(12f) - panelWidth else dpToPx(12f)
            val panelY = clampY(centerY - panelHeight / 2, panelHeight)
            val layout = show(context, panelWidth, panelHeight, panelX, panelY, SlideInAction(context, rightSide, slideOffset))
            if (layout == null) {
                transitionPending = false
                return
            }
            val url = avatarUrl
            if (url != null) {
                // DefaultListener(0) draws the loaded bitmap into the circular avatar and the
                // darkened, blurred cover.
                BitmapLoader.loadBitmap(url, DefaultListener(0) as (Any?) -> Unit?)
            }
            startTimer()
            updateDurationText()
            layout.post(SlideInRunnable(layout, 260L, true))
        }
            else -> {
            val currentParams = floatParams ?: return
            pendingDismissFloatWindow = true
            // The timer is stopped before collapsing so it does not keep running behind the
            // handle.
            mainHandler.removeCallbacks(timerTask)
            removeRemoteVideo()
            val screenWidth = context.resources.displayMetrics.widthPixels
            // When collapsing, the current window is taken to be the hDesign-tall panel, which
            // mirrors the centering used when expanding.
            val centerY = currentParams.y + dpToPx(hDesign.toFloat()) / 2
            val handleWidth = dpToPx(28f)
            val handleHeight = dpToPx(60f)
            // The handle sits flush with the edge, with no margin, and HandleInitAction receives
            // its width as the starting offset.
            val handleX = if (rightSide) screenWidth - handleWidth else 0
            val handleY = clampY(centerY - handleHeight / 2, handleHeight)
            val layout = show(context, handleWidth, handleHeight, handleX, handleY, HandleInitAction(handleWidth, rightSide, context))
            if (layout == null) {
                transitionPending = false
                return
            }
            layout.post(SlideInRunnable(layout, 240L, false))
        }
        }
    }
}
