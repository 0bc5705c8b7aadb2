package app.bridge3

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Rounds the float window's card to [radius] pixels. */
class RoundedOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
