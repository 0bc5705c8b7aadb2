/*
 * Turns window insets into padding on the WebView container, so content stays clear of system
 * bars, cutouts and, on API 30+, the keyboard. API 30+ reads the union of three inset types, while
 * older releases read the system window insets.
 */
package app.bridge3

import android.os.Build
import android.view.View
import android.view.WindowInsets
import com.galnorex.game.ren.xing_liao.NativeWebViewActivity

/**
 * 给 WebView 容器设置 WindowInsets 监听器，动态避让：
 *  - 系统栏 / 刘海 / 挖孔；fullscreen 模式下顶部不留边距
 *  - Android 11+ 上软键盘 IME 弹出时同步把底部 padding 拉到键盘高度，避免输入框被键盘盖住
 */
class InsetsPaddingListener(private val activity: NativeWebViewActivity) :
  View.OnApplyWindowInsetsListener {

  override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
    val top: Int
    val bottom: Int
    val left: Int
    val right: Int

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      // Android 11+: 使用新的 WindowInsets API
      val insetsType = WindowInsets.Type.systemBars() or
        WindowInsets.Type.displayCutout() or
        WindowInsets.Type.ime()  // 加上 IME，键盘一起感知
      // With a combined mask each side takes the largest inset, so bottom becomes the keyboard
      // height while it is open and the navigation bar height otherwise.
      val insetsInfo = insets.getInsets(insetsType)
      top = insetsInfo.top
      bottom = insetsInfo.bottom
      left = insetsInfo.left
      right = insetsInfo.right
    } else {
      // Android 10 及以下：旧 API
      @Suppress("DEPRECATION")
      top = insets.systemWindowInsetTop
      @Suppress("DEPRECATION")
      bottom = insets.systemWindowInsetBottom
      @Suppress("DEPRECATION")
      left = insets.systemWindowInsetLeft
      @Suppress("DEPRECATION")
      right = insets.systemWindowInsetRight
    }

    // Fullscreen mode drops only the top; sides and bottom still get padding.
    val topPad = if (activity.displayMode == "fullscreen") 0 else top
    v.setPadding(left, topPad, right, bottom)

    // Insets are returned unconsumed, so child views still receive them.
    return insets
  }
}
