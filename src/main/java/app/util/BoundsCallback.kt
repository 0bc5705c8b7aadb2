package app.util

import android.view.View

/** Reports the bounds a visibility check compares child views against. */
interface BoundsCallback {
    fun getTopOffset(view: View): Int

    fun getBottomOffset(view: View): Int

    fun getItemCount(): Int

    fun getRemainingSpace(): Int

    fun findViewById(id: Int): View?
}
