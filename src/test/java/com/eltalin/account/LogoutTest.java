package com.eltalin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.eltalin.account.logout.DelayLogoutActivity;
import com.eltalin.account.logout.VerifyPhoneActivity;
import com.eltalin.account.logout.VerifyPwdActivity;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import navigation.AccountNavigator;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import util.CacheUtils;

/** Deleting the account from the security settings' entry, against the server stand-in. */
public class LogoutTest extends AccountTests {
  /** Reason, consequences, password, the phone's code, the request: deletion is due in seven days, and can be withdrawn. */
  @Test
  public void deletionIsRequestedAndWithdrawn() {
    String mobile = "13800000021";
    AccountTests.signInByCode(server, mobile);
    BizLayer.getInstance().getAccountModule().modifyPwd(mobile, UserSession.getLoginInfo().getUserInfo().getCookie(), "abc123", new AresSubscriber<Object>() {
      @Override
      protected void onSuccess(Object o) {}
    });
    AccountNavigator.openUnsubscribe();
    screen.settle();
    assertTrue(screen.text(), screen.text().contains("不想用了"));
    screen.tap("tvNext").tap("btn_logout").type("et_passwd", "abc123").tap("btn_next");
    assertTrue(screen.text(), screen.text().contains("获取验证码"));
    screen.tap("tv_get_verify").type("et_input_verify", server.sentCodes.get("+86:" + mobile)).tap("btn_next");
    assertTrue(screen.text(), screen.text().contains("立即注销") && screen.text().contains("延期注销") && screen.text().contains("确认注销"));
    screen.tap("cb_delay").tap("btn_logout");
    assertTrue(screen.activity() instanceof DelayLogoutActivity);
    String due = java.time.LocalDate.now().plusDays(7).toString();
    assertTrue(screen.text(), screen.text().contains(due));
    assertEquals(due, server.logOffRequests.values().iterator().next());
    screen.tap("btn_cancel_logout").tap("cancel_tv");
    assertEquals("取消注销成功", ShadowToast.getTextOfLatestToast());
    assertTrue(server.logOffRequests.isEmpty());
  }

  /** The password step opened before the deletion's consequences arrived (nothing cached): a right password goes on to the phone's code. */
  @Test
  public void aRightPasswordGoesOnToThePhoneWithoutTheConsequencesLoaded() {
    String mobile = "13800000022";
    AccountTests.signInByCode(server, mobile);
    boolean[] set = new boolean[1];
    BizLayer.getInstance().getAccountModule().modifyPwd(mobile, UserSession.getLoginInfo().getUserInfo().getCookie(), "abc123", new AresSubscriber<Object>() {
      @Override
      protected void onSuccess(Object o) {
        set[0] = true;
      }
    });
    AccountTests.await(() -> set[0]);
    CacheUtils.remove("cache_logOffTip");
    screen.open(new Intent(RuntimeEnvironment.getApplication(), VerifyPwdActivity.class));
    screen.type("et_passwd", "abc123").tap("btn_next");
    assertTrue(screen.text(), screen.activity() instanceof VerifyPhoneActivity);
  }
}
