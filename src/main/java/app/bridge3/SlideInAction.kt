/*
 * Prepares a newly shown panel layout: buildLayout fills it, then it is shifted outward by
 * startOffset and made fully transparent.
 */
package app.bridge3

import app.bridge3.FloatOverlayManager.mainHandler
import app.bridge3.FloatOverlayManager.buildLayout

import android.content.Context
import android.widget.FrameLayout

class SlideInAction(@JvmField val context: Context, @JvmField val rightSide: Boolean, @JvmField val startOffset: Float) : (FrameLayout) -> Unit {
    override fun invoke(layout: FrameLayout) {
        mainHandler
        buildLayout(context, layout)
        layout.translationX = startOffset * (if (rightSide) 1f else -1f)
        layout.alpha = 0f
    }
}
