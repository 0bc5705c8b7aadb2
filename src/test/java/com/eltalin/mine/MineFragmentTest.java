package com.eltalin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.eventbus.ShowLoginTipsDialogEvent;
import com.eltalin.base.eventbus.base.RxBus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.robolectric.annotation.Config;
import start.NativeStart;
import start.Screen;

/** The main page's "mine" tab (/mine/MineFragment) and the visitor's (/mine/VisitorMineFragment). */
public class MineFragmentTest extends MineTests {

  @Test
  public void showsTheUsersProfileMenusAndSavesASwitch() {
    server.follows.put(uid(), new ArrayList<>(Arrays.asList("2", "3")));
    server.follows.put("2", new ArrayList<>(Arrays.asList(uid())));
    Fragment tab = showFragment("/mine/MineFragment");
    View root = tab.getView();
    await(() -> text(root, "nickname_tv").endsWith(uid()));
    assertTrue(text(root, "nickname_tv").endsWith(uid()));
    assertEquals("2", text(root, "follow_num_tv"));
    assertEquals("1", text(root, "friend_num_tv"));
    assertEquals(2, ((RecyclerView) view(root, "mine_item_rv")).getAdapter().getItemCount());
    assertEquals("（已关闭）", text(root, "tv_video_switch_hint"));
    view(view(root, "switch_video_view"), "switch_check").performClick();
    await(() -> Boolean.TRUE.equals(user.get("videoOn")));
    settle();
    assertEquals("（已开启）", text(root, "tv_video_switch_hint"));
  }

  @Test
  public void visitorIsAskedToLogIn() {
    AtomicBoolean asked = new AtomicBoolean();
    RxBus.getDefault().observerRxBus(ShowLoginTipsDialogEvent.class, e -> asked.set(true));
    view(showFragment("/mine/VisitorMineFragment").getView(), "tv_login").performClick();
    settle();
    assertTrue(asked.get());
  }

  /** The noble row's 开通 opens the web page of the system config's VIP address, which the server serves (it opened a page with no address). */
  @Test
  public void theNobleEntryOpensTheServedVipPage() throws Exception {
    View root = showFragment("/mine/MineFragment").getView();
    await(() -> text(root, "nickname_tv").endsWith(uid()));
    view(root, "noble_open_tv").performClick();
    android.app.Activity web = follow();
    assertEquals(com.eltalin.base.activity.WebViewActivity.class, web.getClass());
    String url = web.getIntent().getStringExtra("mUrl");
    assertTrue(String.valueOf(url), url != null && url.startsWith("/"));
    java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + url.substring(1)).openConnection();
    assertEquals(200, page.getResponseCode());
  }

  /** On the start's phone the profile's entries and the four counts' names (好友/关注/粉丝/访客) show inside the window. */
  @Test
  @Config(qualifiers = NativeStart.PHONE)
  public void theEntriesAndCountsShowTheirWordsOnThePhone() {
    View root = showFragment("/mine/MineFragment").getView();
    await(() -> text(root, "nickname_tv").endsWith(uid()));
    assertEquals("好友", text(root, "friend_layout"));
    for (String id : new String[] {"layout_user_info", "edit_layout", "iv_setting", "friend_layout", "follow_layout", "fans_layout", "visitor_layout"}) {
      assertTrue(id, !text(root, id).isEmpty() && Screen.inWindow(view(root, id)));
    }
  }
}
