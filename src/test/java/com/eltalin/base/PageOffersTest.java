package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import androidx.fragment.app.FragmentActivity;
import com.eltalin.account.AccountTests;
import com.eltalin.base.activity.SmallGameWebViewActivity;
import com.eltalin.base.activity.WebViewActivity;
import com.eltalin.base.dialog.RedPackDialog;
import com.eltalin.base.fragment.ShowSVGAEffectDialogFragment;
import com.eltalin.base.util.google.fcm.MyFirebaseMessagingService;
import com.eltalin.base.widget.webview.BaseWebView;
import com.eltalin.base.widget.webview.XysJavaScriptInterface;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import common.EnvironmentCheck;
import java.util.ArrayList;
import java.util.List;
import navigation.WebNavigator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Screen;
import util.PreferenceStore;

/** What the main page and the web pages open: the punch-card offer, a mount's animation, the small game; and a push notice. */
@RunWith(RobolectricTestRunner.class)
public class PageOffersTest {

  private static WebView openPage(Screen screen, String path) {
    WebNavigator.openUrl(path);
    screen.settle();
    return ((BaseWebView) screen.activity().findViewById(R.id.activity_webview_layout)).getWebView();
  }

  @Test
  public void punchCardOfferOnTheMainPageOpensItsPage() throws Exception {
    Screen screen = new Screen();
    screen.server.activityEntrance.put("punchCard", true);
    screen.server.activityEntrance.put("url", "https://h5.example/punch");
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, "13900000021");
    screen.launch().settle();
    FragmentActivity main = (FragmentActivity) screen.activity();
    RedPackDialog offer = (RedPackDialog) main.getSupportFragmentManager().findFragmentByTag(RedPackDialog.class.getName());
    offer.getDialog().findViewById(R.id.iv_red_packet).performClick();
    screen.settle();
    assertEquals(WebViewActivity.class, screen.activity().getClass());
    assertEquals("https://h5.example/punch", screen.activity().getIntent().getStringExtra("mUrl"));
    assertFalse(PreferenceStore.getInstance().get("showRedPackDialog", true));
  }

  @Test
  public void pageMountsLinkPlaysTheMountOnce() throws Exception {
    Screen screen = new Screen();
    WebView web = openPage(screen, "/h5/mall");
    FragmentActivity page = (FragmentActivity) screen.activity();
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xysanchor://custome:8080?event=mounts&dynamic_image=https%3A%2F%2Fimg.example%2Fcar.svga");
    SVGAImageView movie = null;
    for (int i = 0; i < 50 && (movie == null || !(movie.getDrawable() instanceof SVGADrawable)); i++) {
      shadowOf(Looper.getMainLooper()).runOneTask();
      ShowSVGAEffectDialogFragment d = (ShowSVGAEffectDialogFragment) page.getSupportFragmentManager().findFragmentByTag(ShowSVGAEffectDialogFragment.class.getName());
      movie = d == null || d.getDialog() == null ? null : d.getDialog().findViewById(R.id.siv_show_effect);
    }
    assertEquals("https://img.example/car.svga", ((SVGADrawable) movie.getDrawable()).getVideoItem().getSource());
    screen.settle();
    assertNull(page.getSupportFragmentManager().findFragmentByTag(ShowSVGAEffectDialogFragment.class.getName()));
  }

  @Test
  public void pageOpensTheSmallGameOfTheLastGameLink() throws Exception {
    Screen screen = new Screen();
    UserSession.setGameParams("event=game&webUrl=https://game.example/gobang?room=7"); // as the main page keeps a game link's query
    WebView web = openPage(screen, "/h5/games");
    ((XysJavaScriptInterface) shadowOf(web).getJavascriptInterface("xys")).routerJump("open_small_game", "{}");
    screen.settle();
    SmallGameWebViewActivity game = (SmallGameWebViewActivity) screen.activity();
    assertEquals("https://game.example/gobang?room=7", shadowOf(game.getBridgeWebView()).getLastLoadedUrl());
    assertEquals(Integer.valueOf(1), screen.server.roomShares.get(0)); // the share of type 1 (the small game)
  }

  /** A page's photo upload: the camera app is handed the app's provider address of the photo file, and the page gets the photo. */
  @Test
  public void pagePhotoIsTakenThroughTheAppsFileProvider() throws Exception {
    Screen screen = new Screen();
    WebView web = openPage(screen, "/h5/mall");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    Uri[][] chosen = new Uri[1][];
    shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, new WebChromeClient.FileChooserParams() {
      public int getMode() { return MODE_OPEN; }
      public String[] getAcceptTypes() { return new String[] {"image/*"}; }
      public boolean isCaptureEnabled() { return true; }
      public CharSequence getTitle() { return null; }
      public String getFilenameHint() { return null; }
      public Intent createIntent() { return null; }
    });
    Intent camera = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    screen.settle();
    assertEquals(1, chosen[0].length);
  }

  @Test
  public void pushNoticeIsShownWhileTheAppIsInTheBackground() {
    Context app = RuntimeEnvironment.getApplication();
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
    Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m1")
        .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "新消息").putExtra("gcm.n.body", "Lily 给你发来一条消息");
    Robolectric.setupService(MyFirebaseMessagingService.class).handleIntent(push);
    List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    assertEquals("Lily 给你发来一条消息", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
  }
}
