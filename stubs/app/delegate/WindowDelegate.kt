// Stand-in for appcompat's window delegate internals (AppCompatDelegateImpl, package-private) under
// the name the decompiled tree uses: its window and the menu-closed notice.
package app.delegate

import android.view.Window
import androidx.appcompat.view.menu.MenuBuilder

interface WindowDelegate {
    val window: Window

    fun onMenuClosed(menu: MenuBuilder)
}
