package com.valdetec.flutter_inappwebview_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.galnorex.game.ren.xing_liao.XingLiaoApplication;
import com.valdetec.flutter_inappwebview_android.webview.in_app_webview.InAppWebView;
import io.flutter.dart.DartSide;
import io.flutter.embedding.engine.FlutterEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The legacy H5 container's "xys" interface in the plug-in's web view: a page's call reaches Dart as a JS handler call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XingLiaoApplication.class)
public class XysJavaScriptInterfaceTest {

  @Test
  public void aPageCallReachesDartUntilDisposed() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    String channel = "com.pichillilorenzo/flutter_inappwebview_1";
    DartSide dart = new DartSide(engine).listen(channel);
    InAppWebView view = new InAppWebView(RuntimeEnvironment.getApplication(), engine.getDartExecutor(), 1);
    XysJavaScriptInterface xys = (XysJavaScriptInterface) shadowOf(view).getJavascriptInterface("xys");

    xys.copyString("{\"text\":\"hi\"}");
    ShadowLooper.idleMainLooper();
    assertEquals(channel + ": onCallJsHandler {args=[\"{\\\"text\\\":\\\"hi\\\"}\"], handlerName=xys_copyString}", dart.received.get(0));

    xys.dispose();
    xys.appLog();
    ShadowLooper.idleMainLooper();
    assertEquals(1, dart.received.size());
  }
}
