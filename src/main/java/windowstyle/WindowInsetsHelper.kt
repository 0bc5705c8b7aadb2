package windowstyle

import android.view.Window
import android.view.WindowInsetsController

/** API 30 steps of NativeWebViewActivity: edge-to-edge content under light (dark-icon) bars. */
object WindowInsetsHelper {
    @JvmStatic
    fun enableEdgeToEdge(window: Window) {
        window.setDecorFitsSystemWindows(false)
    }

    @JvmStatic
    fun applyBarAppearance(controller: WindowInsetsController) {
        val light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        controller.setSystemBarsAppearance(light, light)
    }
}
