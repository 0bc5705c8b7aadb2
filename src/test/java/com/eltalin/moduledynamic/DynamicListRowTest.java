package com.eltalin.moduledynamic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.account.AccountTests;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.dynamic.DynamicPublish;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.AppServer;
import start.Screen;

/**
 * The posts tab's row is one row: the writer's avatar at the start, the name beside it. Its own class (own JVM):
 * the tab's cached first page would otherwise carry this post into DynamicListTest.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicListRowTest {
  private final AppServer server;

  public DynamicListRowTest() throws Exception {
    server = new Screen().server;
  }

  @After
  public void stop() {
    UserSession.logout();
    server.stop();
  }

  @Test
  public void aPostsAvatarAndNameStandSideBySide() {
    AccountTests.signInByCode(server, "13800000072");
    DynamicPublish post = new DynamicPublish();
    post.setContent("木棉花开了");
    BizLayer.getInstance().getDynamicModule().publish(post, new AresSubscriber<Object>() {
      @Override
      protected void onSuccess(Object o) {}
    });
    waitFor(() -> !server.posts.isEmpty());
    Fragment tab = (Fragment) ARouter.getInstance().build("/dinamic/DynamicListFragment").navigation();
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    tab.setUserVisibleHint(true);
    RecyclerView list = tab.getView().findViewById(R.id.dynamic_list);
    waitFor(() -> {
      list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
      list.layout(0, 0, 1080, 2340);
      return list.findViewById(R.id.tv_name) != null;
    });
    View head = list.findViewById(R.id.iv_head);
    View name = list.findViewById(R.id.tv_name);
    int[] h = new int[2];
    int[] n = new int[2];
    head.getLocationInWindow(h);
    name.getLocationInWindow(n);
    assertTrue("name right of the avatar", n[0] >= h[0] + head.getWidth());
    assertTrue("name beside the avatar", n[1] < h[1] + head.getHeight() && h[1] < n[1] + name.getHeight());
  }

  private void waitFor(BooleanSupplier done) {
    long end = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.yield();
    }
  }
}
