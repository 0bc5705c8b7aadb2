package com.eltalin.sayu;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.UserSession;
import com.eltalin.sayu.chat.adapter.SayuListAdapter;
import com.eltalin.sayu.search.SearchSayuActivity;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The home tab's search and filter screen (/search/SearchSayuActivity), opened from its search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchSayuTest {

  /** The search button's filter screen: its gender choice (the first other than the user's own) reloads the list with it. */
  @Test
  public void theSearchScreensFilterReloadsTheList() throws Exception {
    Screen screen = SayuListTest.signedIn();
    screen.server.users.get(UserSession.getUid()).put("gender", 1);
    screen.server.addUser("13800000002").put("gender", 1);
    screen.server.addUser("13800000003").put("gender", 2);
    Map<String, Object> gender = new LinkedHashMap<>();
    gender.put("name", "性别");
    gender.put("type", 2);
    gender.put("itemList", List.of(item(21, "男", "1"), item(22, "女", "2")));
    screen.server.filterGroups.add(gender);
    RecyclerView list = SayuListTest.homeList(screen);
    assertEquals(2, ((SayuListAdapter) list.getAdapter()).getData().size());
    screen.activity().findViewById(R.id.img_search).performClick();
    screen.settle();
    assertEquals(SearchSayuActivity.class, screen.activity().getClass());
    screen.activity().findViewById(R.id.submit_tv).performClick();
    screen.settle();
    assertEquals(1, ((SayuListAdapter) list.getAdapter()).getData().size());
    assertEquals("100003", ((SayuListAdapter) list.getAdapter()).getData().get(0).getUid());
  }

  private static Map<String, Object> item(int id, String name, String express) {
    Map<String, Object> item = new LinkedHashMap<>();
    item.put("id", id);
    item.put("name", name);
    item.put("express", express);
    return item;
  }
}
