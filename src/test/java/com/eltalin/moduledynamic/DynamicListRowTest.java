package com.eltalin.moduledynamic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.UserSession;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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
    Fragment tab = DynamicListTest.openTabWithPost(server, "13800000072", "木棉花开了");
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
