/*
 * Exposes native methods to page JavaScript for an InAppWebView. The methods that return a value
 * answer at once from the static fields of XysConfigHolder. Every other @JavascriptInterface
 * method goes through dispatch, which packs the optional string argument into a JSON array.
 * dispatch then posts a call, named with an "xys_" prefix, to the view's channel delegate on the
 * WebView looper. dispose detaches the view, so later calls and calls already posted are dropped.
 */
package com.valdetec.flutter_inappwebview_android;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.valdetec.flutter_inappwebview_android.webview.WebViewChannelDelegate;
import com.valdetec.flutter_inappwebview_android.webview.in_app_webview.InAppWebView;

import org.json.JSONArray;

/**
 * 遗留 H5 容器的 JS 接口。
 * 每个 @JavascriptInterface 方法跑在 WebView 后台线程，转到 WebView 的线程再调 flutter channel。
 */
public class XysJavaScriptInterface {
  /**
   * Cleared by dispose. dispatch reads it once when posting and again when the posted task runs.
   */
  private InAppWebView inAppWebView;

  public XysJavaScriptInterface(final InAppWebView inAppWebView) {
    this.inAppWebView = inAppWebView;
  }

  /**
   * After this, calls from the page return without doing anything, and tasks already posted find
   * no view and do nothing.
   */
  public void dispose() {
    this.inAppWebView = null;
  }

  /**
   * The field is copied into a local, so the null check and getWebViewLooper use the same view
   * even if dispose runs in between. The arguments are turned into text on the calling thread,
   * before the post. For example, clientPost with {"a":1} reaches the channel as "xys_clientPost"
   * with the arguments ["{\"a\":1}"].
   */
  private void dispatch(final String name, final JSONArray args) {
    final InAppWebView webView = inAppWebView;
    if (webView == null) return;
    final String argsJson = args.toString();
    new Handler(webView.getWebViewLooper()).post(new Runnable() {
      @Override
      public void run() {
        // The field is read again here rather than reusing the captured view, so a dispose between
        // post and run drops the call.
        InAppWebView view = inAppWebView;
        if (view != null) {
          WebViewChannelDelegate channelDelegate = view.channelDelegate;
          if (channelDelegate != null) {
            // A new CallJsHandlerCallback is made for each call; nothing in this class passes a
            // result back to the page.
            channelDelegate.onCallJsHandler("xys_" + name, argsJson,
                    new WebViewChannelDelegate.CallJsHandlerCallback());
          }
        }
      }
    });
  }

  /**
   * The no-argument overloads send an empty array, "[]".
   */
  private static JSONArray args0() {
    return new JSONArray();
  }

  /**
   * The string is stored as one JSON string element and is not parsed, so the page's JSON text
   * arrives quoted and escaped. A null argument yields "[]", the same as the no-argument overload.
   */
  private static JSONArray args1(String paramJson) {
    JSONArray a = new JSONArray();
    if (paramJson != null) a.put(paramJson);
    return a;
  }

  /**
   * Every bridged action has a no-argument and a one-string overload, so the page can call it
   * either way; both overloads send the same handler name.
   */
  @JavascriptInterface
  public void JumpWechatMiniProgram() {
    dispatch("JumpWechatMiniProgram", args0());
  }

  @JavascriptInterface
  public void JumpWechatMiniProgram(String paramJson) {
    dispatch("JumpWechatMiniProgram", args1(paramJson));
  }

  @JavascriptInterface
  public void alipay() {
    dispatch("alipay", args0());
  }

  @JavascriptInterface
  public void alipay(String paramJson) {
    dispatch("alipay", args1(paramJson));
  }

  @JavascriptInterface
  public void appLog() {
    dispatch("appLog", args0());
  }

  @JavascriptInterface
  public void appLog(String paramJson) {
    dispatch("appLog", args1(paramJson));
  }

  @JavascriptInterface
  public void certificationResponse() {
    dispatch("certificationResponse", args0());
  }

  @JavascriptInterface
  public void certificationResponse(String paramJson) {
    dispatch("certificationResponse", args1(paramJson));
  }

  @JavascriptInterface
  public void clientPost() {
    dispatch("clientPost", args0());
  }

  @JavascriptInterface
  public void clientPost(String paramJson) {
    dispatch("clientPost", args1(paramJson));
  }

  @JavascriptInterface
  public void copyString() {
    dispatch("copyString", args0());
  }

  @JavascriptInterface
  public void copyString(String paramJson) {
    dispatch("copyString", args1(paramJson));
  }

  @JavascriptInterface
  public void createCallOrder() {
    dispatch("createCallOrder", args0());
  }

  @JavascriptInterface
  public void createCallOrder(String paramJson) {
    dispatch("createCallOrder", args1(paramJson));
  }

  @JavascriptInterface
  public void gameShared() {
    dispatch("gameShared", args0());
  }

  @JavascriptInterface
  public void gameShared(String paramJson) {
    dispatch("gameShared", args1(paramJson));
  }

  /**
   * Returns the stored JSON text unchanged; it is "{}" until something writes the field.
   */
  @JavascriptInterface
  public String getAppConfig() {
    return XysConfigHolder.appConfigJson;
  }

  @JavascriptInterface
  public void getAppInfo() {
    dispatch("getAppInfo", args0());
  }

  @JavascriptInterface
  public void getAppInfo(String paramJson) {
    dispatch("getAppInfo", args1(paramJson));
  }

