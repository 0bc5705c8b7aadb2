package com.eltalin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.UserSession;
import org.junit.Test;

/** A complaint about a user, by its route, against the server stand-in. */
public class ComplaintTest extends AccountTests {
  @Test
  public void complaintIsSentOnlyWithTenToOneHundredFiftyCharacters() {
    AccountTests.signInByCode(server, "13800000031");
    ARouter.getInstance().build("/complaint/ComplaintActivity").withString("mUserId", "100099").navigation();
    screen.settle().type("report_et", "太短了").tap("commit_tv");
    assertTrue(server.complaints.isEmpty() && !screen.activity().isFinishing());
    screen.type("report_et", "他在聊天里一直发广告骚扰我").tap("commit_tv");
    assertEquals(UserSession.getUid() + "->100099: 他在聊天里一直发广告骚扰我", server.complaints.get(0));
    assertTrue(screen.activity().isFinishing());
  }

  /** A complaint that fails (the network is down) closes its spinner and keeps the screen open for another try. */
  @Test
  public void aFailedComplaintClosesItsSpinner() {
    AccountTests.signInByCode(server, "13800000032");
    ARouter.getInstance().build("/complaint/ComplaintActivity").withString("mUserId", "100099").navigation();
    screen.settle().type("report_et", "他在聊天里一直发广告骚扰我");
    server.stop();
    screen.tap("commit_tv");
    assertTrue(screen.dialog() == null && !screen.activity().isFinishing());
  }
}
