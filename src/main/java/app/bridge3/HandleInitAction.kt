/*
 * Fills a newly shown FrameLayout with the side handle: it resets the layout, adds a full-size
 * ImageView showing a bundled icon and shifts the layout outward by offset.
 */
package app.bridge3

import app.bridge3.FloatOverlayManager.mainHandler
import app.bridge3.FloatOverlayManager.resetLayout
import app.bridge3.FloatOverlayManager.floatVisible
import app.bridge3.FloatOverlayManager.matchParentSize

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView

class HandleInitAction(@JvmField val offset: Int, @JvmField val rightSide: Boolean, @JvmField val context: Context) : (FrameLayout) -> Unit {
    override fun invoke(layout: FrameLayout) {
        mainHandler
        resetLayout(layout)
        layout.clipToOutline = false
        val icon = ImageView(context)
        icon.scaleType = ImageView.ScaleType.FIT_XY
        // If the asset fails to load, the ImageView is added empty.
        val handleBitmap = BitmapLoader.loadAssetBitmap(context, "assets/icons/call_float_side_handle.png")
        if (handleBitmap != null) {
            icon.setImageBitmap(handleBitmap)
        }
        // The icon is mirrored horizontally while floatVisible is set.
        icon.scaleX = if (floatVisible) -1f else 1f
        layout.addView(icon, FrameLayout.LayoutParams(matchParentSize, matchParentSize))
        // With offset 84, translationX starts at 84 on the right side or -84 on the left, one
        // handle width outward.
        layout.translationX = offset.toFloat() * (if (rightSide) 1f else -1f)
    }
}
