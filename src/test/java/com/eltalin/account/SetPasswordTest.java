package com.eltalin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.account.register.SetPasswordActivity;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.GetSMSCodeRequest;
import com.eltalin.base.network.entity.login.LoginOrRegisterRequest;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.AppServer;
import start.Screen;

/** The password screen of a user signed in by SMS code, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordTest {
  private final Screen screen;
  private final AppServer server;

  public SetPasswordTest() throws Exception {
    screen = new Screen();
    server = screen.server;
  }

  @After
  public void stop() {
    UserSession.logout();
    server.stop();
  }

  /** Signs in by code through the account module (what the code screen sends), as the app stores the session. */
  private void signInByCode(String mobile) {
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

  private SetPasswordActivity open() {
    ARouter.getInstance().build("/password/SetPasswordActivity").navigation();
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    return Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
  }

  private static void await(BooleanSupplier done) {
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

  @Test
  public void newPasswordIsSetForTheSignedInPhone() {
    signInByCode("13800000001");
    Activity activity = open();
    ((EditText) activity.findViewById(R.id.et_set_passwd)).setText("abc123");
    activity.findViewById(R.id.btn_sure).performClick();
    await(activity::isFinishing);
    assertTrue(server.requests().contains("/api/set/modifyPwd"));
    assertEquals("操作成功~", ShadowToast.getTextOfLatestToast());
  }

  /** The password rule (letters and digits, 6 to 16) is checked before anything is sent. */
  @Test
  public void passwordWithoutDigitsIsRefusedOnTheDevice() {
    signInByCode("13800000002");
    Activity activity = open();
    ((EditText) activity.findViewById(R.id.et_set_passwd)).setText("abcdefg");
    activity.findViewById(R.id.btn_sure).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(!activity.isFinishing() && !server.requests().contains("/api/set/modifyPwd"));
  }
}
