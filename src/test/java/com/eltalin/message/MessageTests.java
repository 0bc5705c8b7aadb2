package com.eltalin.message;

import android.app.Application;

import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.galnorex.GalnoRexApplication;

import io.rong.imlib.RongIMClient;

import org.robolectric.RuntimeEnvironment;

import util.PreferenceStore;

/** What the message tests share: a signed-in user with the IM set up, and the clean-up after a test. */
final class MessageTests {
  private MessageTests() {}

  /** Signs user 1001 in with the IM token and runs the application's IM set-up (RYunInit). */
  static void signIn(String imToken) {
    UserLoginInfo info = new UserLoginInfo();
    info.getUserInfo().setApiToken("api-1");
    info.getUserInfo().setNetToken(imToken);
    info.getUserInfo().setUid(1001);
    UserSession.saveLoginInfo(info);
    Application app = RuntimeEnvironment.getApplication();
    ((GalnoRexApplication) app).RYunInit(app);
  }

  /** The app's singletons outlive a test (one application per process on a device, one per test here): sign out. */
  static void reset() {
    PreferenceStore.getInstance().put("login_info", null);
    PreferenceStore.getInstance().put("api_token", null);
    RongIMClient.getInstance().logout();
  }
}
