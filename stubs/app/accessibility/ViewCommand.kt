// Stand-in for androidx core's AccessibilityViewCommand under the name the decompiled tree uses: a
// command an accessibility action runs on a view.
package app.accessibility

import android.view.View

fun interface ViewCommand {
    fun perform(view: View): Boolean
}
