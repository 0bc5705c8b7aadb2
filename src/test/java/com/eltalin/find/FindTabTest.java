package com.eltalin.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.eltalin.account.AccountTests;
import common.EnvironmentCheck;
import com.eltalin.base.UserSession;
import com.eltalin.find.adapter.FindChildAdapter;
import com.eltalin.find.adapter.TimeRecommendAdapter;
import com.eltalin.find.fragment.FindChildFragment;
import com.eltalin.find.fragment.FindItemFragment;
import com.eltalin.moduledynamic.DynamicListFragment;
import com.eltalin.sayu.R;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The main page's find tab ("menuSayu", /find/FindMainFragment): the feed first with the sign-in draw, then the discover page's lists from the server. */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest {
  private Screen screen;

  @After
  public void stop() {
    UserSession.logout();
    screen.server.stop();
  }

  @Test
  public void findTabOpensOnTheFeedAndItsDiscoverPageListsTheServersUsers() throws Exception {
    screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, "13900000001");
    Map<String, Object> other = screen.server.addUser("13900000002");
    other.put("videoOn", true);
    screen.launch().settle();
    if (screen.dialog() != null) screen.tap("同意");
    screen.tap("动态");

    FindMainFragment tab = find(((FragmentActivity) screen.activity()).getSupportFragmentManager().getFragments(), FindMainFragment.class);
    ViewPager pages = tab.getView().findViewById(R.id.viewPager);
    assertEquals(3, pages.getAdapter().getCount());
    assertTrue(pages.getAdapter().instantiateItem(pages, pages.getCurrentItem()) instanceof DynamicListFragment);

    // the tab opens the sign-in draw
    assertTrue(screen.text(), screen.dialog() != null && screen.text().contains("每日簽到可抽獎一次"));
    pages.setCurrentItem(2); // swiped to the discover page
    screen.settle();
    FindItemFragment discover = find(tab.getChildFragmentManager().getFragments(), FindItemFragment.class);
    RecyclerView recommended = discover.getView().findViewById(R.id.time_recommend_rv);
    for (int i = 0; i < 20 && recommended.getAdapter().getItemCount() == 0; i++) screen.settle();
    assertTrue(((TimeRecommendAdapter) recommended.getAdapter()).getItem(0).getBasic().getUserName().endsWith("100002"));

    FindChildFragment videos = find(tab.getChildFragmentManager().getFragments(), FindChildFragment.class);
    RecyclerView list = videos.getView().findViewById(R.id.list_rv);
    for (int i = 0; i < 20 && list.getChildCount() == 0; i++) screen.settle();
    assertEquals(1, ((FindChildAdapter) list.getAdapter()).getData().size());
    assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.nick_name_tv)).getText().toString().endsWith("100002"));
  }

  /** On the start's phone the posts page shows its publish entry with its word and its hot topics, and the discover page its confession wall entry. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void thePostsAndDiscoverEntriesShowOnThePhone() throws Exception {
    screen = new Screen();
    screen.server.withStartData(); // its hot topics
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, "13900000003");
    screen.launch().settle();
    screen.agreeAndCloseDialogs(); // the privacy update (when the config came in time), the young mode
    screen.tap("动态").closeDialogs();
    FindMainFragment tab = find(((FragmentActivity) screen.activity()).getSupportFragmentManager().getFragments(), FindMainFragment.class);
    DynamicListFragment posts = find(tab.getChildFragmentManager().getFragments(), DynamicListFragment.class);
    TextView publish = posts.getView().findViewById(R.id.iv_push);
    for (int i = 0; i < 20 && posts.getView().findViewById(R.id.rv_topic_list) == null; i++) screen.settle();
    RecyclerView topics = posts.getView().findViewById(R.id.rv_topic_list);
    assertEquals("发布", publish.getText().toString());
    View window = screen.activity().getWindow().getDecorView(); // drawn, as the screen shows it: the pager's turn to this page moves as it is drawn
    window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    assertTrue(Screen.inWindow(publish));
    assertTrue(topics.getChildCount() > 0 && Screen.inWindow(topics.getChildAt(0)));

    ((ViewPager) tab.getView().findViewById(R.id.viewPager)).setCurrentItem(2); // swiped to the discover page
    screen.settle();
    window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    TextView confession = find(tab.getChildFragmentManager().getFragments(), FindItemFragment.class).getView().findViewById(R.id.rl_confession);
    assertEquals("表白墙", confession.getText().toString());
    assertTrue(Screen.inWindow(confession));
  }

  static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
    for (Fragment f : fragments) {
      if (type.isInstance(f)) return type.cast(f);
      T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
      if (inner != null) return inner;
    }
    return null;
  }
}
