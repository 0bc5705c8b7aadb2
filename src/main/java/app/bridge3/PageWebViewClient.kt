/*
 * Keeps NativeWebViewActivity's error view and current URL in step with page loads, and sends
 * every navigation decision to NativeWebViewActivity.handleUrlLoading.
 */
package app.bridge3

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galnorex.game.ren.xing_liao.NativeWebViewActivity

/**
 * NativeWebViewActivity 的 WebViewClient：错误页显示与 URL 拦截。
 */
class PageWebViewClient(private val activity: NativeWebViewActivity) :
    WebViewClient() {

    // 页面开始加载时先隐藏错误页，并记下当前页面地址
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        activity.errorLayout?.visibility = View.GONE
        // A null URL is stored as an empty string.
        activity.pageUrl = url ?: ""
    }

    // 主框架加载错误时显示错误信息和错误页
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Subresource failures, such as a broken image, are ignored; only main-frame errors show
        // the error layout, and the next onPageStarted hides it again.
        if (request?.isForMainFrame == true) {
            // A null description yields text that starts with " (" followed by the URL.
            activity.errorDetailView?.text = "${error?.description?.toString().orEmpty()} (${request.url})"
            activity.errorLayout?.visibility = View.VISIBLE
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val requestUrl = request.url.toString()
        val headers = request.requestHeaders
        return NativeWebViewActivity.handleUrlLoading(activity, view, requestUrl, headers)
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // The older overload has no request headers, so an empty map is passed; both overloads
        // return handleUrlLoading's answer, where true stops the WebView from loading the URL
        // itself.
        return NativeWebViewActivity.handleUrlLoading(activity, view, url, emptyMap())
    }

}
