// Stand-ins for RecyclerView's package-private bounds-check internals (recyclerview 1.2.1:
// ViewBoundsCheck.Callback, LayoutParams' decor insets) under the names the decompiled tree uses.
package app.util

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccess

interface ChildBoundsCallback {
    fun getChildAt(index: Int): View?

    fun getParentStart(): Int

    fun getParentEnd(): Int

    fun getChildStart(view: View): Int

    fun getChildEnd(view: View): Int
}

class ChildLayoutParams(context: Context, attrs: AttributeSet?) : RecyclerView.LayoutParams(context, attrs) {
    val decorInsets: Rect
        get() = RecyclerViewAccess.decorInsets(this)
}

/** R8-outlined string helpers. */
object TextHelper {
    @JvmStatic
    fun appendAndLog(builder: StringBuilder, text: String, tag: String) {
        android.util.Log.d(tag, builder.append(text).toString())
    }

    @JvmStatic
    fun concat(a: String, b: String): String = a + b
}
