package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.activity.SmallGameWebViewActivity;
import com.eltalin.base.activity.TransWebViewActivity;
import com.eltalin.base.activity.WebViewActivity;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.widget.webview.BaseWebView;
import com.eltalin.base.widget.webview.XysJavaScriptInterface;
import com.eltalin.base.widget.webview.jsbridge.BridgeWebView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import navigation.WebNavigator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Screen;

/** The web pages: each loads the page of the link the app opens, and the page's script reaches the app through its bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

  private static WebView webView(Activity page) {
    return ((BaseWebView) page.findViewById(R.id.activity_webview_layout)).getWebView();
  }

  @Test
  public void webPageLoadsItsLinkAndItsScriptOpensTheWallet() throws Exception {
    Screen screen = new Screen();
    WebNavigator.openUrl("/h5/task");
    screen.settle();
    assertEquals(WebViewActivity.class, screen.activity().getClass());
    WebView page = webView(screen.activity());
    assertEquals(screen.server.baseUrl() + "h5/task", shadowOf(page).getLastLoadedUrl());

    XysJavaScriptInterface xys = (XysJavaScriptInterface) shadowOf(page).getJavascriptInterface("xys");
    xys.routerJump("open_page", "{\"path\":\"/mine/WalletActivity\"}");
    screen.settle();
    assertEquals("WalletActivity", screen.activity().getClass().getSimpleName());
  }

  @Test
  public void webPageLinkOpenPageOpensTheWallet() throws Exception {
    Screen screen = new Screen();
    WebNavigator.openUrl("/h5/task");
    screen.settle();
    WebView page = webView(screen.activity());
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "xysanchor://custome:8080?event=open_page&path=/mine/WalletActivity");
    screen.settle();
    assertEquals("WalletActivity", screen.activity().getClass().getSimpleName());
  }

  @Test
  public void voiceUploadWithoutARecordingClosesItsProgress() throws Exception {
    Screen screen = new Screen();
    WebNavigator.openUrl("/h5/task");
    screen.settle();
    XysJavaScriptInterface xys = (XysJavaScriptInterface) shadowOf(webView(screen.activity())).getJavascriptInterface("xys");
    xys.recordVoiceFileFunctionWithType(3, "");
    screen.settle();
    android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    assertTrue(progress instanceof com.eltalin.commonwidget.LoadingDialog);
    assertFalse(progress.isShowing());
  }

  @Test
  public void pageGetsTheCameraOnceTheUserAllowsIt() throws Exception {
    Screen screen = new Screen();
    WebNavigator.openUrl("/h5/task");
    screen.settle();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    List<String> granted = new ArrayList<>();
    PermissionRequest ask = new PermissionRequest() {
      @Override
      public Uri getOrigin() {
        return Uri.parse(screen.server.baseUrl());
      }

      @Override
      public String[] getResources() {
        return new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
      }

      @Override
      public void grant(String[] resources) {
        granted.addAll(Arrays.asList(resources));
      }

      @Override
      public void deny() {}
    };
    shadowOf(webView(screen.activity())).getWebChromeClient().onPermissionRequest(ask);
    assertTrue(granted.isEmpty());
    screen.tap("允许");
    assertEquals(List.of(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted);
  }

  @Test
  public void halfScreenPageClosesWhenItsScriptGoesBack() throws Exception {
    Screen screen = new Screen();
    WebNavigator.openHalfScreen("https://h5.example/gift", "礼物");
    screen.settle();
    Activity page = screen.activity();
    assertEquals(TransWebViewActivity.class, page.getClass());
    assertEquals("https://h5.example/gift", shadowOf(webView(page)).getLastLoadedUrl());
    ((XysJavaScriptInterface) shadowOf(webView(page)).getJavascriptInterface("xys")).webGoBack(0);
    assertTrue(page.isFinishing());
  }

  @Test
  public void smallGameFollowsAPlayerAndAnswersThePage() throws Exception {
    Screen screen = new Screen();
    Map<String, Object> user = new LinkedHashMap<>();
    user.put("apiToken", "token-5");
    screen.server.users.put("5", user);
    UserLoginInfo info = new UserLoginInfo();
    info.getUserInfo().setUid(5);
    info.getUserInfo().setApiToken("token-5");
    UserSession.saveLoginInfo(info);

    ARouter.getInstance().build("/webs/SmallGameWebViewActivity").withString("mUrl", "https://game.example/gobang").navigation();
    screen.settle();
    SmallGameWebViewActivity game = (SmallGameWebViewActivity) screen.activity();
    BridgeWebView page = game.getBridgeWebView();
    assertEquals("https://game.example/gobang", shadowOf(page).getLastLoadedUrl());

    BridgeWebView.NativeSide bridge = (BridgeWebView.NativeSide) shadowOf(page).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
    bridge.send("gameInterest", "{\"uid\":\"9\"}", "cb_1");
    screen.settle();
    assertEquals(List.of("9"), screen.server.follows.get("5"));
    screen.settle();
    assertEquals("WebViewJavascriptBridge._reply(\"cb_1\",\"true\");", shadowOf(page).getLastEvaluatedJavascript());

    bridge.send("gameClose", "{}", "");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(game.isFinishing());
  }
}
