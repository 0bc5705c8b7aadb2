package com.eltalin.sayu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.account.AccountTests;
import com.eltalin.message.activity.ConversationActivity;
import com.eltalin.sayu.chat.adapter.SayuListAdapter;
import com.eltalin.sayu.chat.fragment.SayuListFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import common.EnvironmentCheck;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The home tab's list (/make/SayuListFragment), a page of the main page's first tab after a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class SayuListTest {

  @Test
  public void homeTabListsTheOtherUsersAndTheChatButtonOpensTheChat() throws Exception {
    Screen screen = signedIn();
    screen.server.addUser("13800000002");
    RecyclerView list = homeList(screen);
    assertEquals(1, ((SayuListAdapter) list.getAdapter()).getData().size());
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 1280);
    assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.nick_name_tv)).getText().toString().endsWith("100002"));
    // who takes no calls gets the chat button: it opens the chat with them
    list.getChildAt(0).findViewById(R.id.chat_tv).performClick();
    screen.settle();
    assertEquals(ConversationActivity.class, screen.activity().getClass());
    assertEquals("100002", screen.activity().getIntent().getStringExtra("mHisAccid"));
  }

  @Test
  public void aPullSoonAfterTheLoadEndsItsSpinner() throws Exception {
    Screen screen = new Screen();
    Fragment page = (Fragment) ARouter.getInstance().build("/make/SayuListFragment").navigation();
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    page.setUserVisibleHint(true);
    screen.settle();
    // within the 2 s that a finished load holds the next refresh off, the user pulls
    SmartRefreshLayout pull = page.getView().findViewById(R.id.refreshLayout);
    pull.autoRefresh();
    for (int i = 0; i < 40 && pull.getState() != RefreshState.Refreshing; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    for (int i = 0; i < 10 && pull.getState() != RefreshState.None; i++) screen.settle();
    assertEquals(RefreshState.None, pull.getState());
  }

  static Screen signedIn() throws Exception {
    Screen screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, "13900000001");
    Map<String, Object> tab = new LinkedHashMap<>();
    tab.put("id", 1);
    tab.put("label", "推荐");
    tab.put("show", true);
    screen.server.homeTabs.add(tab);
    core.AppConfigManager.getInstance().requestStartup(); // as the start loads it, before the main page's 我的 reads it
    for (long end = System.nanoTime() + 60_000_000_000L; core.AppConfigManager.getInstance().getSystemConfig() == null && System.nanoTime() < end; ) {
      screen.settle();
    }
    return screen;
  }

  static RecyclerView homeList(Screen screen) {
    screen.launch().settle();
    SayuListFragment page = find(((FragmentActivity) screen.activity()).getSupportFragmentManager().getFragments());
    // a settle ends a few rounds after the last answer, so the page is waited for by the clock
    for (long end = System.nanoTime() + 60_000_000_000L; page == null && System.nanoTime() < end; ) {
      page = find(((FragmentActivity) screen.settle().activity()).getSupportFragmentManager().getFragments());
    }
    assertNotNull("the home tab's list page in\n" + screen.text(), page);
    RecyclerView list = page.getView().findViewById(R.id.list_rv);
    for (int i = 0; i < 20 && ((SayuListAdapter) list.getAdapter()).getData().isEmpty(); i++) screen.settle();
    return list;
  }

  private static SayuListFragment find(List<Fragment> fragments) {
    for (Fragment f : fragments) {
      if (f instanceof SayuListFragment) return (SayuListFragment) f;
      SayuListFragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
      if (inner != null) return inner;
    }
    return null;
  }
}
