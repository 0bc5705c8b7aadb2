/*
 * Handles taps on the page's popup menu by item id. Id 1 opens the current page in an external
 * browser, id 2 copies its URL to the clipboard, and id 3 clears the WebView cache and all
 * cookies, then reloads. Every branch, including unknown ids, returns true to mark the tap as
 * handled.
 */
package app.bridge3

import com.galnorex.game.ren.xing_liao.NativeWebViewActivity

class WebMenuClickListener(val activity: NativeWebViewActivity) : android.widget.PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: android.view.MenuItem): Boolean {
        return when (item.itemId) {
            1 -> {
                // WebView.url is null until a page has loaded, so the activity's url field serves
                // as the fallback.
                val url = activity.webView.url ?: activity.url
                try {
                    val browserIntent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
                    browserIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(browserIntent)
                } catch (e: Exception) {
                    android.widget.Toast.makeText(activity, "未找到可用的浏览器", android.widget.Toast.LENGTH_SHORT).show()
                }
                true
            }
            2 -> {
                val clipboard = activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                val clip = android.content.ClipData.newPlainText("url", activity.webView.url ?: activity.url)
                clipboard.setPrimaryClip(clip)
                android.widget.Toast.makeText(activity, "链接已复制", android.widget.Toast.LENGTH_SHORT).show()
                true
            }
            3 -> {
                // Passing true also deletes the disk cache, not only the in-memory one.
                activity.webView.clearCache(true)
                android.webkit.CookieManager.getInstance().removeAllCookies(null)
                activity.webView.reload()
                android.widget.Toast.makeText(activity, "已清除网页数据", android.widget.Toast.LENGTH_SHORT).show()
                true
            }
            else -> true
        }
    }
}
