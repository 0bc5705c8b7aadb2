package com.galnorex.game.ren.xing_liao;

import static org.junit.Assert.assertEquals;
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
}
