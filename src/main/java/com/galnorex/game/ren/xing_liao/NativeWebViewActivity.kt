/*
 * Hosts a single WebView page whose url, title, display mode and title-bar buttons come from the
 * launching Intent, and links that page to native code. onCreate builds the title bar, content
 * area, progress bar and error overlay by hand, then configures the WebView and attaches the xys
 * JavaScript interface, download listener, chrome client and page client. The companion-object
 * handlers take the activity as an argument. Bridge calls and xysanchor links are acted on only
 * while isOwnPage finds the current page on the opened url's host, and anything not handled
 * locally is forwarded through WebViewBridge.sendEvent. The activity publishes itself in
 * WebViewBridge.activityRef when created, and onDestroy clears that reference, answers pending
 * requests and destroys the WebView.
 */
package com.galnorex.game.ren.xing_liao

import app.bridge3.ActivityChromeClient
import app.bridge3.ExternalDownloadListener
import app.bridge3.InsetsPaddingListener
import app.bridge3.JsBridge
import app.bridge3.MessageRunnable
import app.bridge3.PageWebViewClient
import app.bridge3.ScreenActiveRunnable
import app.bridge3.UiHandlerHolder as WebViewBridge
import app.bridge3.WebViewCommandTask
import app.bridge3.WebViewMenuAction
import app.bridge3.WrappedClickListener
import dispatch.BundleCompat
import navigation.BackInvokedCallback
import systembars.WindowFlagsHelper
import windowstyle.WindowInsetsHelper
import windowstyle.WindowLayoutHelper
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

class NativeWebViewActivity : Activity() {

