/*
 * One click-listener class serves two cases chosen by kind. Kind 0 hides the activity's error
 * layout and reloads its WebView, and any other value runs target as a (View) -> Unit callback.
 */
package app.bridge3

import com.galnorex.game.ren.xing_liao.NativeWebViewActivity

class WrappedClickListener(val kind: Int, val target: Any) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        when (kind) {
            0 -> {
                val activity = target as NativeWebViewActivity
                activity.errorLayout?.visibility = android.view.View.GONE
                activity.webView.reload()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (android.view.View) -> Unit
                // The !! throws if the click arrives with a null view.
                callback.invoke(v!!)
            }
        }
    }
}
