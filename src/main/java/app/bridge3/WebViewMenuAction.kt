/*
 * Click handler used as a function object; kind picks back, close, retry or the overflow menu
 * anchored on the clicked view.
 */
package app.bridge3

import android.view.View
import android.widget.PopupMenu
import com.galnorex.game.ren.xing_liao.NativeWebViewActivity

/**
 * NativeWebViewActivity 各控件的点击动作：
 *  - [KIND_BACK]：goBackOrFinish
 *  - [KIND_CLOSE]：closeAndFinish
 *  - [KIND_RETRY]：隐藏错误页并刷新
 *  - 其它：以被点击的 View 为锚点显示更多菜单
 */
internal class WebViewMenuAction(
  private val activity: NativeWebViewActivity,
  private val kind: Int,
) : (View) -> Unit {

  companion object {
    const val KIND_BACK = 0
    const val KIND_CLOSE = 1
    const val KIND_RETRY = 2
  }

  override fun invoke(v: View) {
    when (kind) {
      KIND_BACK -> activity.goBackOrFinish()
      KIND_CLOSE -> activity.closeAndFinish()
      KIND_RETRY -> {
        // The error layout is hidden before reload so the page shows again.
        activity.errorLayout?.visibility = View.GONE
        activity.webView.reload()
      }
      else -> {
        val menu = PopupMenu(activity, v)
        // Item ids 1, 2 and 3 are what WebMenuClickListener receives to tell the entries apart;
        // the order argument sets their display order.
        menu.menu.add(0, 1, 0, "从浏览器打开")
        menu.menu.add(0, 2, 1, "复制链接")
        menu.menu.add(0, 3, 2, "清除数据")
        menu.setOnMenuItemClickListener(WebMenuClickListener(activity))
        menu.show()
      }
    }
  }
}