    /**
     * Handlers are static and receive the activity explicitly, so they work through its public
     * fields and methods rather than private state.
     */
    companion object {
        // 处理网页发起的权限请求结果
        @JvmStatic
        fun handlePermissionResult(activity: NativeWebViewActivity, granted: Boolean) {
            val request = activity.pendingPermissionRequest ?: return
            // Cleared before answering so a request is granted or denied exactly once; a second
            // call finds null and returns.
            activity.pendingPermissionRequest = null
            // A request with an empty resource list is denied rather than granted with nothing.
            if (granted && request.resources.isNotEmpty()) {
                request.grant(request.resources)
                return
            }
            request.deny()
        }

        // 拦截页面跳转：自定义 xysanchor 协议、外部 scheme、PDF 与微信支付 Referer
        @JvmStatic
        fun handleUrlLoading(activity: NativeWebViewActivity, view: WebView, targetUrl: String, headers: Map<String, String>): Boolean {
            // A URL that fails to parse is swallowed, and returning true keeps the WebView from
            // loading it.
            val uri = try {
                Uri.parse(targetUrl)
            } catch (e: Exception) {
                return true
            }
            // A missing scheme becomes the empty string, which fails the http/https test below and
            // is sent to startExternalActivity.
            val scheme = uri.scheme?.lowercase() ?: ""
            if (scheme == "xysanchor") {
                // 应用协议只应答打开的页面所在主机的页面
                if (!activity.isOwnPage()) return true
                // With no event parameter, event is empty and the else branch cancels the load
                // without sending anything.
                val event = uri.getQueryParameter("event") ?: ""
                when (event) {
                    "tel" -> {
                        val tel = uri.getQueryParameter("tel") ?: ""
                        if (tel.isNotEmpty()) {
                            // ACTION_DIAL only opens the dialer with the number filled in; nothing
                            // is dialled here.
                            activity.startExternalActivity(Uri.parse("tel:$tel"), Intent.ACTION_DIAL)
                        }
                        return true
                    }
                    "xys_force_back" -> {
                        activity.closeAndFinish()
                        return true
                    }
                    "xys_back" -> {
                        if (view.canGoBack()) {
                            view.goBack()
                        } else {
                            activity.closeAndFinish()
                        }
                        return true
                    }
                    "out_app", "browser" -> {
                        val externalUrl = uri.getQueryParameter("url") ?: ""
                        if (externalUrl.isNotEmpty()) {
                            activity.startExternalActivity(Uri.parse(externalUrl), Intent.ACTION_VIEW)
                        }
                        return true
                    }
                    else -> {
                        if (event.isNotEmpty()) {
                            val params = JSONObject()
                            uri.queryParameterNames.filter { it != "event" }.forEach { name ->
                                params.put(name, uri.getQueryParameter(name) ?: "")
                            }
                            val payload = JSONArray().put(event).put(params.toString()).toString()
                            WebViewBridge.sendEvent("routerJump", payload)
                        }
                        return true
                    }
                }
            }
            // Schemes such as weixin or alipays go to the system, and the method returns whatever
            // startExternalActivity reports.
            if (scheme != "http" && scheme != "https") {
                return activity.startExternalActivity(uri, Intent.ACTION_VIEW)
            }
            if (!isPdfUrl(targetUrl)) {
                // Read as (no tenpay marker and no mmpayweb marker) or a Referer is already
                // present, so ordinary pages and payment pages that already carry a Referer return
                // false.
                if (!targetUrl.contains("wx.tenpay.com") && !targetUrl.contains("mmpayweb") || headers.containsKey("Referer")) {
                    return false
                }
                val currentUrl = view.url
                // The payment page is loaded again with the current page as Referer, falling back
                // to the opened url when the WebView has no url yet; returning true drops the
                // original navigation.
                view.loadUrl(targetUrl, mapOf("Referer" to (currentUrl ?: activity.url)))
                return true
            }
            // A PDF always leaves the WebView; when no app opens it, a toast is shown and the load
            // is still cancelled.
            if (!activity.startExternalActivity(Uri.parse(targetUrl), Intent.ACTION_VIEW)) {
                Toast.makeText(activity, "未找到可用的浏览器", Toast.LENGTH_SHORT).show()
            }
            return true
        }

        // 处理 JS 桥 xys 的调用，未在本地处理的转发给 Flutter 侧；跳转到的其它主机的页面仍可显示，但调用被忽略
        @JvmStatic
        fun handleBridgeCall(activity: NativeWebViewActivity, method: String, args: JSONArray) {
            // Logged before the host check, so calls from pages on other hosts appear in the log
            // too.
            Log.d("NativeWebView", "xys.$method <= $args")
            if (!activity.isOwnPage()) return
            when (method) {
                "webGoBack" -> {
                    // Bridge calls arrive off the main thread, so each local action is posted to
                    // the UI thread rather than run here.
                    activity.runOnUiThread(WebViewCommandTask(activity, 0))
                    return
                }
                "alipay" -> {
                    activity.runOnUiThread(WebViewCommandTask(args, activity))
                    return
                }
                "appLog" -> {
                    activity.runOnUiThread(WebViewCommandTask(activity, args, 2))
                    // appLog is the only method that is both handled locally and forwarded.
                    WebViewBridge.sendEvent(method, args.toString())
                    return
                }
                "copyString" -> {
                    activity.runOnUiThread(WebViewCommandTask(activity, args, 0))
                    return
                }
                "getAppInfo" -> {
                    activity.runOnUiThread(WebViewCommandTask(activity, 1))
                    return
                }
                "setStatusGone" -> {
                    val value = args.opt(0)
                    // Accepts true, "true", 1 or "1"; anything else, including a missing first
                    // argument (opt gives null), means not gone.
                    val gone = value == true || value == "true" || value == 1 || value == "1"
                    activity.runOnUiThread(ScreenActiveRunnable(activity, gone, 1))
                    return
                }
            }
            // Methods not matched above are forwarded with their name and the raw argument array
            // as JSON text.
            WebViewBridge.sendEvent(method, args.toString())
        }

        @JvmStatic
        fun createButton(activity: NativeWebViewActivity, text: String, textSize: Float, onClick: (View) -> Unit): TextView {
            val btn = TextView(activity)
            btn.text = text
            btn.textSize = textSize
            btn.setTextColor(0xFF1D1B2A.toInt())
            btn.gravity = Gravity.CENTER
            // Fixed 40×44 dp touch target; two buttons on one side take 80 dp, inside the title's
            // 96 dp margin.
            val params = LinearLayout.LayoutParams(activity.dpToPx(40f), activity.dpToPx(44f))
            btn.layoutParams = params
            btn.setOnClickListener(WrappedClickListener(1, onClick))
            return btn
        }

        @JvmStatic
        fun isPdfUrl(targetUrl: String): Boolean {
            val lower = targetUrl.lowercase()
            // Case-insensitive: "A.PDF" and "a.pdf?x=1" match, while "a.pdfx" and "pdf.html" do
            // not.
            return lower.endsWith(".pdf") || lower.contains(".pdf?") || lower.contains(".pdf&")
        }
    }

