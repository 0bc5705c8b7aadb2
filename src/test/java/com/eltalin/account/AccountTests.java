package com.eltalin.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.GetSMSCodeRequest;
import com.eltalin.base.network.entity.login.LoginOrRegisterRequest;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.AppServer;
import start.Screen;

/**
 * What the account tests share: the app driven through Screen against the server stand-in (signed out and stopped
 * after each test), a sign-in by SMS code as the code screen sends it, and waiting for the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTests {
  protected Screen screen;
  protected AppServer server;

  @Before
  public void startScreen() throws Exception {
    screen = new Screen();
    server = screen.server;
  }

  @After
  public void stop() {
    UserSession.logout();
    server.stop();
  }

  /** Signs in by code through the account module (what the code screen sends), as the app stores the session. */
  public static void signInByCode(AppServer server, String mobile) {
    GetSMSCodeRequest send = new GetSMSCodeRequest();
    send.setRegionCode("86");
    send.setPhone(mobile);
    send.setSmsType(1);
    send.setType(1);
    boolean[] sent = new boolean[1];
    BizLayer.getInstance().getAccountModule().getVerifyCode(send, new AresSubscriber<Object>() {
      @Override
      protected void onSuccess(Object o) {
        sent[0] = true;
      }
    });
    await(() -> sent[0]);
    LoginOrRegisterRequest login = new LoginOrRegisterRequest();
    login.setMobile(mobile);
    login.setNationCode(86);
    login.setVerifyCode(server.sentCodes.get("86:" + mobile));
    BizLayer.getInstance().getAccountModule().postLogin(login, new AresSubscriber<UserLoginInfo>() {
      @Override
      protected void onSuccess(UserLoginInfo info) {
        UserSession.saveLoginInfo(info);
      }
    });
    await(UserSession::isLogin);
  }

  static void await(BooleanSupplier done) {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }
}
