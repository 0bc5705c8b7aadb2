package widget

import android.view.View

/** A step posted to a view's queue (kind 1: the float window's panel swap), run only while the view is attached. */
class ViewTask(private val kind: Int, private val view: View, private val action: () -> Unit) : Runnable {
    override fun run() {
        if (view.isAttachedToWindow) action()
    }
}
