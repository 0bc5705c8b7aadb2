package app.browser

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.bridge3.ActivityChromeClient
import io.flutter.plugins.urllauncher.WebViewActivity

/** Client of the throw-away web view given to a page's window.open: the URL loads in the activity's own web view. */
class PopupWindowClient(private val chromeClient: ActivityChromeClient) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        (chromeClient.host as WebViewActivity).c.loadUrl(request.url.toString())
        return true
    }
}
