package com.eltalin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltalin.base.UserSession;
import navigation.AccountNavigator;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Reporting a user (the report page the profile and chat menus open), against the server stand-in. */
public class ReportTest extends AccountTests {
  @Test
  public void reportIsSentWithTheChosenReasonAndWords() {
    AccountTests.signInByCode(server, "13800000061");
    AccountNavigator.openReport("100099");
    screen.settle().tap("commit_tv");
    assertTrue(server.reports.isEmpty());
    screen.type("report_et", "发广告").tap("commit_tv");
    String reason = RuntimeEnvironment.getApplication().getString(R.string.report_item_seqing);
    assertEquals(UserSession.getUid() + "->100099: " + reason + ": 发广告 []", server.reports.get(0));
    assertTrue(screen.activity().isFinishing());
  }
}
