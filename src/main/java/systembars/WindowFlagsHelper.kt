package systembars

import android.view.Window

/** API 29 system-bar steps of NativeWebViewActivity: transparent bars without a contrast scrim. */
object WindowFlagsHelper {
    @JvmStatic
    fun configureStatusBar(window: Window) {
        window.isStatusBarContrastEnforced = false
    }

    @JvmStatic
    fun configureNavigationBar(window: Window) {
        window.isNavigationBarContrastEnforced = false
    }
}
