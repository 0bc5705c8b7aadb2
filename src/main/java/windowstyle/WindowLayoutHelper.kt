package windowstyle

import android.view.WindowManager

/** API 28 step of NativeWebViewActivity: the page may draw into the display cutout. */
object WindowLayoutHelper {
    @JvmStatic
    fun applyDisplayCutout(attributes: WindowManager.LayoutParams) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
