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
    await(() -> ((RecyclerView) view(root, "mine_item_rv")).getAdapter().getItemCount() == 2);
    assertEquals(2, ((RecyclerView) view(root, "mine_item_rv")).getAdapter().getItemCount());
    assertEquals("（已关闭）", text(root, "tv_video_switch_hint"));
    view(view(root, "switch_video_view"), "switch_check").performClick();
    await(() -> Boolean.TRUE.equals(user.get("videoOn")));
    settle();
    assertEquals("（已开启）", text(root, "tv_video_switch_hint"));
  }

  /** The settings tile shows its dot while the settings badge is on (the chat-setting checks after it hid it again). */
  @Test
  public void theSettingsTileShowsItsBadge() {
    util.PreferenceStore.getInstance().putBoolean("setting_badge", true);
    try {
      View root = showFragment("/mine/MineFragment").getView();
      await(() -> view(root, "mine_item_rv") != null && ((RecyclerView) view(root, "mine_item_rv")).getAdapter().getItemCount() == 2);
      assertEquals(View.VISIBLE, view(row(view(root, "mine_item_rv"), 0), "msg_view").getVisibility());
    } finally {
      util.PreferenceStore.getInstance().putBoolean("setting_badge", false);
    }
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

  /** On the start's phone each menu tile shows its icon's placeholder with its label centred under it, and the noble row its word. */
  @Test
  @Config(qualifiers = NativeStart.PHONE)
  public void theMenuTilesShowTheirIconOverTheLabelAndTheNobleRowItsWord() {
    View root = showFragment("/mine/MineFragment").getView();
    await(() -> view(root, "rv_menu_top") != null && ((RecyclerView) view(root, "rv_menu_top")).getAdapter().getItemCount() == 2);
    RecyclerView menu = view(root, "rv_menu_top");
    View tile = row(menu, 0);
    View icon = view(tile, "iv_menu_icon"), label = view(tile, "tv_menu_name");
    assertTrue(icon.getBackground() != null);
    assertEquals(icon.getLeft() + icon.getWidth() / 2, label.getLeft() + label.getWidth() / 2, 2);
    assertTrue(label.getTop() >= icon.getBottom());
    assertEquals("开通贵族", text(root, "noble_status_label_tv"));
  }

  /** The visitors' bottom bar: its words in a column at the start and 开通 a button at the row's end. */
  @Test
  @Config(qualifiers = NativeStart.PHONE)
  public void theVisitorsBottomBarShowsItsWordsBesideTheOpenButton() {
    android.app.Activity page = openRoute("/mine/VisibleListActivity");
    View open = view(page.getWindow().getDecorView(), "open_layout");
    View words = view(page.getWindow().getDecorView(), "like_me_num_tv");
    await(() -> Screen.inWindow(open));
    assertTrue(open.getBackground() != null && Screen.inWindow(open));
    int[] a = new int[2], b = new int[2];
    open.getLocationInWindow(a);
    words.getLocationInWindow(b);
    assertTrue(b[0] + words.getWidth() <= a[0] && Math.abs(a[1] - b[1]) < open.getHeight() * 2);
  }
}
