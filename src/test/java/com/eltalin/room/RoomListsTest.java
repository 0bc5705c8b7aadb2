package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.network.entity.chatroom.ChatRoomRankUserInfo;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineInfo;
import com.eltalin.room.dialog.ChatRoomMemberDialog;
import com.eltalin.room.dialog.ChatRoomMicQueueListDialog;
import com.eltalin.room.dialog.ChatRoomRankingDialog;
import com.eltalin.room.fragment.ChatRoomMemberOnlineFragment;
import com.eltalin.room.fragment.ChatRoomQueueListFragment;
import com.eltalin.room.fragment.ChatRoomRankItemFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import navigation.ChatRoomNavigator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** A room's member list, its rankings and its mic queue, as the room screen opens them (ChatRoomNavigator), with the server stand-in's users. */
@RunWith(RobolectricTestRunner.class)
public class RoomListsTest {

  @Test
  public void membersAndContributionsListTheRoomsUsers() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "主持人");
    Map<String, Object> guest = new LinkedHashMap<>();
    guest.put("userName", "小雨");
    screen.server.users.put("8", guest);
    String room = screen.server.addRoom("7", "Radio 7", 1, "交友", null);
    screen.server.roomMembers.get(room).add("8");
    screen.server.roomMembers.get(room).add("7");
    Map<String, Object> gift = new LinkedHashMap<>();
    gift.put("uid", "8");
    gift.put("incomeUid", "7");
    gift.put("worth", 10);
    gift.put("num", 2);
    screen.server.sentGifts.add(gift);
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);

    ChatRoomNavigator.getInstance().showOnlineUsers(host, room, 0, "");
    screen.settle();
    ChatRoomMemberDialog members = (ChatRoomMemberDialog) host.getSupportFragmentManager().findFragmentByTag(ChatRoomMemberDialog.class.getName());
    List<ChatRoomMemberOnlineInfo> online = listed(screen, members, ChatRoomMemberOnlineFragment.class);
    assertEquals(2, online.size());
    assertEquals("主持人", online.get(0).getNickName());
    assertEquals("小雨", online.get(1).getNickName());
    members.dismissAllowingStateLoss();

    ChatRoomNavigator.getInstance().showHotList(host, room);
    screen.settle();
    ChatRoomRankingDialog ranking = (ChatRoomRankingDialog) host.getSupportFragmentManager().findFragmentByTag(ChatRoomRankingDialog.class.getName());
    List<ChatRoomRankUserInfo> contributions = listed(screen, ranking, ChatRoomRankItemFragment.class);
    assertEquals(1, contributions.size());
    assertEquals("小雨", contributions.get(0).getNickName());
    assertEquals(20, contributions.get(0).getCharmNum());
  }

  @Test
  public void aQueuedUserIsTakenOntoTheBossSeat() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "主持人");
    Map<String, Object> guest = new LinkedHashMap<>();
    guest.put("userName", "小雨");
    screen.server.users.put("8", guest);
    String room = screen.server.addRoom("7", "Radio 7", 1, "交友", null);
    screen.server.roomQueues.put(room + ":2", new ArrayList<>(Arrays.asList("8")));
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);

    ChatRoomNavigator.getInstance().showQueueListDialog(host, room, (byte) 0);
    screen.settle();
    Fragment queues = host.getSupportFragmentManager().findFragmentByTag(ChatRoomMicQueueListDialog.class.getName());
    RecyclerView list = find(queues.getChildFragmentManager().getFragments(), ChatRoomQueueListFragment.class).getView().findViewById(R.id.user_list_rv);
    for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 0; i++) screen.settle();
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 1280);
    assertEquals("小雨", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    list.getChildAt(0).findViewById(R.id.tv_agree).performClick();
    for (int i = 0; i < 20 && !"8".equals(screen.server.roomSeats.getOrDefault(room, new String[8])[7]); i++) screen.settle();
    assertEquals("8", screen.server.roomSeats.get(room)[7]);
    assertTrue(screen.server.roomQueues.get(room + ":2").isEmpty());
  }

  /** The data of the list of the first page of that kind inside the dialog (its pages and their pages), once loaded. */
  @SuppressWarnings("unchecked")
  private static <T> List<T> listed(Screen screen, Fragment dialog, Class<? extends Fragment> page) {
    Fragment found = find(dialog.getChildFragmentManager().getFragments(), page);
    assertTrue("no " + page.getSimpleName(), found != null);
    RecyclerView list = found.getView().findViewById(found instanceof ChatRoomMemberOnlineFragment ? R.id.user_list_rv : R.id.list_rv);
    List<T> data = ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    for (int i = 0; i < 20 && data.isEmpty(); i++) {
      screen.settle();
      data = ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }
    return data;
  }

  private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> page) {
    for (Fragment f : fragments) {
      if (page.isInstance(f) && f.getView() != null) return f;
      Fragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), page) : null;
      if (inner != null) return inner;
    }
    return null;
  }
}