  /**
   * Getters like this one return the current field value directly, without posting to the WebView
   * looper.
   */
  @JavascriptInterface
  public int getAppStatusHeight() {
    return XysConfigHolder.appStatusHeight;
  }

  /**
   * statusProportion has no initializer, so this returns 0.0 until the field is set.
   */
  @JavascriptInterface
  public double getAppStatusProportion() {
    return XysConfigHolder.statusProportion;
  }

  @JavascriptInterface
  public int getAppTheme() {
    return XysConfigHolder.appTheme;
  }

  @JavascriptInterface
  public String getGameRoomInfo() {
    return XysConfigHolder.gameRoomInfo;
  }

  @JavascriptInterface
  public int getStep() {
    return XysConfigHolder.step;
  }

  @JavascriptInterface
  public void imageFileChose() {
    dispatch("imageFileChose", args0());
  }

  @JavascriptInterface
  public void imageFileChose(String paramJson) {
    dispatch("imageFileChose", args1(paramJson));
  }

  @JavascriptInterface
  public void invitePath() {
    dispatch("invitePath", args0());
  }

  @JavascriptInterface
  public void invitePath(String paramJson) {
    dispatch("invitePath", args1(paramJson));
  }

  @JavascriptInterface
  public void oppoPay() {
    dispatch("oppoPay", args0());
  }

  @JavascriptInterface
  public void oppoPay(String paramJson) {
    dispatch("oppoPay", args1(paramJson));
  }

  @JavascriptInterface
  public void recordBeautyVideo() {
    dispatch("recordBeautyVideo", args0());
  }

  @JavascriptInterface
  public void recordBeautyVideo(String paramJson) {
    dispatch("recordBeautyVideo", args1(paramJson));
  }

  @JavascriptInterface
  public void recordVoiceFileFunctionWithType() {
    dispatch("recordVoiceFileFunctionWithType", args0());
  }

  @JavascriptInterface
  public void recordVoiceFileFunctionWithType(String paramJson) {
    dispatch("recordVoiceFileFunctionWithType", args1(paramJson));
  }

  @JavascriptInterface
  public void reloadAchievement() {
    dispatch("reloadAchievement", args0());
  }

  @JavascriptInterface
  public void reloadAchievement(String paramJson) {
    dispatch("reloadAchievement", args1(paramJson));
  }

  @JavascriptInterface
  public void reportShare() {
    dispatch("reportShare", args0());
  }

  @JavascriptInterface
  public void reportShare(String paramJson) {
    dispatch("reportShare", args1(paramJson));
  }

  @JavascriptInterface
  public void routerJump() {
    dispatch("routerJump", args0());
  }

  @JavascriptInterface
  public void routerJump(String paramJson) {
    dispatch("routerJump", args1(paramJson));
  }

  @JavascriptInterface
  public void save2Photos() {
    dispatch("save2Photos", args0());
  }

  @JavascriptInterface
  public void save2Photos(String paramJson) {
    dispatch("save2Photos", args1(paramJson));
  }

  @JavascriptInterface
  public void saveImg() {
    dispatch("saveImg", args0());
  }

  @JavascriptInterface
  public void saveImg(String paramJson) {
    dispatch("saveImg", args1(paramJson));
  }

  @JavascriptInterface
  public void sensors() {
    dispatch("sensors", args0());
  }

  @JavascriptInterface
  public void sensors(String paramJson) {
    dispatch("sensors", args1(paramJson));
  }

  @JavascriptInterface
  public void setEmojiFromH5() {
    dispatch("setEmojiFromH5", args0());
  }

  @JavascriptInterface
  public void setEmojiFromH5(String paramJson) {
    dispatch("setEmojiFromH5", args1(paramJson));
  }

  @JavascriptInterface
  public void setStatusGone() {
    dispatch("setStatusGone", args0());
  }

  @JavascriptInterface
  public void setStatusGone(String paramJson) {
    dispatch("setStatusGone", args1(paramJson));
  }

  @JavascriptInterface
  public void showRewardVideoAD() {
    dispatch("showRewardVideoAD", args0());
  }

  @JavascriptInterface
  public void showRewardVideoAD(String paramJson) {
    dispatch("showRewardVideoAD", args1(paramJson));
  }

  @JavascriptInterface
  public void snsShare() {
    dispatch("snsShare", args0());
  }

  @JavascriptInterface
  public void snsShare(String paramJson) {
    dispatch("snsShare", args1(paramJson));
  }

  @JavascriptInterface
  public void updateCurrency() {
    dispatch("updateCurrency", args0());
  }

  @JavascriptInterface
  public void updateCurrency(String paramJson) {
    dispatch("updateCurrency", args1(paramJson));
  }

  @JavascriptInterface
  public void updateWallet() {
    dispatch("updateWallet", args0());
  }

  @JavascriptInterface
  public void updateWallet(String paramJson) {
    dispatch("updateWallet", args1(paramJson));
  }

  /**
   * Reads statusBarHeight, which is a separate field from the appStatusHeight returned by
   * getAppStatusHeight.
   */
  @JavascriptInterface
  public int webGetStatusBarHeight() {
    return XysConfigHolder.statusBarHeight;
  }

  /**
   * As with the other actions, the back navigation is not done here; the page only signals the
   * Flutter side through dispatch.
   */
  @JavascriptInterface
  public void webGoBack() {
    dispatch("webGoBack", args0());
  }

  @JavascriptInterface
  public void webGoBack(String paramJson) {
    dispatch("webGoBack", args1(paramJson));
  }
}
