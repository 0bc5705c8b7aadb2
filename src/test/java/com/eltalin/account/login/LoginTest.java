package com.eltalin.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.eltalin.account.R;
import com.eltalin.base.UserSession;
import common.EnvironmentCheck;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The login route from the native start (outside visitor mode), and the login page's other ways to sign in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  private final Screen screen;

  public LoginTest() throws Exception {
    screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
  }

  @After
  public void stop() {
    UserSession.logout();
    EnvironmentCheck.setVisitorMode(true);
    screen.server.stop();
  }

  @Test
  public void startOpensTheLoginRouteWithItsComeInType() {
    screen.launch().settle();
    assertEquals(screen.text(), LoginActivity.class, screen.activity().getClass());
    assertEquals(1, ((LoginActivity) screen.activity()).comeInType);
  }

  @Test
  public void otherLoginLeadsToTheSmsAndPasswordSignIn() {
    screen.launch().settle().tap("tv_other_login_method");
    assertEquals(screen.text(), SMSLoginActivity.class, screen.activity().getClass());
    screen.type("et_input_mobile_no", "13800000051").tap("tv_account_passwd_login");
    assertEquals(screen.text(), PasswordLoginActivity.class, screen.activity().getClass());
    assertEquals("13800000051", ((TextView) screen.activity().findViewById(R.id.et_input_mobile_no)).getText().toString());
  }
}
