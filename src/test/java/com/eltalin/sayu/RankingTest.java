package com.eltalin.sayu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import com.eltalin.base.UserSession;
import com.eltalin.sayu.rank.SayuRankingActivity;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The home tab's ranking button (/sayu/SayuTopListActivity): the server's boards by kind and period, a ranked user's profile. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
  private Screen screen;

  @org.junit.Before
  public void freshTapGuard() {
    // the ranking button's tap guard keeps an earlier test's tap time, on the clock that each test starts again
    org.robolectric.util.ReflectionHelpers.setStaticField(util.FastClickGuard.class, "lastClickTime", 0L);
  }

  @After
  public void stop() {
    UserSession.logout();
    screen.server.stop();
  }

  @Test
  public void theRankingButtonShowsTheServersBoardsAndARankedUserOpensTheProfile() throws Exception {
    screen = SayuListTest.signedIn();
    String her = String.valueOf(screen.server.addUser("13900000012").get("uid"));
    String him = String.valueOf(screen.server.addUser("13900000013").get("uid"));
    for (int period = 1; period <= 5; period++) {
      Map<String, Long> charm = new LinkedHashMap<>();
      charm.put(him, 300L + period);
      charm.put(her, 500L + period);
      screen.server.rankScores.put("1:" + period, charm);
    }
    SayuListTest.homeList(screen);
    screen.activity().findViewById(R.id.img_rank).performClick();
    screen.settle();
    assertEquals(SayuRankingActivity.class, screen.activity().getClass());
    // the charm board's first period (the hour): her first with her score, the user's own distance to the last place
    String board = screen.text();
    assertTrue(board, board.contains("用戶" + her) && board.contains("501") && board.contains("距上榜还差\t302"));
    screen.tap("日榜");
    assertTrue(screen.text(), screen.text().contains("502") && !screen.text().contains("501"));
    screen.tap("user_layout1");
    assertEquals("PersonalDetailActivity", screen.activity().getClass().getSimpleName());
    assertEquals(her, screen.activity().getIntent().getStringExtra("mUserId"));
  }

  /** Turned while it shows, the ranking keeps its boards: the charm board's hour tab with her first. */
  @Test
  public void theRankingKeepsItsBoardsWhenThePhoneTurns() throws Exception {
    screen = SayuListTest.signedIn();
    String her = String.valueOf(screen.server.addUser("13900000012").get("uid"));
    Map<String, Long> charm = new LinkedHashMap<>();
    charm.put(her, 501L);
    screen.server.rankScores.put("1:1", charm);
    // as ChannelBilling.openBilling sends it
    String board = screen.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SayuRankingActivity.class)).recreate().text();
    assertTrue(board, board.contains("时榜") && board.contains("用戶" + her) && board.contains("501"));
  }

  /** The board's period tabs and its last week's link lie apart, not drawn over each other. */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // texts measured as drawn
  public void thePeriodTabsAndTheLastWeeksLinkLieApart() throws Exception {
    screen = SayuListTest.signedIn();
    SayuListTest.homeList(screen);
    screen.activity().findViewById(R.id.img_rank).performClick();
    screen.settle();
    assertFalse(Rect.intersects(box(screen.activity().findViewById(R.id.segment_tab_layout)), box(screen.activity().findViewById(R.id.last_week_tv))));
  }

  private static Rect box(View v) {
    int[] at = new int[2];
    v.getLocationInWindow(at);
    return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
  }
}
