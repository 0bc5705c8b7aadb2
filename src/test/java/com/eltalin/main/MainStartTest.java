package com.eltalin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltalin.base.network.entity.login.GetSMSCodeRequest;
import com.eltalin.base.network.entity.login.LoginOrRegisterRequest;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.galnorex.VisitorMainActivity;
import common.EnvironmentCheck;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The native start past the privacy dialog: agreeing opens the visitor home; a signed-in start opens the main page. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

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
    Screen screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    GetSMSCodeRequest send = new GetSMSCodeRequest();
    send.setRegionCode("86");
    send.setPhone("13900000001");
    send.setSmsType(1);
    send.setType(1);
    BizLayer.getInstance().getAccountModule().getVerifyCode(send, new AresSubscriber<Object>() {
      @Override
      protected void onSuccess(Object o) {
        LoginOrRegisterRequest login = new LoginOrRegisterRequest();
        login.setMobile("13900000001");
        login.setNationCode(86);
        login.setVerifyCode(screen.server.sentCodes.get("86:13900000001"));
        BizLayer.getInstance().getAccountModule().postLogin(login, new AresSubscriber<UserLoginInfo>() {
          @Override
          protected void onSuccess(UserLoginInfo info) {
            UserSession.saveLoginInfo(info);
          }
        });
      }
    });
    screen.settle();
    assertTrue(UserSession.isLogin());
    screen.launch().settle();
    assertEquals(screen.text(), MainActivity.class, screen.activity().getClass());
  }
}
