/*
 * Exposes native functions to page JavaScript through the WebView's JavascriptInterface mechanism.
 * Each method with no return value packs its arguments into a JSONArray with jsonArray. It hands
 * that array, with its own name as a string, to NativeWebViewActivity.handleBridgeCall, so one
 * dispatcher in the activity decides what every call does. Each method that returns a value reads
 * XysConfigHolder directly and answers synchronously without touching the activity. The WebView
 * calls these methods on a background thread rather than the main thread.
 */
package app.bridge3

import com.galnorex.game.ren.xing_liao.NativeWebViewActivity

/**
 * The activity is held for the bridge's lifetime and passed unchanged to every forwarded call.
 */
class JsBridge(val activity: NativeWebViewActivity) {
    companion object {
        @JvmStatic
        fun jsonArray(vararg args: Any?): org.json.JSONArray {
            val w = org.json.JSONArray()
            // Substituting JSONObject.NULL stores a null argument as an explicit JSON null entry
            // at its position.
            for (a in args) w.put(a ?: org.json.JSONObject.NULL)
            return w
        }
    }

    @android.webkit.JavascriptInterface
    fun JumpWechatMiniProgram(userName: String?, path: String?) {
        // The name string must match what handleBridgeCall dispatches on, and the argument order
        // here is the order it reads them: userName at index 0 and path at index 1.
        NativeWebViewActivity.handleBridgeCall(activity, "JumpWechatMiniProgram", jsonArray(userName, path))
    }

    @android.webkit.JavascriptInterface
    fun alipay(orderStr: String?) {
        NativeWebViewActivity.handleBridgeCall(activity, "alipay", jsonArray(orderStr))
    }

    @android.webkit.JavascriptInterface
    fun appLog(message: String?) {
        NativeWebViewActivity.handleBridgeCall(activity, "appLog", jsonArray(message))
    }

    @android.webkit.JavascriptInterface
    fun certificationResponse(data: String?) {
        NativeWebViewActivity.handleBridgeCall(activity, "certificationResponse", jsonArray(data))
    }

    @android.webkit.JavascriptInterface
    fun clientPost(eventId: String?, eventName: String?, value: String?) {
        NativeWebViewActivity.handleBridgeCall(activity, "clientPost", jsonArray(eventId, eventName, value))
    }

    @android.webkit.JavascriptInterface
    fun copyString(text: String?) {
        NativeWebViewActivity.handleBridgeCall(activity, "copyString", jsonArray(text))
    }

    @android.webkit.JavascriptInterface
    fun createCallOrder(phone: String?) {
        NativeWebViewActivity.handleBridgeCall(activity, "createCallOrder", jsonArray(phone))
    }

    @android.webkit.JavascriptInterface
    fun gameShared(data: String?) {
        NativeWebViewActivity.handleBridgeCall(activity, "gameShared", jsonArray(data))
    }

    @android.webkit.JavascriptInterface
    fun getAppConfig(): String = com.valdetec.flutter_inappwebview_android.XysConfigHolder.appConfigJson

    @android.webkit.JavascriptInterface
    fun getAppInfo() {
        NativeWebViewActivity.handleBridgeCall(activity, "getAppInfo", jsonArray())
    }

    @android.webkit.JavascriptInterface
    fun getAppStatusHeight(): Int = com.valdetec.flutter_inappwebview_android.XysConfigHolder.appStatusHeight

    @android.webkit.JavascriptInterface
    fun getAppStatusProportion(): Double = com.valdetec.flutter_inappwebview_android.XysConfigHolder.statusProportion

    @android.webkit.JavascriptInterface
    fun getAppTheme(): Int = com.valdetec.flutter_inappwebview_android.XysConfigHolder.appTheme

    @android.webkit.JavascriptInterface
    fun getGameRoomInfo(): String = com.valdetec.flutter_inappwebview_android.XysConfigHolder.gameRoomInfo

    @android.webkit.JavascriptInterface
    fun getStep(): Int = com.valdetec.flutter_inappwebview_android.XysConfigHolder.step

