package com.eltalin.sayu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.account.AccountTests;
import com.eltalin.message.MessageListFragment;
import com.eltalin.mine.MineFragment;
import com.eltalin.sayu.chat.fragment.SayuListFragment;
import common.EnvironmentCheck;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** A new user's start against the server stand-in with its start data: the main page's lists show rows. */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // the main page's first start in the process first
public class StartDataTest {

  @Test
  public void aNewUserSeesTheOtherUsersWithGenderAndAgeAndTheListsHaveHeight() throws Exception {
    Screen screen = new Screen();
    screen.server.withStartData();
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, "13900000001");
    screen.launch();
    FragmentActivity main = (FragmentActivity) screen.activity();
    RecyclerView cards = find(main.getSupportFragmentManager().getFragments(), SayuListFragment.class).getView().findViewById(R.id.list_rv);
    for (int i = 0; i < 20 && cards.getChildCount() == 0; i++) screen.settle();
    assertEquals(4, ((com.eltalin.sayu.chat.adapter.SayuListAdapter) cards.getAdapter()).getData().size());
    assertTrue(cards.getHeight() > 0);
    assertEquals("小雨", ((TextView) cards.getChildAt(0).findViewById(R.id.nick_name_tv)).getText().toString());
    assertEquals("♀22", ((TextView) cards.getChildAt(0).findViewById(R.id.gender_age_view)).getText().toString());

    View conversations = find(main.getSupportFragmentManager().getFragments(), MessageListFragment.class).getView().findViewById(R.id.rc_conversation_list);
    assertTrue(conversations.getHeight() > 0);
    View mine = find(main.getSupportFragmentManager().getFragments(), MineFragment.class).getView();
    RecyclerView topMenu = mine.findViewById(R.id.rv_menu_top);
    RecyclerView menu = mine.findViewById(R.id.mine_item_rv);
    assertTrue(topMenu.getChildCount() > 0 && topMenu.getHeight() > 0);
    assertTrue(menu.getChildCount() > 0 && menu.getHeight() > 0);
  }

  /** The home tab's rankings: the charm board lists every ranked user of the start, the first in its header. */
  @Test
  public void theRankingsListEveryRankedUser() throws Exception {
    Screen screen = SayuListTest.signedIn();
    screen.server.withStartData();
    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/sayu/SayuTopListActivity").navigation(); // as the home tab's ranking button
    String board = screen.settle().text();
    for (String name : new String[] {"小雨", "小鹿", "阿哲", "木木"}) assertTrue(board, board.contains(name));
  }

  private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
    for (Fragment f : fragments) {
      if (type.isInstance(f)) return type.cast(f);
      T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
      if (inner != null) return inner;
    }
    return null;
  }
}
