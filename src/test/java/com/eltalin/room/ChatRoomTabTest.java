package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.eltalin.room.activity.ChatRoomActivity;
import com.eltalin.room.fragment.ChatRoomContentFragment;
import com.eltalin.room.fragment.ChatRoomGuessDrawFragment;
import com.eltalin.room.fragment.ChatRoomKtvFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The main page's chat room tab (/meet/ChatroomFragment): the server's room types as pages, the recommended rooms, the own room entered. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTabTest {

  @Test
  public void tabListsTheServersRoomsAndEntersTheOwnRoom() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "主持人");
    String own = screen.server.addRoom("7", "Radio 7", 1, "交友", null);
    screen.server.addRoom("8", "Tea time", 2, "陪伴", null);
    Fragment tab = RoomTests.openTab(screen);

    ViewPager pager = tab.getView().findViewById(R.id.viewPager);
    assertEquals(5, pager.getAdapter().getCount());
    Fragment recommended = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    assertTrue(recommended instanceof com.eltalin.room.fragment.RecommendRoomFragment);
    View page = recommended.getView();
    assertEquals("Radio 7", ((TextView) page.findViewById(R.id.ellipsizeTextView)).getText().toString());
    assertEquals("Tea time", ((TextView) page.findViewById(R.id.ellipsizeTextView2)).getText().toString());

    tab.getView().findViewById(R.id.iv_chat_room_my_room).performClick();
    screen.settle();
    assertTrue(screen.server.roomMembers.get(own).contains("7"));
  }

  /** On the phone's screen the search, my-room and settings buttons carry words, and the room pages take most of the screen. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void theTabsButtonsShowAndTheRoomPagesTakeTheScreen() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "访客");
    View tab = RoomTests.openTab(screen).getView();
    for (int id : new int[] {R.id.iv_chat_room_search, R.id.iv_chat_room_my_room, R.id.iv_chat_room_setting}) {
      TextView button = tab.findViewById(id);
      assertTrue(button.getText().length() > 0 && Screen.inWindow(button));
    }
    View pager = tab.findViewById(R.id.viewPager);
    assertTrue(pager.getHeight() > pager.getRootView().getHeight() * 3 / 4);
  }

  @Test
  public void theStartDatasVoiceKtvAndGuessAndDrawRoomsOpenTheVoiceRoomFromTheTab() throws Exception {
    Screen screen = new Screen();
    screen.server.withStartData();
    RoomTests.signIn(screen.server, 7, "访客");
    Fragment tab = RoomTests.openTab(screen);
    ViewPager pager = tab.getView().findViewById(R.id.viewPager);
    View recommended = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    int[] covers = {R.id.riv_1, R.id.riv_2, R.id.riv_3};
    Class<?>[] pages = {ChatRoomContentFragment.class, ChatRoomKtvFragment.class, ChatRoomGuessDrawFragment.class};
    for (int i = 0; i < covers.length; i++) {
      recommended.findViewById(covers[i]).performClick();
      screen.settle();
      assertTrue(screen.text(), screen.activity() instanceof ChatRoomActivity);
      assertTrue(pages[i].isInstance(((ChatRoomActivity) screen.activity()).currentFragment));
      screen.tap("iv_exit_room").tap("离开");
    }
  }
}