    @android.webkit.JavascriptInterface
    fun imageFileChose(pageFlag: String?, isVideo: Boolean, duration: Int) {
        // isVideo and duration are boxed to Boolean and Int inside the array, so handleBridgeCall
        // sees them as typed JSON values rather than strings.
        NativeWebViewActivity.handleBridgeCall(activity, "imageFileChose", jsonArray(pageFlag, isVideo, duration))
    }

    @android.webkit.JavascriptInterface
    fun invitePath(title: String?, path: String?, desc: String?, imgUrl: String?, scene: String?) {
        NativeWebViewActivity.handleBridgeCall(activity, "invitePath", jsonArray(title, path, desc, imgUrl, scene))
    }

    @android.webkit.JavascriptInterface
    fun oppoPay(data: String?) {
        NativeWebViewActivity.handleBridgeCall(activity, "oppoPay", jsonArray(data))
    }

    @android.webkit.JavascriptInterface
    fun recordBeautyVideo() {
        NativeWebViewActivity.handleBridgeCall(activity, "recordBeautyVideo", jsonArray())
    }

    @android.webkit.JavascriptInterface
    fun recordVoiceFileFunctionWithType(start: Int, gameStatus: String?) {
        NativeWebViewActivity.handleBridgeCall(activity, "recordVoiceFileFunctionWithType", jsonArray(start, gameStatus))
    }

    @android.webkit.JavascriptInterface
    fun reloadAchievement() {
        NativeWebViewActivity.handleBridgeCall(activity, "reloadAchievement", jsonArray())
    }

    @android.webkit.JavascriptInterface
    fun reportShare(type: String?, data: String?) {
        NativeWebViewActivity.handleBridgeCall(activity, "reportShare", jsonArray(type, data))
    }

    @android.webkit.JavascriptInterface
    fun routerJump(states: String?, params: String?) {
        NativeWebViewActivity.handleBridgeCall(activity, "routerJump", jsonArray(states, params))
    }

    @android.webkit.JavascriptInterface
    fun save2Photos(vararg imageUrl: String?) {
        // The spread passes each URL as its own array entry, so three URLs yield a three-entry
        // array and no URLs yield an empty one.
        NativeWebViewActivity.handleBridgeCall(activity, "save2Photos", jsonArray(*imageUrl))
    }

    @android.webkit.JavascriptInterface
    fun saveImg(data: String?) {
        NativeWebViewActivity.handleBridgeCall(activity, "saveImg", jsonArray(data))
    }

    @android.webkit.JavascriptInterface
    fun sensors(type: String?, appId: String?) {
        NativeWebViewActivity.handleBridgeCall(activity, "sensors", jsonArray(type, appId))
    }

    @android.webkit.JavascriptInterface
    fun setEmojiFromH5(data: String?) {
        NativeWebViewActivity.handleBridgeCall(activity, "setEmojiFromH5", jsonArray(data))
    }

    @android.webkit.JavascriptInterface
    fun setStatusGone(flag: Boolean) {
        NativeWebViewActivity.handleBridgeCall(activity, "setStatusGone", jsonArray(flag))
    }

    @android.webkit.JavascriptInterface
    fun showRewardVideoAD() {
        NativeWebViewActivity.handleBridgeCall(activity, "showRewardVideoAD", jsonArray())
    }

    @android.webkit.JavascriptInterface
    fun snsShare(title: String?, desc: String?, imgUrl: String?, targetUrl: String?) {
        NativeWebViewActivity.handleBridgeCall(activity, "snsShare", jsonArray(title, desc, imgUrl, targetUrl))
    }

    @android.webkit.JavascriptInterface
    fun updateCurrency() {
        NativeWebViewActivity.handleBridgeCall(activity, "updateCurrency", jsonArray())
    }

    @android.webkit.JavascriptInterface
    fun updateWallet() {
        NativeWebViewActivity.handleBridgeCall(activity, "updateWallet", jsonArray())
    }

    @android.webkit.JavascriptInterface
    fun webGetStatusBarHeight(): Int = com.valdetec.flutter_inappwebview_android.XysConfigHolder.statusBarHeight

    @android.webkit.JavascriptInterface
    fun webGoBack(pageCount: Int) {
        // pageCount is forwarded as given, so zero or negative values reach handleBridgeCall
        // unchanged.
        NativeWebViewActivity.handleBridgeCall(activity, "webGoBack", jsonArray(pageCount))
    }
}