    /**
     * Assigned in onCreate, which is why evaluateScript checks isInitialized.
     */
    lateinit var webView: WebView
    /**
     * The address from the Intent; this class sets it only in onCreate, and it is the host
     * reference for isOwnPage and the Referer fallback.
     */
    var url: String = ""
    // 当前主框架页面的地址，页面开始加载时更新（JS 桥在后台线程读取）
    @Volatile @JvmField var pageUrl: String = ""
    var pageTitle: String = ""
    @JvmField var displayMode: String = "fullscreen" // "fullscreen" 或 "withAppBar"

    // UI 组件
    var progressBar: ProgressBar? = null
    @JvmField var rootLayout: android.widget.LinearLayout? = null
    @JvmField var appBar: RelativeLayout? = null
    var titleView: TextView? = null
    var errorLayout: LinearLayout? = null
    var errorDetailView: TextView? = null
    @JvmField var contentContainer: FrameLayout? = null

    /**
     * Must be answered once: onActivityResult and onDestroy both deliver a value and then null it.
     */
    var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    private val FILE_CHOOSER_REQUEST = 8193
    @JvmField var pendingPermissionRequest: PermissionRequest? = null
    @JvmField var destroyCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 读取参数
        url = intent.getStringExtra("url") ?: ""
        // pageUrl starts equal to url, so isOwnPage is true before the first page starts loading.
        pageUrl = url
        pageTitle = intent.getStringExtra("title") ?: ""
        displayMode = intent.getStringExtra("mode") ?: "fullscreen"

        // 构建 UI
        val root = android.widget.LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        rootLayout = root

        // 处理安全区域
        root.setOnApplyWindowInsetsListener(InsetsPaddingListener(this))

