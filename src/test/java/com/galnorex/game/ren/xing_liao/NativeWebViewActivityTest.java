package com.galnorex.game.ren.xing_liao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import app.bridge3.JsBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = XingLiaoApplication.class)
public class NativeWebViewActivityTest {

  @Test
  public void opensThePageOfItsIntentAndTheBridgeAnswersGetAppInfo() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeWebViewActivity.class)
        .putExtra("url", "http://127.0.0.1:8080/h5/index.html").putExtra("title", "活动").putExtra("mode", "withAppBar");
    NativeWebViewActivity activity = Robolectric.buildActivity(NativeWebViewActivity.class, intent).setup().get();
    WebView webView = activity.webView;
    ShadowWebView web = shadowOf(webView);
    assertEquals("http://127.0.0.1:8080/h5/index.html", web.getLastLoadedUrl());

    ((JsBridge) web.getJavascriptInterface("xys")).getAppInfo();
    ShadowLooper.idleMainLooper();
    String js = web.getLastEvaluatedJavascript();
    assertTrue(js, js.startsWith("window.getAppInfoCallback && window.getAppInfoCallback("));
    assertTrue(js, js.contains("packageName") && js.contains(activity.getPackageName()));
  }

  /** A link to another host's page opens in the view, but only the app's own page gets the bridge's answer. */
  @Test
  public void theBridgeAnswersTheAppsOwnPageButNotAnotherHostsPage() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeWebViewActivity.class)
        .putExtra("url", "http://127.0.0.1:8080/h5/index.html");
    NativeWebViewActivity activity = Robolectric.buildActivity(NativeWebViewActivity.class, intent).setup().get();
    WebView webView = activity.webView;
    ShadowWebView web = shadowOf(webView);
    android.webkit.WebViewClient client = web.getWebViewClient();
    JsBridge bridge = (JsBridge) web.getJavascriptInterface("xys");

    assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.example.com/news.html"));
    client.onPageStarted(webView, "https://www.example.com/news.html", null);
    bridge.getAppInfo();
    ShadowLooper.idleMainLooper();
    assertNull(web.getLastEvaluatedJavascript());

    client.onPageStarted(webView, "http://127.0.0.1:8080/h5/index.html", null);
    bridge.getAppInfo();
    ShadowLooper.idleMainLooper();
    String js = web.getLastEvaluatedJavascript();
    assertTrue(js, js.startsWith("window.getAppInfoCallback && window.getAppInfoCallback("));
  }

  /** Its chrome client: without a fixed title the page's own shows, and the bar shows the load's progress until it ends. */
  @Test
  public void pageTitleAndProgressShowWhileItLoads() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeWebViewActivity.class)
        .putExtra("url", "http://127.0.0.1:8080/h5/rank.html").putExtra("mode", "withAppBar");
    NativeWebViewActivity activity = Robolectric.buildActivity(NativeWebViewActivity.class, intent).setup().get();
    android.webkit.WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
    chrome.onReceivedTitle(activity.webView, "排行榜");
    assertEquals("排行榜", activity.getTitleView().getText().toString());
    chrome.onProgressChanged(activity.webView, 50);
    assertEquals(android.view.View.VISIBLE, activity.getProgressBar().getVisibility());
    assertEquals(50, activity.getProgressBar().getProgress());
    chrome.onProgressChanged(activity.webView, 100);
    assertEquals(android.view.View.GONE, activity.getProgressBar().getVisibility());
  }
}
