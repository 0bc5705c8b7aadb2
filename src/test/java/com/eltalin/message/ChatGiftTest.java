package com.eltalin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltalin.account.AccountTests;
import navigation.ChatNavigator;
import util.PreferenceStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** A chat's gifts against the server stand-in (a class of its own: a chat screen left open by another test would settle its gifts too). */
@RunWith(RobolectricTestRunner.class)
public class ChatGiftTest {

  /**
   * From the main page, the chat's gift panel (no send-self switch on its ordinary page): 玫瑰 reaches the partner on
   * the server when its combo ends (the balance there 90, the partner's gifts list it), the lucky 棒棒糖 (type 1398)
   * while it is sent; a gift that the server finds above the balance (spent elsewhere meanwhile) is refused with the
   * recharge prompt.
   */
  @Test
  public void aGiftSentInTheChatReachesTheServer() throws Exception {
    Screen screen = new Screen();
    String me = String.valueOf(screen.server.addUser("13800000001").get("uid"));
    String her = String.valueOf(screen.server.addUser("13800000002").get("uid"));
    common.EnvironmentCheck.setVisitorMode(false);
    common.EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, "13800000001");
    screen.launch().settle().closeDialogs();
    ChatNavigator.startConversation(her, "小雨");
    closeTheMainPagesNotices(screen);
    screen.tap("aurora_framelayout_menuitem_gift");
    assertFalse(screen.dialog().findViewById(com.eltalin.base.R.id.switch_view).isShown()); // its row shows on the bag's group 2 only
    screen.tap("玫瑰").tap("gift_footer_send");
    for (int i = 0; i < 20 && screen.server.sentGifts.isEmpty(); i++) screen.settle();
    assertEquals(her, screen.server.sentGifts.get(0).get("incomeUid"));
    assertEquals(90, screen.server.umoney.get(me), 0);
    screen.tap("aurora_framelayout_menuitem_gift").tap("幸運").tap("棒棒糖").tap("gift_footer_send"); // (the app shows traditional characters)
    for (int i = 0; i < 20 && screen.server.sentGifts.size() < 2; i++) screen.settle();
    assertEquals(32, screen.server.sentGifts.get(1).get("giftId"));
    screen.settle().settle().tap("aurora_framelayout_menuitem_gift").tap("熱門").tap("玫瑰");
    screen.server.umoney.put(me, 5.0);
    screen.tap("gift_footer_send");
    for (int i = 0; i < 20 && !screen.activity().getClass().getSimpleName().equals("TransWebViewActivity"); i++) screen.settle();
    assertTrue(screen.activity().getIntent().getStringExtra("mUrl").contains("needRecharge=1"));
    assertEquals(2, screen.server.sentGifts.size());
  }

  /** A new user who completed the profile as 小星1 sends a gift in a chat: its combo names the sender 小星1, not the name given at registration. */
  @Test
  public void theComboNamesTheSenderByTheCompletedProfile() throws Exception {
    Screen screen = new Screen();
    String her = String.valueOf(screen.server.addUser("13800000004").get("uid"));
    common.EnvironmentCheck.setVisitorMode(false);
    common.EnvironmentCheck.setPrivacyRejected(false);
    core.AppConfigManager.getInstance().requestStartup(); // the app's text config, which the profile page reads
    AccountTests.signInByCode(screen.server, "13800000003");
    navigation.AccountNavigator.onRegistered();
    screen.settle().tap("iv_confirm").settle().closeDialogs();
    PreferenceStore.getInstance().put("private_code", core.AppConfigManager.getInstance().getSystemConfig().getPrivacyVersion()); // agreed at the start (SplashActivity), so no privacy update is due
    ChatNavigator.startConversation(her, "小雨");
    closeTheMainPagesNotices(screen);
    screen.tap("aurora_framelayout_menuitem_gift").tap("玫瑰").tap("gift_footer_send");
    assertEquals("小星1", ((android.widget.TextView) screen.activity().findViewById(com.eltalin.base.R.id.tv_fourth_from_name)).getText().toString());
  }

  /** The main page's notices come one after another over the top page, here the chat: closed as they come, until three settles bring none. */
  private static void closeTheMainPagesNotices(Screen screen) {
    for (int quiet = 0, i = 0; quiet < 3 && i < 30; i++) {
      if (screen.settle().dialog() == null) quiet++;
      else {
        screen.closeDialogs();
        quiet = 0;
      }
    }
  }
}