        // 顶部栏
        val titleBar = RelativeLayout(this)
        titleBar.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(44f))
        titleBar.setBackgroundColor(Color.WHITE)

        // 标题
        val titleTv = TextView(this)
        titleTv.text = pageTitle
        titleTv.textSize = 17f
        titleTv.setTextColor(0xFF1D1B2A.toInt())
        titleTv.gravity = Gravity.CENTER
        titleTv.maxLines = 1
        titleTv.ellipsize = android.text.TextUtils.TruncateAt.END
        titleView = titleTv
        val titleParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        // 96 dp on each side keeps the centred title clear of the two 40 dp buttons per side.
        titleParams.marginStart = dpToPx(96f)
        titleParams.marginEnd = dpToPx(96f)
        titleBar.addView(titleTv, titleParams)

        // 左侧按钮组
        val leftBtns = LinearLayout(this)
        leftBtns.orientation = LinearLayout.HORIZONTAL
        if (intent.getBooleanExtra("showBack", true)) {
            // Each button is shown unless its extra is explicitly false.
            val backBtn = createButton(this, "‹", 26f, WebViewMenuAction(this, 0))
            leftBtns.addView(backBtn)
        }
        if (intent.getBooleanExtra("showClose", true)) {
            val closeBtn = createButton(this, "✕", 17f, WebViewMenuAction(this, 1))
            leftBtns.addView(closeBtn)
        }
        val leftParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        titleBar.addView(leftBtns, leftParams)

        // 右侧按钮组
        val rightBtns = LinearLayout(this)
        rightBtns.orientation = LinearLayout.HORIZONTAL
        if (intent.getBooleanExtra("showRefresh", true)) {
            val refreshBtn = createButton(this, "⟳", 20f, WebViewMenuAction(this, 2))
            rightBtns.addView(refreshBtn)
        }
        if (intent.getBooleanExtra("showMore", true)) {
            val moreBtn = createButton(this, "⋯", 20f, WebViewMenuAction(this, 3))
            rightBtns.addView(moreBtn)
        }
        val rightParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        titleBar.addView(rightBtns, rightParams)

        // Only the exact value "withAppBar" shows the bar; any other or missing mode hides it.
        titleBar.visibility = if (displayMode == "withAppBar") View.VISIBLE else View.GONE
        root.addView(titleBar)
        appBar = titleBar

        // 内容容器
        val container = FrameLayout(this)

        // WebView
        webView = WebView(this)
        container.addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        // 进度条
        val pb = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal)
        pb.max = 100
        pb.progressDrawable.setTint(0xFFFF69A0.toInt())
        pb.visibility = View.GONE
        progressBar = pb
        val pbParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(3f))
        // A 3 dp strip along the bottom edge of the content area, hidden at start.
        pbParams.gravity = Gravity.BOTTOM
        container.addView(pb, pbParams)

        // 错误页面
        val errLayout = LinearLayout(this)
        errLayout.orientation = LinearLayout.VERTICAL
        errLayout.gravity = Gravity.CENTER
        errLayout.setBackgroundColor(Color.WHITE)
        val errText = TextView(this)
        errText.text = "加载失败,请稍后重试"
        errText.textSize = 15f
        errText.setTextColor(0xFF1D1B2A.toInt())
        errText.gravity = Gravity.CENTER
        errLayout.addView(errText)
        val errDetail = TextView(this)
        errDetail.textSize = 12f
        errDetail.setTextColor(0xFF8B8BA3.toInt())
        errDetail.gravity = Gravity.CENTER
        errDetail.setPadding(dpToPx(32f), dpToPx(8f), dpToPx(32f), 0)
        errorDetailView = errDetail
        errLayout.addView(errDetail)
        val retryBtn = android.widget.Button(this)
        retryBtn.text = "重新加载"
        retryBtn.setTextColor(Color.WHITE)
        retryBtn.background.setTint(0xFFFF69A0.toInt())
        retryBtn.setOnClickListener(WrappedClickListener(0, this))
        val retryParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        retryParams.topMargin = dpToPx(16f)
        errLayout.addView(retryBtn, retryParams)
        errLayout.visibility = View.GONE
        // Added last, so when visible it draws over the WebView and progress bar.
        container.addView(errLayout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        errorLayout = errLayout

        // Height 0 with weight 1 makes the content area fill whatever height the title bar leaves.
        root.addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))

        setContentView(root)

        // 状态栏样式
        applySystemUiStyle()

        // 请求 insets
        rootLayout?.requestApplyInsets()

        // 配置 WebView
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.javaScriptCanOpenWindowsAutomatically = true
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        webView.setBackgroundColor(Color.WHITE)
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        // Exposed to page script as the global object xys.
        webView.addJavascriptInterface(JsBridge(this), "xys")
        webView.setDownloadListener(ExternalDownloadListener(this))
        webView.webChromeClient = ActivityChromeClient(this, 0)
        webView.webViewClient = PageWebViewClient(this)

        // 注册返回回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val callback = BackInvokedCallback(1, this)
            backCallback = callback
            BundleCompat.registerBackCallback(onBackInvokedDispatcher, callback)
        }

        // 更新活动页引用
        WebViewBridge.activityRef = WeakReference(this)

        // 加载 URL
        if (url.isNotEmpty()) {
            // A PDF url is never loaded in the WebView: it is opened externally and this activity
            // closes at once; an empty url leaves the WebView blank.
            if (isPdfUrl(url)) {
                val pdfUri = Uri.parse(url)
                if (!startExternalActivity(pdfUri, Intent.ACTION_VIEW)) {
                    Toast.makeText(this, "未找到可用的浏览器", Toast.LENGTH_SHORT).show()
                }
                closeAndFinish()
            } else {
                webView.loadUrl(url)
            }
        }
    }

    fun dpToPx(dp: Float): Int {
        // Truncates toward zero: at density 2.75, 44 dp gives 121 px and 3 dp gives 8 px (8.25).
        return (dp * resources.displayMetrics.density).toInt()
    }

    // 当前页面与打开的页面同主机时才可使用原生桥
    fun isOwnPage(): Boolean = Uri.parse(pageUrl).host.equals(Uri.parse(url).host, ignoreCase = true)

    fun closeAndFinish() {
        val currentUrl = url
        // The opened url is captured and posted to the main handler before the activity finishes.
        WebViewBridge.mainHandler.post(MessageRunnable(currentUrl, 0))
        finish()
    }

    override fun finish() {
        // Every finish path, including closeAndFinish, plays the custom transition.
        super.finish()
        overridePendingTransition(2130772002, 2130772001)
    }

    override fun onBackPressed() {
        goBackOrFinish()
    }

    // 返回时跳过微信/支付宝支付中间页，无可返回页面时关闭
    fun goBackOrFinish() {
        // Works on a copy of the history, so scanning it leaves the WebView's navigation
        // untouched.
        val backForwardList = webView.copyBackForwardList()
        val currentIndex = backForwardList.currentIndex
        // At the first entry (index 0) or with empty history (index -1) there is nothing to go
        // back to.
        if (currentIndex <= 0) {
            closeAndFinish()
            return
        }

        var targetIndex = currentIndex - 1
        val thirdPartyPayPattern = listOf("wx.tenpay.com", "mmpayweb", "mclient.alipay.com", "alipay.com/gateway")
        // Example: history [home, shop, wx.tenpay.com/pay, current] at index 3; target 2 is a
        // payment page, so the target becomes 1 and goBackOrForward(-2) lands on shop.
        while (targetIndex >= 0) {
            // Matching is on the lowercased url; a missing entry or url stops the scan at that
            // index.
            val targetUrl = backForwardList.getItemAtIndex(targetIndex)?.url?.lowercase() ?: break
            if (thirdPartyPayPattern.any { targetUrl.contains(it) }) {
                targetIndex--
            } else break
        }

        if (targetIndex >= 0) {
            webView.goBackOrForward(targetIndex - currentIndex)
        } else {
            // Every earlier entry was a payment page, so the activity closes instead.
            closeAndFinish()
        }
    }

    fun evaluateScript(source: String) {
        // Guards calls made before onCreate assigns webView, which would otherwise throw
        // UninitializedPropertyAccessException.
        if (::webView.isInitialized) {
            webView.evaluateJavascript(source, null)
        }
    }

    fun startExternalActivity(uri: Uri, action: String): Boolean {
        return try {
            startActivity(Intent(action, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: Exception) {
            when (uri.scheme?.lowercase()) {
                "weixin" -> Toast.makeText(this, "请安装微信最新版!", Toast.LENGTH_SHORT).show()
                "alipays" -> Toast.makeText(this, "请安装支付宝最新版!", Toast.LENGTH_SHORT).show()
            }
            false
        }
    }

    // 根据系统版本与显示模式设置状态栏、导航栏样式
    fun applySystemUiStyle() {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.P) {
            WindowLayoutHelper.applyDisplayCutout(window.attributes)
        }
        // From R on, the bars become transparent and edge-to-edge and the method returns, so the
        // displayMode logic below applies only before R.
        if (sdk >= Build.VERSION_CODES.R) {
            WindowInsetsHelper.enableEdgeToEdge(window)
            if (sdk >= Build.VERSION_CODES.Q) {
                WindowFlagsHelper.configureStatusBar(window)
                WindowFlagsHelper.configureNavigationBar(window)
            }
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            window.insetsController?.let { WindowInsetsHelper.applyBarAppearance(it) }
            return
        }
        // Before R, only fullscreen mode draws behind a transparent status bar; the navigation bar
        // stays white.
        window.statusBarColor = if (displayMode != "fullscreen") Color.WHITE else Color.TRANSPARENT
        window.navigationBarColor = Color.WHITE
        val layoutFlags = if (displayMode == "fullscreen") {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // Light flags give dark icons on the white bars; the light navigation flag is added only
        // from O.
        val flags = if (sdk >= Build.VERSION_CODES.O) {
            layoutFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            layoutFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = flags
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FILE_CHOOSER_REQUEST) {
            // parseResult yields null for a cancelled pick, and the callback receives that as a
            // cancel.
            val results = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            fileChooserCallback?.onReceiveValue(results)
            fileChooserCallback = null
            return
        }
        // Other request codes go to the superclass.
        super.onActivityResult(requestCode, resultCode, data)
    }

    var backCallback: BackInvokedCallback? = null

    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Unregistered so the dispatcher does not hold a callback for a destroyed activity.
            backCallback?.let { onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it) }
            backCallback = null
        }

        // 清除活动页引用
        if (WebViewBridge.activityRef?.get() === this) {
            WebViewBridge.activityRef = null
        }

        // 销毁计数累加
        destroyCount += 1

        // 处理待处理的权限请求
        pendingPermissionRequest?.deny()
        // Denied first so the page is not left waiting on a request that can no longer be
        // answered.
        pendingPermissionRequest = null

        // 取消文件选择
        fileChooserCallback?.onReceiveValue(null)
        // Delivering null ends any open file chooser as cancelled.
        fileChooserCallback = null

        (webView.parent as? ViewGroup)?.removeView(webView)
        // Detached from its parent, then destroyed before super.onDestroy.
        webView.destroy()
        super.onDestroy()
    }
}
