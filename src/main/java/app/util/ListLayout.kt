package app.util

import android.view.View

/** The list's layout as a bounds check sees it: paddings, height and children by index. */
interface ListLayout {
    val height: Int

    fun topPadding(): Int

    fun bottomPadding(): Int

    fun childViewAt(index: Int): View?
}
