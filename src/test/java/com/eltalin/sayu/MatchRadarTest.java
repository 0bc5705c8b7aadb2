package com.eltalin.sayu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.UserSession;
import com.eltalin.base.rongyun.custom.RxLoveBellContent;
import com.eltalin.sayu.radar.MatchRadarActivity;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The love radar's match (/radar/MatchRadarActivity, handed the match): taking it for a chat opens the chat with the user. */
@RunWith(RobolectricTestRunner.class)
public class MatchRadarTest {
  private Screen screen;

  @After
  public void stop() {
    UserSession.logout();
    screen.server.stop();
  }

  @Test
  public void theRadarsMatchIsTakenAndOpensTheChat() throws Exception {
    screen = SayuListTest.signedIn();
    Map<String, Object> her = screen.server.addUser("13900000032");
    SayuListTest.homeList(screen);
    RxLoveBellContent match = new RxLoveBellContent();
    match.setReceiverUid((Integer) her.get("uid"));
    match.setNickName("小雨");
    match.setGender("2");
    match.setAge(21);
    ARouter.getInstance().build("/radar/MatchRadarActivity").withParcelable("loveBellContent", match).navigation();
    screen.settle();
    assertEquals(MatchRadarActivity.class, screen.activity().getClass());
    assertTrue(screen.text(), screen.text().contains("小雨") && screen.text().contains("21"));

    screen.tap("tv_chat");
    assertEquals(UserSession.getUid(), screen.server.loveBellTakers.get(String.valueOf(her.get("uid"))));
    assertEquals("ConversationActivity", screen.activity().getClass().getSimpleName());
    assertEquals(String.valueOf(her.get("uid")), screen.activity().getIntent().getStringExtra("mHisAccid"));
  }
}
