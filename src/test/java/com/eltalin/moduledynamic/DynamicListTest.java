package com.eltalin.moduledynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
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
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.AppServer;
import start.Screen;

/** The posts tab (/dinamic/DynamicListFragment): a published post is listed, and its like button likes it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicListTest {
  private final AppServer server;

  public DynamicListTest() throws Exception {
    server = new Screen().server;
  }

  @After
  public void stop() {
    UserSession.logout();
    server.stop();
  }

  @Test
  public void publishedPostIsListedAndLiked() {
    Fragment tab = openTabWithPost(server, "13800000071", "今天的晚霞很好看");
    settle();
    RecyclerView list = tab.getView().findViewById(R.id.dynamic_list);
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 1280);
    assertEquals("今天的晚霞很好看", ((TextView) list.findViewById(R.id.tv_text_content)).getText().toString());
    list.findViewById(R.id.iv_like).performClick();
    settle();
    assertEquals(1, server.posts.get("1").get("likeCount"));
  }

  /** Signs in, publishes a post with this text, and once the server holds it opens the posts tab (its route) in a host. */
  static Fragment openTabWithPost(AppServer server, String phone, String content) {
    AccountTests.signInByCode(server, phone);
    DynamicPublish post = new DynamicPublish();
    post.setContent(content);
    BizLayer.getInstance().getDynamicModule().publish(post, new AresSubscriber<Object>() {
      @Override
      protected void onSuccess(Object o) {}
    });
    long end = System.currentTimeMillis() + 10_000;
    while (server.posts.isEmpty() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    Fragment tab = (Fragment) ARouter.getInstance().build("/dinamic/DynamicListFragment").navigation();
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    tab.setUserVisibleHint(true);
    return tab;
  }

  private void settle() {
    for (int i = 0; i < 40; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
