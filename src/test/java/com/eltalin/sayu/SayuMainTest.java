package com.eltalin.sayu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.widget.ScrollThunderView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The home tab (/sayu/SayuMainFragment): the server's show config and thunder push offer. */
@RunWith(RobolectricTestRunner.class)
public class SayuMainTest {

  @Before
  public void freshTapGuard() {
    // the match buttons' tap guard keeps an earlier test's tap time, on the clock that each test starts again
    org.robolectric.util.ReflectionHelpers.setStaticField(util.FastClickGuard.class, "lastClickTime", 0L);
  }

  @Test
  public void homeTabShowsTheServersOfferAndPushes() throws Exception {
    Screen screen = new Screen();
    screen.server.homeShowConfig.put("showMatch", false);
    Fragment tab = (Fragment) ARouter.getInstance().build("/sayu/SayuMainFragment").navigation();
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    screen.settle();
    View root = tab.getView();
    assertEquals(View.GONE, root.findViewById(R.id.ll_match_container).getVisibility());
    assertEquals(View.VISIBLE, root.findViewById(R.id.ll_radar).getVisibility());
    ScrollThunderView thunder = root.findViewById(R.id.fl_thunder_push_more_people);
    assertEquals("一键推送给0人(剩余3次)", thunder.getText().toString());
    // the push asks for the user's voice status first: with voice off it says so
    thunder.performClick();
    screen.settle();
    assertEquals(tab.getString(R.string.sayu_toast), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aLongerServerTabListThanTheCachedOneOpensItsLastTab() throws Exception {
    Screen screen = new Screen();
    util.PreferenceStore.getInstance().putString("cache_home_tab_list", "[{\"id\":1,\"label\":\"推荐\",\"show\":true}]");
    for (String label : new String[] {"推荐", "新人"}) {
      java.util.Map<String, Object> entry = new java.util.LinkedHashMap<>();
      entry.put("id", screen.server.homeTabs.size() + 1);
      entry.put("label", label);
      entry.put("show", true);
      screen.server.homeTabs.add(entry);
    }
    Fragment tab = (Fragment) ARouter.getInstance().build("/sayu/SayuMainFragment").navigation();
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    screen.settle();
    ((androidx.viewpager.widget.ViewPager) tab.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
    assertEquals("新人", common.Analytics.getInstance().getSceneId());
  }

  @Test
  public void matchVideoButtonOpensItsMatchNoticeOnTheMainPage() throws Exception {
    // the video match's notice (type 2), as MainActivity's tab event MAIN_DIALOG_MATCH_VIDEO opens it
    assertEquals(2, tapMatch(SayuListTest.signedIn(), R.id.img_match_video).getArguments().getInt("type"));
  }

  @Test
  public void matchVoiceButtonOpensItsNoticeAndTheMatchPage() throws Exception {
    Screen screen = SayuListTest.signedIn();
    Fragment shown = tapMatch(screen, R.id.img_match_voice);
    assertEquals(1, shown.getArguments().getInt("type"));
    shown.getView().findViewById(R.id.tv_go).performClick();
    screen.settle();
    assertEquals(com.eltalin.call.agore.activity.MatchCallActivity.class, screen.activity().getClass());
  }

  /** The radar's opening overlay closes itself a second after its success text, also when the app went to the background in that second. */
  @Test
  public void theRadarsOpeningOverlayClosesWhileTheAppIsInTheBackground() throws Exception {
    Screen screen = new Screen();
    org.robolectric.android.controller.ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
    com.eltalin.sayu.radar.RadarOpenDialog overlay = com.eltalin.base.base.BaseDialogFragment.showDialog(host.get(), com.eltalin.sayu.radar.RadarOpenDialog.class);
    android.widget.TextView status = null;
    for (int i = 0; i < 100 && (status == null || status.length() == 0); i++) {
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
      if (overlay.getDialog() != null) status = overlay.getDialog().findViewById(R.id.tv_content);
    }
    assertEquals("开启成功", status.getText().toString());
    host.pause().saveInstanceState(new android.os.Bundle()).stop();
    screen.settle();
    host.restart().start().resume();
    screen.settle();
    assertTrue(!overlay.isAdded());
  }

  /** Taps a match button of the main page's home tab: the match notice that shows. */
  private static Fragment tapMatch(Screen screen, int button) throws Exception {
    core.AppConfigManager.getInstance().loadConfig();
    screen.settle().launch().settle();
    FragmentActivity main = (FragmentActivity) screen.activity();
    Fragment tab = null;
    for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof com.eltalin.sayu.chat.fragment.SayuMainFragment) tab = f;
    tab.getView().findViewById(button).performClick();
    screen.settle();
    Fragment shown = null;
    for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof com.eltalin.main.nearby.NoticeDialogFragment) shown = f;
    return shown;
  }

  @Test
  public void makeFriendsEntryOpensItsRoute() throws Exception {
    Screen screen = SayuListTest.signedIn();
    java.util.Map<String, Object> entry = new java.util.LinkedHashMap<>();
    entry.put("img", "https://img.example/entry.png");
    entry.put("type", 1);
    entry.put("routerName", "/messageList/MessageListActivity");
    screen.server.makeFriendMenus.add(entry);
    core.AppConfigManager.getInstance().loadConfig();
    screen.settle().launch().settle();
    Fragment page = find(((FragmentActivity) screen.activity()).getSupportFragmentManager().getFragments());
    page.getView().findViewById(R.id.img_1).performClick();
    screen.settle();
    assertEquals(com.eltalin.message.activity.MessageListActivity.class, screen.activity().getClass());
  }

  private static Fragment find(java.util.List<Fragment> fragments) {
    for (Fragment f : fragments) {
      if (f instanceof com.eltalin.sayu.chat.fragment.IndexMakeFriendFragment) return f;
      Fragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
      if (inner != null) return inner;
    }
    return null;
  }
}
