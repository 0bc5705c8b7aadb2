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
}
