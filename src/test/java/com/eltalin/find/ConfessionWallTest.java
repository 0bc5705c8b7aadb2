package com.eltalin.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.eltalin.account.AccountTests;
import com.eltalin.base.UserSession;
import com.eltalin.find.activity.ConfessionDetailsActivity;
import com.eltalin.find.activity.ConfessionPushActivity;
import com.eltalin.find.activity.ConfessionWallActivity;
import com.eltalin.find.adapter.CommentListAdapter;
import com.eltalin.find.adapter.ConfessionWallAdapter;
import com.eltalin.find.fragment.FindItemFragment;
import com.eltalin.sayu.R;
import common.EnvironmentCheck;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The find tab's confession wall (/sayu/ConfessionWallActivity): a confession posted to a friend with a gift, shown on the wall, opened with its replies. */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // the first start of the process shows the privacy update
public class ConfessionWallTest {
  private Screen screen;

  @org.junit.Before
  public void clearTapGuard() { // its last tap's time outlives a test, whose clock starts again
    org.robolectric.util.ReflectionHelpers.setStaticField(util.FastClickGuard.class, "lastClickTime", 0L);
  }

  @After
  public void stop() {
    UserSession.logout();
    screen.server.stop();
  }

  @Test
  public void aConfessionIsPostedShownOnTheWallAndOpenedWithItsReplies() throws Exception {
    screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, "13900000031");
    String me = String.valueOf(UserSession.getInstance().getUserInfo().getUid());
    Map<String, Object> her = screen.server.addUser("13900000032");
    String herUid = String.valueOf(her.get("uid"));
    screen.server.follows.put(me, new ArrayList<>(Arrays.asList(herUid)));
    screen.server.follows.put(herUid, new ArrayList<>(Arrays.asList(me)));
    screen.launch().settle();
    if (screen.dialog() != null) screen.tap("同意");
    screen.tap("动态");
    for (int i = 0; i < 5 && screen.dialog() != null; i++) screen.back(); // the sign-in draw the tab opens
    FindMainFragment tab = FindTabTest.find(((FragmentActivity) screen.activity()).getSupportFragmentManager().getFragments(), FindMainFragment.class);
    ((ViewPager) tab.getView().findViewById(R.id.viewPager)).setCurrentItem(2); // swiped to the discover page
    screen.settle();
    FindItemFragment discover = FindTabTest.find(tab.getChildFragmentManager().getFragments(), FindItemFragment.class);
    discover.getView().findViewById(R.id.rl_confession).performClick();
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof ConfessionWallActivity);

    assertEquals("我要表白", ((android.widget.TextView) screen.activity().findViewById(R.id.iv_push_confession)).getText().toString());
    // the start's later notice (the free draw's) shows over the top page, a few seconds on: closed first, as a user would
    screen.closeDialogs().tap("iv_push_confession").closeDialogs().tap("btn_push_select").closeDialogs().tap("用戶" + herUid); // the app shows names in traditional characters
    assertTrue(screen.text(), screen.activity() instanceof ConfessionPushActivity && screen.text().contains(herUid));
    screen.closeDialogs().type("et_push_say_to", "一直喜欢你").tap("gift_footer_send").settle();

    assertTrue(screen.text(), screen.activity() instanceof ConfessionWallActivity);
    assertEquals(1, screen.server.confessions.size());
    assertEquals(90.0, screen.server.umoney.get(me), 0.001); // a rose (10) paid
    RecyclerView wall = screen.activity().findViewById(R.id.recyclerview_confession);
    ConfessionWallAdapter rows = (ConfessionWallAdapter) wall.getAdapter();
    assertEquals(1, rows.getData().size());
    assertTrue(rows.getData().get(0).getReceiveName().endsWith(herUid));

    // her reply, as the server keeps it
    Map<String, Object> reply = new LinkedHashMap<>();
    reply.put("id", "1");
    reply.put("commentUserId", herUid);
    reply.put("commentName", her.get("userName"));
    reply.put("commentContent", "我也是");
    reply.put("showTime", "刚刚");
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> comments = (List<Map<String, Object>>) screen.server.confessions.get(0).get("comments");
    comments.add(reply);
    rows.getOnItemClickListener().onItemClick(rows, wall, 0); // a tap on the first row (below the top card)
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof ConfessionDetailsActivity);
    assertTrue(screen.text(), screen.text().contains("并对TA说：一直喜")); // shown in traditional characters
    CommentListAdapter replies = (CommentListAdapter) ((RecyclerView) screen.activity().findViewById(R.id.recyclerview_pinglun)).getAdapter();
    assertEquals("我也是", replies.getData().get(0).getCommentContent());

    assertEquals("发送", ((android.widget.TextView) screen.activity().findViewById(R.id.btn_send)).getText().toString());
    screen.type("et_pinglun", "谢谢").tap("btn_send");
    assertEquals("谢谢", comments.get(0).get("commentContent"));
    assertEquals(2, replies.getData().size()); // the new reply listed first
    assertEquals(comments.get(0).get("id"), replies.getData().get(0).getId());
  }

  /** A reply answers the comment tapped only: the comment written after it goes to the confession, not to that comment again. */
  @Test
  public void aReplyAnswersOnlyTheTappedComment() throws Exception {
    screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, "13900000036");
    String me = String.valueOf(UserSession.getInstance().getUserInfo().getUid());
    Map<String, Object> her = screen.server.addUser("13900000037");
    String herUid = String.valueOf(her.get("uid"));
    // her confession to me with her comment on it, as the server keeps them
    Map<String, Object> c = new LinkedHashMap<>();
    c.put("confessionId", "9001");
    c.put("sendUid", Integer.parseInt(herUid));
    c.put("sendName", her.get("userName"));
    c.put("receiveUid", Integer.parseInt(me));
    c.put("receiveName", "我");
    c.put("giftNum", 1);
    c.put("worthNum", 10);
    c.put("worth", "10");
    c.put("unit", 0);
    c.put("time", "01-01 12:00");
    c.put("content", "一直喜欢你");
    c.put("likers", java.util.Collections.synchronizedList(new ArrayList<String>()));
    List<Map<String, Object>> comments = java.util.Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    Map<String, Object> hers = new LinkedHashMap<>();
    hers.put("id", "1");
    hers.put("commentUserId", herUid);
    hers.put("commentName", her.get("userName"));
    hers.put("commentContent", "在吗");
    hers.put("showTime", "刚刚");
    comments.add(hers);
    c.put("comments", comments);
    screen.server.confessions.add(c);
    screen.launch().settle();
    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/sayu/ConfessionDetailsActivity").withString("confessionId", "9001").navigation();
    screen.settle().closeDialogs();
    assertTrue(screen.text(), screen.activity() instanceof ConfessionDetailsActivity);
    RecyclerView list = screen.activity().findViewById(R.id.recyclerview_pinglun);
    CommentListAdapter replies = (CommentListAdapter) list.getAdapter();
    replies.getOnItemClickListener().onItemClick(replies, list, 0); // a tap on her comment
    screen.closeDialogs().type("et_pinglun", "在的").closeDialogs().tap("btn_send");
    assertEquals(her.get("userName"), comments.get(0).get("beCommentName")); // the answer to her comment
    screen.closeDialogs().type("et_pinglun", "谢谢你").closeDialogs().tap("btn_send");
    assertEquals("谢谢你", comments.get(0).get("commentContent"));
    assertEquals("", comments.get(0).get("beCommentName")); // a comment of its own
  }

  /** A gift above the balance opens the half-screen recharge page at the address the system config gives, a page of the app's host. */
  @Test
  public void aGiftAboveTheBalanceOpensTheRechargePage() throws Exception {
    screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, "13900000033");
    String me = String.valueOf(UserSession.getInstance().getUserInfo().getUid());
    String herUid = String.valueOf(screen.server.addUser("13900000034").get("uid"));
    screen.server.follows.put(me, new ArrayList<>(Arrays.asList(herUid)));
    screen.server.follows.put(herUid, new ArrayList<>(Arrays.asList(me)));
    screen.server.umoney.put(me, 5.0); // a rose costs 10
    screen.launch().settle();
    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/sayu/ConfessionPushActivity").navigation();
    screen.settle().closeDialogs().tap("btn_push_select").closeDialogs().tap("用戶" + herUid).type("et_push_say_to", "一直喜欢你").tap("gift_footer_send");
    assertTrue(screen.text(), screen.activity() instanceof com.eltalin.base.activity.TransWebViewActivity);
    String page = org.robolectric.Shadows.shadowOf((android.webkit.WebView) ((com.eltalin.base.widget.webview.BaseWebView) screen.activity()
        .findViewById(com.eltalin.base.R.id.activity_webview_layout)).getWebView()).getLastLoadedUrl();
    assertEquals(screen.server.baseUrl() + "pages/recharge?rid=0&needRecharge=1&inCall=0", page);
    assertTrue(new java.net.URL(page).openConnection().getContentType().startsWith("text/html")); // a page, not an API's answer
  }

  /** On the start's phone the send page's count chooser opens inside its container, below the gift grid and inside the window, and a count taken from it closes it. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void theCountChooserOpensBelowTheGiftGrid() throws Exception {
    screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, "13900000035");
    screen.launch().settle();
    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/sayu/ConfessionPushActivity").navigation();
    screen.settle().closeDialogs();
    android.widget.ListView counts = screen.activity().findViewById(R.id.list_gift_num);
    assertTrue(!counts.isShown());
    screen.tap("ll_send_num");
    android.view.View grid = screen.activity().findViewById(R.id.rv_gift_list);
    int[] at = new int[2], gridAt = new int[2];
    counts.getLocationInWindow(at);
    grid.getLocationInWindow(gridAt);
    assertTrue(Screen.inWindow(counts) && Screen.inWindow(counts.getChildAt(counts.getChildCount() - 1)) && at[1] >= gridAt[1] + grid.getHeight());
    counts.performItemClick(counts.getChildAt(5), 5, 5);
    assertEquals("520", ((android.widget.TextView) screen.activity().findViewById(R.id.send_input_num)).getText().toString());
    assertTrue(!counts.isShown());
  }
}
