package com.eltalin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.account.countdown.CountdownService;
import com.eltalin.account.login.ResetPasswordActivity;
import com.eltalin.account.logout.VerifyPhoneActivity;
import com.eltalin.base.UserSession;
import common.EnvironmentCheck;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The login page's password reset and code check, the gender page, the deletion's assets dialog and the launch lock, as a user reaches them. */
public class AccountJobsTest extends AccountTests {

  @After
  public void visitorModeAgain() {
    EnvironmentCheck.setVisitorMode(true);
    common.AutoExchangeConfig.setLaunchPasswordEnabled(false);
  }

  /** The code the server last sent (what the phone received). */
  private String lastCode() {
    List<String> codes;
    synchronized (server.sentCodes) {
      codes = new ArrayList<>(server.sentCodes.values());
    }
    return codes.get(codes.size() - 1);
  }

  /** Lets the app run (its answers come from the server) until the condition holds, a few seconds at most. */
  private void settleUntil(java.util.function.BooleanSupplier done) {
    for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
      screen.settle();
    }
  }

  /** The login page's password sign-in for this phone, signed out, outside visitor mode. */
  private void openPasswordLogin(String mobile) {
    UserSession.logout();
    EnvironmentCheck.setVisitorMode(false);
    screen.launch().settle().tap("tv_other_login_method").type("et_input_mobile_no", mobile).tap("tv_account_passwd_login");
  }

  @Test
  public void forgottenPasswordIsResetAndSignsIn() {
    AccountTests.signInByCode(server, "13800000041");
    openPasswordLogin("13800000041");
    screen.tap("tv_forget_passwd").type("et_input_mobile_no", "13800000041").tap("tv_sure");
    screen.type("et", lastCode());
    settleUntil(() -> screen.activity() instanceof ResetPasswordActivity);
    assertTrue(screen.text(), screen.activity() instanceof ResetPasswordActivity);
    screen.type("et_set_passwd", "abc12345").tap("tv_sure");
    assertTrue(server.requests().contains("/api/set/modifyPwd"));
    screen.type("et_passwd", "abc12345").tap("tv_sure");
    settleUntil(UserSession::isLogin);
    assertTrue(UserSession.isLogin());
  }

  @Test
  public void wrongCodeIsRefused() {
    UserSession.logout();
    EnvironmentCheck.setVisitorMode(false);
    screen.launch().settle().tap("tv_other_login_method").type("et_input_mobile_no", "13800000042").tap("tv_sure");
    String code = lastCode();
    screen.type("et", code.equals("0000") ? "1111" : "0000");
    settleUntil(() -> screen.activity().findViewById(R.id.tv_error_code).getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, screen.activity().findViewById(R.id.tv_error_code).getVisibility());
    assertFalse(UserSession.isLogin());
  }

  @Test
  public void genderIsSavedOnTheServer() {
    AccountTests.signInByCode(server, "13800000043");
    ARouter.getInstance().build("/register/SetSexActivity").navigation();
    screen.settle().tap("ll_woman_boy").tap("tv_sure");
    assertEquals(2L, (long) UserSession.getLoginInfo().getUserInfo().getGender());
    assertEquals(2, ((Number) server.users.values().iterator().next().get("gender")).intValue());
  }

  /** Deleting an account that still holds assets: the consequences page lists them in its dialog before the password step. */
  @Test
  public void deletionWithAssetsListsThemFirst() {
    AccountTests.signInByCode(server, "13800000044");
    server.logOffAssets.put("U币", "120");
    navigation.AccountNavigator.openUnsubscribe();
    screen.settle().tap("tvNext").tap("btn_logout");
    assertTrue(screen.text(), screen.text().contains("120"));
    screen.tap("btn_logout");
    assertEquals("VerifyPwdActivity", screen.activity().getClass().getSimpleName());
  }

  /** The launch lock: set with the code typed twice, then asked at the next start, where the code unlocks to the main page. */
  @Test
  public void launchLockIsSetAndAskedAtTheNextStart() {
    AccountTests.signInByCode(server, "13800000046");
    navigation.AccountNavigator.navigate(0, 0);
    screen.settle().type("et", "1357").type("et", "1357");
    assertTrue(common.AutoExchangeConfig.isLaunchPasswordEnabled());
    EnvironmentCheck.setVisitorMode(false);
    screen.reopen();
    settleUntil(() -> screen.activity() instanceof com.eltalin.account.login.LaunchVerifyActivity);
    android.app.Activity lock = screen.activity();
    assertTrue(screen.text(), lock instanceof com.eltalin.account.login.LaunchVerifyActivity);
    if (screen.text().contains("隐私政策用户协议更新")) screen.tap("同意"); // the main page's notice, shown on the top page
    screen.type("et", "1357");
    assertTrue(lock.isFinishing());
    settleUntil(() -> screen.activity() instanceof com.eltalin.main.MainActivity);
    assertTrue(screen.text(), screen.activity() instanceof com.eltalin.main.MainActivity);
  }

  /** The lock page's back chevron (its own, not the hidden title bar's) leaves the setting of the lock. */
  @Test
  public void lockPagesBackChevronLeavesIt() {
    AccountTests.signInByCode(server, "13800000048");
    navigation.AccountNavigator.navigate(0, 0);
    android.app.Activity lock = screen.settle().activity();
    screen.tap("iv_left");
    assertTrue(lock.isFinishing());
  }

  /** The deletion's phone check: a code sent starts the countdown service, whose ticks hold the code link until a new code may be asked. */
  @Test
  public void codeLinkCountsDownThroughTheCountdownService() {
    AccountTests.signInByCode(server, "13800000047");
    screen.open(new Intent(RuntimeEnvironment.getApplication(), VerifyPhoneActivity.class).putExtra("days", "7")).tap("tv_get_verify");
    Intent started;
    do {
      started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    } while (started != null && !CountdownService.class.getName().equals(started.getComponent().getClassName()));
    Robolectric.buildService(CountdownService.class, started).create().startCommand(0, 1);
    TextView link = screen.activity().findViewById(R.id.tv_get_verify);
    await(() -> link.getText().toString().endsWith("s"));
    assertFalse(link.getText().toString(), link.isEnabled());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    await(link::isEnabled);
    assertEquals("获取验证码", link.getText().toString());
  }
}
