package com.eltalin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.account.register.PerfectionActivity;
import com.eltalin.account.register.SetUserBaseInfoActivity;
import com.eltalin.base.UserSession;
import core.AppConfigManager;
import java.util.Map;
import navigation.AccountNavigator;
import org.junit.Test;

/** A new account completes its profile on the page the sign-up opens, against the server stand-in. */
public class RegisterTest extends AccountTests {
  @Test
  public void newAccountSendsItsNicknameGenderAndBirthday() {
    AppConfigManager.getInstance().requestStartup();
    AccountTests.signInByCode(server, "13800000041");
    AccountNavigator.onRegistered();
    Activity page = screen.settle().activity();
    assertTrue(page instanceof PerfectionActivity);
    screen.tap("iv_confirm");
    Map<String, Object> user = server.users.get(UserSession.getUid());
    assertEquals("小星1", user.get("userName"));
    assertEquals(1, user.get("gender"));
    assertTrue(page.isFinishing() && String.valueOf(user.get("birthday")).matches("\\d{4}-\\d{2}-\\d{2}"));
  }

  /** A woman goes on from the gender step to the nickname and avatar step, which gets her gender and birthday. */
  @Test
  public void femaleGoesOnToTheNicknameStepWithGenderAndBirthday() {
    AccountTests.signInByCode(server, "13800000042");
    ARouter.getInstance().build("/register/SetGenderActivity").navigation();
    screen.settle().tap("fl_female").tap("tv_confirm");
    SetUserBaseInfoActivity next = (SetUserBaseInfoActivity) screen.activity();
    assertEquals(2, next.selectGender);
    assertTrue(next.birthday.matches("\\d{4}-\\d{2}-\\d{2}"));
  }
}
