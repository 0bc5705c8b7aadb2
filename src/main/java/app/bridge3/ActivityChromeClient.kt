/*
 * Adapts WebChromeClient callbacks to one of two host activities chosen by kind: with 0 it drives
 * NativeWebViewActivity's progress bar, title, file chooser and permission prompts, and with 1 it
 * only hosts popup windows for WebViewActivity. Any kind that a method does not handle falls
 * through to the default WebChromeClient behaviour. The host is cast on each call, so the Activity
 * passed in must match kind or the cast throws. State shared with the host lives on the host: the
 * pending file-chooser callback, which onShowFileChooser replaces, and the pending permission
 * request, which onPermissionRequestCanceled clears.
 */
package app.bridge3

import android.app.Activity
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.galnorex.game.ren.xing_liao.NativeWebViewActivity
import app.browser.PopupWindowClient
import app.dispatch.DispatchRunnable
import io.flutter.plugins.urllauncher.WebViewActivity

/**
 * kind 为 0 时服务于 NativeWebViewActivity，为 1 时服务于 WebViewActivity。
 */
class ActivityChromeClient(val host: Activity, val kind: Int) :
    WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        when (kind) {
            0 -> {
                val self = host as NativeWebViewActivity
                self.progressBar?.progress = newProgress
                // Shown only while loading is under way and the page is not fullscreen: 0 and 100
                // both hide it, and 45 shows it unless displayMode is "fullscreen".
                self.progressBar?.visibility =
                    if (newProgress in 1..99 && self.displayMode != "fullscreen")
                        View.VISIBLE
                    else View.GONE
            }

            else -> super.onProgressChanged(view, newProgress)
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        when (kind) {
            0 -> {
                // 未指定固定标题时使用网页标题
                val self = host as NativeWebViewActivity
                // A null or empty page title leaves the current text in place.
                if (self.pageTitle.isEmpty() && !title.isNullOrEmpty()) {
                    self.titleView?.text = title
                }
            }

            else -> super.onReceivedTitle(view, title)
        }
    }

    // 支持 file input 文件选择
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        return when (kind) {
            0 -> {
                val self = host as NativeWebViewActivity
                // An earlier chooser still waiting is answered with null first, so the page's
                // previous request completes before the field is overwritten.
                self.fileChooserCallback?.onReceiveValue(null)
                self.fileChooserCallback = filePathCallback
                try {
                    // A null params throws here and lands in the catch, as does a failure to start
                    // the chooser; both clear the stored callback and return false, so the WebView
                    // treats the request as not handled.
                    requireNotNull(fileChooserParams)
                    self.startActivityForResult(fileChooserParams.createIntent(), 8193)
                    true
                } catch (_: Exception) {
                    self.fileChooserCallback = null
                    false
                }
            }

            else -> super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
    }

    // 新窗口请求：交给新建的 WebView 承接
    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        return when (kind) {
            1 -> {
                // The popup WebView gets a PopupWindowClient built on this chrome client.
                val newWebViewClient = PopupWindowClient(this)
                val newWebView = WebView((this.host as WebViewActivity).c.context)
                newWebView.webViewClient = newWebViewClient
                // resultMsg must be non-null and carry a WebViewTransport; the new WebView has to
                // be set on it before sendToTarget, which hands the popup back to the opener.
                val transport = resultMsg!!.obj as WebView.WebViewTransport
                transport.webView = newWebView
                resultMsg.sendToTarget()
                true
            }

            else -> super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        }
    }
    // H5 权限请求在 UI 线程上处理
    override fun onPermissionRequest(request: PermissionRequest?) {
        when (kind) {
            0 -> {
                if (request != null) {
                    val self = host as NativeWebViewActivity
                    // Null requests are dropped with no answer; others are handed to the UI thread
                    // together with the activity.
                    self.runOnUiThread(
                        DispatchRunnable(
                            4,
                            self,
                            request
                        )
                    )
                }
            }

            else -> super.onPermissionRequest(request)
        }
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        when (kind) {
            0 -> {
                val self = host as NativeWebViewActivity
                // Identity comparison: only the exact request being held is cleared, so a cancel
                // for an older or different request leaves the current one pending.
                if (self.pendingPermissionRequest === request) {
                    self.pendingPermissionRequest = null
                }
            }

            else -> super.onPermissionRequestCanceled(request)
        }
    }
}
