package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.eltalin.account.login.LoginActivity;
import com.eltalin.account.login.SMSLoginActivity;
import com.eltalin.account.login.VerifyCodeActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.ExitAppEvent;
import com.eltalin.main.MainActivity;
import common.EnvironmentCheck;
import core.AppConfigManager;
import navigation.AccountNavigator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import util.CacheUtils;

/** A new user's way from the native start (privacy dialog, reopening the app) through SMS sign-in to the main page. */
@RunWith(RobolectricTestRunner.class)
public class NewUserTest {
  private Screen screen;

  @Before
  public void start() throws Exception {
    EnvironmentCheck.setVisitorMode(true);
    EnvironmentCheck.setPrivacyRejected(false);
    screen = new Screen();
  }

  /** The app's singletons outlive a test (one application per process on a device, one per test here). */
  @After
  public void stop() {
    UserSession.logout();
    AppConfigManager.getInstance().privacyDialogShown = false;
    AppConfigManager.getInstance().loginTipShown = false;
    AppConfigManager.getInstance().visitorModeShown = false;
    screen.server.stop();
  }

  /** Agrees to the privacy policy, opens the app again and goes to the SMS sign-in with this number typed. */
  private void toSmsSignIn(String mobile) {
    screen.launch().tap("submit_tv").reopen();
    assertEquals(screen.text(), LoginActivity.class, screen.activity().getClass());
    screen.tap("tv_other_login_method").type("et_input_mobile_no", mobile);
  }

  /** Asks for the code (agreeing to the terms when asked), types the one the phone got and completes the profile. */
  private void signIn(String mobile) {
    screen.tap("tv_sure");
    if (screen.dialog() != null) screen.tap("确认");
    screen.typeCode("edit_security_code", mobile);
    screen.closeDialogs();
    screen.tap("ll_sex_boy");
    screen.closeDialogs();
    screen.tap("iv_confirm");
    screen.closeDialogs();
    assertEquals(screen.text(), MainActivity.class, screen.activity().getClass());
    assertEquals(1, screen.activities().stream().filter(a -> a instanceof MainActivity).count());
  }

  @Test
  public void smsSignInWithThePresetCountryReachesTheMainPageWhoseTabsShowTheirPages() throws Exception {
    screen.server.withStartData(); // the start's users: today's fate (a notice without a ✕) shows on the main page
    toSmsSignIn("13800138100");
    assertTrue(screen.text(), screen.text().contains("+86"));
    signIn("13800138100");
    ViewPager pager = screen.activity().findViewById(com.eltalin.main.R.id.main_view_pager);
    String[][] tabs = {{"聊天室", "推薦"}, {"消息", "未回应"}, {"我的", "ID:" + UserSession.getUid()}, {"附近", "一键推送"}};
    for (int i = 0; i < tabs.length; i++) {
      screen.closeDialogs();
      screen.tap(tabs[i][0]);
      assertEquals(tabs[i][0], (i + 2) % 5, pager.getCurrentItem());
      assertTrue(screen.text(), screen.text().contains(tabs[i][1]));
    }
    for (String path : screen.server.requests()) {
      assertFalse(path, ShadowToast.showedToast("no such API: " + path));
    }
  }

  @Test
  public void smsSignInWithACountryPickedFromTheList() {
    toSmsSignIn("3012345678");
    screen.tap("tv_country_code");
    assertTrue(screen.text(), screen.text().contains("+81"));
    screen.tap("日本");
    assertEquals(SMSLoginActivity.class, screen.activity().getClass());
    signIn("3012345678");
    assertEquals("81", UserSession.getLoginInfo().getUserInfo().getNationCode());
  }

  @Test
  public void anEmptyNumberAndAWrongCodeAreRefused() {
    toSmsSignIn("");
    screen.tap("tv_sure");
    assertEquals(SMSLoginActivity.class, screen.activity().getClass());
    assertTrue(screen.server.sentCodes.isEmpty());
    screen.type("et_input_mobile_no", "13800138200").tap("tv_sure");
    String code = screen.server.sentCodes.get("86:13800138200");
    screen.type("edit_security_code", code.equals("0000") ? "1111" : "0000");
    assertEquals(VerifyCodeActivity.class, screen.activity().getClass());
    assertEquals(View.VISIBLE, screen.activity().findViewById(com.eltalin.account.R.id.tv_error_code).getVisibility());
    assertFalse(UserSession.isLogin());
  }

  @Test
  public void signingOutAndInAgainReachesTheMainPage() {
    toSmsSignIn("13800138300");
    signIn("13800138300");
    RxBus.getDefault().post(new ExitAppEvent());
    screen.settle();
    assertEquals(screen.text(), LoginActivity.class, screen.activity().getClass());
    screen.tap("tv_other_login_method").type("et_input_mobile_no", "13800138300").tap("tv_sure");
    if (screen.dialog() != null) screen.tap("确认");
    screen.typeCode("edit_security_code", "13800138300");
    screen.closeDialogs();
    assertEquals(screen.text(), MainActivity.class, screen.activity().getClass());
  }

  /** A sub-account added on the account and security page (settings) is signed in on its own main page, whose account page hides the phone and password rows; switching back signs in the first. */
  @Test
  public void aSubAccountAddedInTheSettingsOpensItsMainPage() {
    EnvironmentCheck.setVisitorMode(false);
    java.util.Map<String, Object> user = screen.server.addUser("13800138400");
    UserLoginInfo info = new UserLoginInfo();
    info.getUserInfo().setApiToken((String) user.get("apiToken"));
    info.getUserInfo().setUid((Integer) user.get("uid"));
    UserSession.saveLoginInfo(info);
    screen.launch().closeDialogs();
    ARouter.getInstance().build("/settings/AccountSecurityActivity").navigation();
    screen.settle().closeDialogs().tap("ll_add_child_content");
    assertEquals(screen.text(), MainActivity.class, screen.activity().getClass());
    assertTrue(screen.server.childAccounts.get(String.valueOf(user.get("uid"))).contains(UserSession.getUid()));
    ARouter.getInstance().build("/settings/AccountSecurityActivity").navigation();
    screen.settle();
    if (screen.text().contains("隐私政策用户协议更新")) screen.tap("同意");
    screen.closeDialogs(); // the young-mode notice
    for (int id : new int[] {com.eltalin.mine.R.id.account_security_phone_text, com.eltalin.mine.R.id.account_security_pwd_text}) {
      assertFalse(screen.text(), screen.activity().findViewById(id).isShown()); // the sub-account's phone and password rows are hidden
    }
    screen.tap("切换");
    assertEquals(String.valueOf(user.get("uid")), UserSession.getUid());
  }

  /** The deletion reason is chosen by tapping its row's text. */
  @Test
  public void aDeletionReasonIsChosenByItsText() {
    EnvironmentCheck.setVisitorMode(false);
    screen.launch();
    AccountNavigator.openUnsubscribe();
    screen.settle().tap("其他原因").tap("tvNext");
    assertEquals("其他原因", CacheUtils.get("cache_logOff_reson"));
  }
}
