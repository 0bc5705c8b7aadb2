package com.eltalin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.eltalin.base.UserSession;
import com.eltalin.base.activity.WebViewActivity;
import com.eltalin.galnorex.VisitorMainActivity;
import com.eltalin.main.nearby.NearbyRegisterActivity;
import com.eltalin.account.AccountTests;
import common.EnvironmentCheck;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import core.AppConfigManager;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Screen;

/** The native start past the privacy dialog, a signed-in start to the main page, and the nearby pass it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

  /** The app's singletons outlive a test (one application per process on a device, one per test here): start afresh. */
  @Before
  @After
  public void reset() {
    UserSession.logout();
    EnvironmentCheck.setVisitorMode(true);
    EnvironmentCheck.setPrivacyRejected(false);
    AppConfigManager.getInstance().privacyDialogShown = false;
    AppConfigManager.getInstance().loginTipShown = false;
    AppConfigManager.getInstance().visitorModeShown = false;
  }

  @Test
  public void agreeingOpensTheVisitorHome() throws Exception {
    Screen screen = new Screen().launch();
    screen.tap("submit_tv");
    screen.settle();
    assertTrue(EnvironmentCheck.isPrivacyAgreed());
    assertEquals(screen.text(), VisitorMainActivity.class, screen.activity().getClass());
  }

  @Test
  public void signedInStartOpensTheMainPage() throws Exception {
    Screen screen = signedIn("13900000001");
    screen.launch().settle();
    assertEquals(screen.text(), MainActivity.class, screen.activity().getClass());
    assertTrue(screen.server.onlineStatus.contains(UserSession.getUid() + ":1"));
    assertEquals("23:00", common.AutoExchangeConfig.getNoDisturbingStart()); // the server's do-not-disturb time
  }

  /** A web link's page opens in the app's web view when it is one of the app's own pages; another site's stays out. */
  @Test
  public void aWebLinkOpensTheAppsOwnPage() throws Exception {
    Screen screen = signedIn("13900000004");
    screen.launch().settle();
    Context app = RuntimeEnvironment.getApplication();
    Intent link = new Intent(Intent.ACTION_VIEW).setClass(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    app.startActivity(new Intent(link).setData(Uri.parse("galnorex://main?webUrl=" + Uri.encode("https://news.example/today"))));
    screen.settle();
    assertEquals(MainActivity.class, screen.activity().getClass());
    app.startActivity(new Intent(link).setData(Uri.parse("galnorex://main?webUrl=" + Uri.encode(screen.server.baseUrl() + "h5/task"))));
    screen.settle();
    assertEquals(WebViewActivity.class, screen.activity().getClass());
    assertEquals(screen.server.baseUrl() + "h5/task", screen.activity().getIntent().getStringExtra("mUrl"));
  }

  /** Liking the first nearby user sends them the invitation as a chat message. */
  @Test
  public void likingANearbyUserSendsThemAMessage() throws Exception {
    Screen screen = signedIn("13900000003");
    Map<String, Object> nearby = new HashMap<>();
    nearby.put("userName", "小美");
    nearby.put("apiToken", "token-200001");
    screen.server.users.put("200001", nearby);
    String nearbyUid = "200001";
    screen.launch().settle();
    NearbyRegisterActivity.launch(screen.activity());
    screen.settle();
    // the main page's start dialogs may stand over it; the like button is the pass's own
    screen.activity().findViewById(R.id.right).performClick();
    Conversation[] found = new Conversation[1];
    RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, nearbyUid, new RongIMClient.ResultCallback<Conversation>() {
      @Override
      public void onSuccess(Conversation c) {
        found[0] = c;
      }

      @Override
      public void onError(RongIMClient.ErrorCode e) {}
    });
    screen.settle();
    assertTrue(((TextMessage) found[0].getLatestMessage()).getContent().endsWith("对你感兴趣哦，快去聊聊吧！"));
  }

  /** A user signed in by a code sent to the phone (the server stand-in creates the account). */
  private static Screen signedIn(String mobile) throws Exception {
    Screen screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, mobile);
    screen.settle();
    assertTrue(UserSession.isLogin());
    return screen;
  }
}
