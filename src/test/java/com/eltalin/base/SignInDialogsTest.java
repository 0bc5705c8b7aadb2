package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltalin.base.dialog.TaskSignInCompleteDialog;
import com.eltalin.base.dialog.TaskSignInDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Daily sign-in: the cycle from the server, signing today shows its reward (no extra reward: no text for one). */
public class SignInDialogsTest extends BaseDialogsTest {

  @Test
  public void signingTodayShowsTheRewardAndTheNewRun() {
    server.signedDays.add(2);
    TaskSignInDialog d = show(TaskSignInDialog.class, null);
    await(() -> !text(d, "tv_sign_in_day").isEmpty());
    assertEquals("已连续签到 1天", text(d, "tv_sign_in_day"));
    assertEquals("签到领取", text(d, "btn_submit"));
    tap(d, "btn_submit");
    await(() -> text(d, "btn_submit").equals("明日继续"));
    assertTrue(server.signedDays.contains(3));
    TaskSignInCompleteDialog done = (TaskSignInCompleteDialog) host.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof TaskSignInCompleteDialog).findFirst().get();
    assertEquals("签到成功", text(done, "tv_status"));
    assertTrue(text(done, "tv_reward").endsWith("x30"));
    assertEquals("", text(done, "tv_more_reward"));
    assertEquals("明日继续", text(d, "btn_submit"));
    assertEquals("已连续签到 2天", text(d, "tv_sign_in_day"));
  }

  /** The sign-in's VIP label opens the VIP page at a page path (mine_vip_url held words with spaces). */
  @Test
  public void theVipLabelOpensTheVipPage() {
    TaskSignInDialog d = show(TaskSignInDialog.class, null);
    tap(d, "tv_black_vip");
    String url = org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity().getStringExtra("mUrl");
    assertTrue(url, url.endsWith("/html/mine_vip_url.html") && !url.contains(" "));
  }

  /** A sign-in closed before its days arrive takes them without an error (AresSubscriber logs a request's error under its name). */
  @Test
  public void aSignInClosedBeforeItsDaysArriveTakesThemWithoutAnError() {
    synchronized (server.signedDays) { // the server answers with the days only once the dialog is closed
      TaskSignInDialog d = show(TaskSignInDialog.class, null);
      tap(d, "iv_close");
      assertFalse(d.isAdded());
    }
    settle();
    assertTrue(ShadowLog.getLogsForTag("AresSubscriber-[api/dailyTask/getUserSignInfo]").isEmpty());
  }
}
