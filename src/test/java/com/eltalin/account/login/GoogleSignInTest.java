package com.eltalin.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.eltalin.account.R;
import com.eltalin.base.UserSession;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import common.EnvironmentCheck;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import start.Screen;

/**
 * Google sign-in on the login page. This host has no Google Play services, whose account screen answers the sign-in
 * intent; the test answers it as that screen does when the user picks an account (the account with its id token, in
 * the form Play services keeps accounts), and the server stand-in checks the token.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
  private final Screen screen;

  public GoogleSignInTest() throws Exception {
    screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
  }

  @After
  public void stop() {
    UserSession.logout();
    EnvironmentCheck.setVisitorMode(true);
    screen.server.stop();
  }

  private Activity pickAccount(String id, String idToken) throws Exception {
    Activity login = screen.launch().settle().activity();
    login.findViewById(R.id.ll_google_login).performClick();
    IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
    Intent answer = new Intent()
        .putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        .putExtra("googleSignInAccount", GoogleSignInAccount.zab("{\"id\":\"" + id + "\",\"tokenId\":\"" + idToken
            + "\",\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"" + id + "\",\"grantedScopes\":[\"openid\"]}"));
    shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, answer);
    screen.settle();
    return login;
  }

  @Test
  public void accountWithAValidIdTokenSignsIn() throws Exception {
    screen.server.signInTokens.put("google-id-token-1", "g-1001");
    Activity login = pickAccount("g-1001", "google-id-token-1");
    assertTrue(UserSession.isLogin() && login.isFinishing());
    assertEquals("google:g-1001", screen.server.users.get(UserSession.getUid()).get("account"));
  }

  @Test
  public void tokenTheServerDoesNotAcceptLeavesTheUserSignedOut() throws Exception {
    Activity login = pickAccount("g-1002", "forged-token");
    assertTrue(!UserSession.isLogin() && !login.isFinishing());
  }

  /** A Google account the server does not know binds a phone first (BindPhoneActivity, the phone's code) and is signed in with it. */
  @Test
  public void newAccountBindsAPhoneAndSignsIn() throws Exception {
    screen.server.bindPhoneForNewAccounts = true;
    screen.server.signInTokens.put("google-id-token-3", "g-1003");
    pickAccount("g-1003", "google-id-token-3");
    assertEquals("BindPhoneActivity", screen.activity().getClass().getSimpleName());
    screen.type("et_input_mobile_no", "13800000045").tap("tv_sure");
    screen.type("et", screen.server.sentCodes.get("86:13800000045"));
    for (int i = 0; i < 5 && !UserSession.isLogin(); i++) {
      screen.settle();
    }
    assertEquals("13800000045", screen.server.users.get(UserSession.getUid()).get("mobile"));
    assertEquals("google:g-1003", screen.server.users.get(UserSession.getUid()).get("account"));
  }
}
