package com.eltalin.mine;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import navigation.UserProfileNavigator;
import org.junit.Test;

/** The relation lists (/mine/FriendListActivity): friends, followed users and fans, one tab each; the friend search (a friend found by id, no one for an unknown id). */
public class FriendsTest extends MineTests {

  @Test
  public void friendFollowAndFanTabsListTheServersUsers() {
    String friend = String.valueOf(server.addUser("13800000002").get("uid"));
    String followed = String.valueOf(server.addUser("13800000003").get("uid"));
    String fan = String.valueOf(server.addUser("13800000004").get("uid"));
    server.follows.put(uid(), new ArrayList<>(Arrays.asList(friend, followed)));
    server.follows.put(friend, new ArrayList<>(Arrays.asList(uid())));
    server.follows.put(fan, new ArrayList<>(Arrays.asList(uid())));
    UserProfileNavigator.openRelationList(0);
    FragmentActivity page = (FragmentActivity) follow();
    List<Fragment> tabs = page.getSupportFragmentManager().getFragments();
    androidx.viewpager.widget.ViewPager pager = view(page.getWindow().getDecorView(), "viewPager");
    int[] expected = {1, 2, 2};
    for (int i = 0; i < 3; i++) {
      pager.setCurrentItem(i);
      int tab = i;
      await(() -> count(tabs.get(tab)) == expected[tab]);
      assertEquals(expected[i], count(tabs.get(i)));
    }
  }

  @Test
  public void aFriendsRowShowsHerSexAndAge() {
    Map<String, Object> her = server.addUser("13800000002");
    her.put("gender", 2);
    her.put("age", 22);
    String friend = String.valueOf(her.get("uid"));
    server.follows.put(uid(), new ArrayList<>(Arrays.asList(friend)));
    server.follows.put(friend, new ArrayList<>(Arrays.asList(uid())));
    UserProfileNavigator.openRelationList(0);
    Fragment friends = ((FragmentActivity) follow()).getSupportFragmentManager().getFragments().get(0);
    await(() -> count(friends) == 1);
    assertEquals("♀22", text(row(view(friends.getView(), "list_rv"), 0), "gender_age_view"));
  }

  @Test
  public void aFanFollowedBackShowsAsMutual() {
    String fan = String.valueOf(server.addUser("13800000002").get("uid"));
    server.follows.put(uid(), new ArrayList<>(Arrays.asList(fan)));
    server.follows.put(fan, new ArrayList<>(Arrays.asList(uid())));
    UserProfileNavigator.openRelationList(0);
    FragmentActivity page = (FragmentActivity) follow();
    Fragment fans = page.getSupportFragmentManager().getFragments().get(2);
    ((androidx.viewpager.widget.ViewPager) view(page.getWindow().getDecorView(), "viewPager")).setCurrentItem(2);
    await(() -> count(fans) == 1);
    assertEquals("互相关注", text(row(view(fans.getView(), "list_rv"), 0), "follow_tv"));
  }

  /** The fans tab, shown again after its page is rebuilt (the phone turned), still lists the fans, not the friends. */
  @Test
  public void aRebuiltFansTabStillListsTheFans() {
    String fan = String.valueOf(server.addUser("13800000002").get("uid"));
    server.follows.put(fan, new ArrayList<>(Arrays.asList(uid())));
    UserProfileNavigator.openRelationList(2);
    android.content.Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    FragmentActivity page = org.robolectric.Robolectric.buildActivity(com.eltalin.mine.friend.FriendListActivity.class, next).setup().recreate().get();
    Fragment fans = page.getSupportFragmentManager().getFragments().stream().filter(Fragment::getUserVisibleHint).findFirst().get();
    await(() -> count(fans) == 1);
    assertEquals(1, count(fans));
  }

  private static int count(Fragment tab) {
    RecyclerView list = tab.getView() == null ? null : view(tab.getView(), "list_rv");
    return list == null || list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
  }

  @Test
  public void visitorListShowsWhoViewedTheProfileWithHerSexAndAge() {
    Map<String, Object> her = server.addUser("13800000002");
    her.put("gender", 2);
    her.put("age", 24);
    server.visits.put(uid(), new ArrayList<>(Arrays.asList(String.valueOf(her.get("uid")))));
    UserProfileNavigator.openVisitorList();
    FragmentActivity page = (FragmentActivity) follow();
    RecyclerView list = view(page.getSupportFragmentManager().getFragments().get(0).getView(), "visible_rv");
    await(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
    assertEquals("♀24", text(row(list, 0), "gender_age_view"));
  }

  @Test
  public void theFriendSearchFindsAFriendByItsId() {
    String friend = String.valueOf(server.addUser("13800000002").get("uid"));
    String other = String.valueOf(server.addUser("13800000003").get("uid"));
    server.follows.put(uid(), new ArrayList<>(Arrays.asList(friend, other)));
    server.follows.put(friend, new ArrayList<>(Arrays.asList(uid())));
    server.follows.put(other, new ArrayList<>(Arrays.asList(uid())));
    UserProfileNavigator.openRelationList(0);
    FragmentActivity page = (FragmentActivity) follow();
    Fragment friends = page.getSupportFragmentManager().getFragments().get(0);
    await(() -> count(friends) == 2);
    view(friends.getView(), "search_tv").performClick();
    FragmentActivity search = (FragmentActivity) follow();
    ((android.widget.EditText) view(search.getWindow().getDecorView(), "search_ev")).setText(friend);
    RecyclerView found = view(search.getWindow().getDecorView(), "list_rv");
    await(() -> ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size() == 1);
    assertEquals(1, ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size());
    assertEquals(friend, ((com.eltalin.base.network.entity.mine.MineUserList) ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().get(0)).getUidRel());

    ((android.widget.EditText) view(search.getWindow().getDecorView(), "search_ev")).setText("999999"); // no one has this id
    await(() -> ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().isEmpty());
    assertEquals(0, ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size());
  }

  /** The blue-bar ID search opens while the user's own profile is not loaded yet: the search field is there. */
  @Test
  public void theBlueIdSearchOpensBeforeTheProfileIsLoaded() {
    com.eltalin.base.UserSession.savePersonalDetail(null);
    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/BlueIDSearchActivity").withString("blueId", uid()).navigation();
    android.view.View page = follow().getWindow().getDecorView();
    org.junit.Assert.assertTrue(view(page, "search_ev").isShown());
  }

  /** On the start's phone the friends list has its back and title at the top, above the tabs. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void theFriendsListHasItsBackAndTitleOnTop() {
    UserProfileNavigator.openRelationList(0);
    android.view.View page = follow().getWindow().getDecorView();
    int tabs = view(page, "tablayout").getTop();
    org.junit.Assert.assertEquals("好友列表", text(page, "tv_title"));
    org.junit.Assert.assertTrue(start.Screen.inWindow(view(page, "left_layout")) && view(page, "left_layout").getBottom() <= tabs && view(page, "tv_title").getBottom() <= tabs);
  }
}
