package com.eltalin.sayu;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.sayu.SayuIndexRefreshEvent;
import com.eltalin.sayu.chat.adapter.SayuListAdapter;
import com.eltalin.sayu.chat.fragment.SayuNearListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The home tab's nearby list (/make/SayuNearListFragment): its first load lists the server's users. */
@RunWith(RobolectricTestRunner.class)
public class SayuNearListTest {

  @Test
  public void nearbyListLoadsTheUsers() throws Exception {
    Screen screen = new Screen();
    screen.server.addUser("13800000001");
    Fragment tab = (Fragment) ARouter.getInstance().build("/make/SayuNearListFragment").navigation();
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    tab.setUserVisibleHint(true);
    screen.settle();
    RecyclerView list = tab.getView().findViewById(R.id.user_list_rv);
    for (int i = 0; i < 20 && ((SayuListAdapter) list.getAdapter()).getData().isEmpty(); i++) screen.settle();
    assertEquals("100001", ((SayuListAdapter) list.getAdapter()).getData().get(0).getUid());
  }

  @Test
  public void aRefreshOfTheHomeTabKeepsTheFilters() throws Exception {
    Screen screen = new Screen();
    // as the home tab builds its nearby page
    SayuNearListFragment tab = (SayuNearListFragment) navigation.ChannelBilling.newTabFragment(-5, 0, "18");
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    tab.setUserVisibleHint(true);
    screen.settle();
    // as the home tab's pull sends it
    RxBus.getDefault().post(new SayuIndexRefreshEvent(tab.screenId));
    screen.settle();
    assertEquals("18", tab.mFilters);
  }
}
