package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.eltalin.base.network.entity.chatroom.GameRoomResponse;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.widget.chatroom.EnterRoomFullScreenAnimView;
import com.eltalin.room.activity.GameRoomActivity;
import com.eltalin.room.adapter.GameRoomListAdapter;
import com.eltalin.room.adapter.GameRoomSeatAdapter;
import eventbus.AppEvent;
import io.agora.rtc2.standin.DeviceRtcEngine;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.AppServer;
import start.Screen;
import wd.MicStateHolder;

/** A game room (room type 5) of the chat room tab's game page opens through RoomRouter as /room/GameRoomActivity: its name, its seats with the players' game state from the server; a seat taken opens the mic on the Agora stand-in; a member's mic application reaches the queue; another member's chat line shows; a gift is sent to a seat; minimizing keeps the user in the room, whose card opens it again. */
@RunWith(RobolectricTestRunner.class)
public class GameRoomTest {

  @Test
  public void aGameRoomOfTheTabShowsItsSeatsAndTheGameStateAndASeatIsTaken() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "小雨");
    RoomTests.loadConfig(screen);
    screen.server.users.get("7").put("assetsDiamond", 100);
    Map<String, Object> host = new LinkedHashMap<>();
    host.put("userName", "Host");
    screen.server.users.put("8", host);
    String room = screen.server.addRoom("8", "Undercover night", 1, "游戏", null);
    screen.server.rooms.get(room).put("roomtype", AppServer.GAME_ROOM);
    screen.server.rooms.get(room).put("gameState", 4); // a round is being played
    String[] seats = new String[8];
    Arrays.fill(seats, "0");
    seats[0] = "8";
    screen.server.roomSeats.put(room, seats);

    Fragment tab = RoomTests.openTab(screen);
    ViewPager pager = tab.getView().findViewById(R.id.viewPager);
    pager.setCurrentItem(4); // 游戏
    screen.settle();
    Fragment games = (Fragment) pager.getAdapter().instantiateItem(pager, 4);
    RecyclerView gameRooms = games.getView().findViewById(R.id.list_rv);
    assertEquals(1, gameRooms.getAdapter().getItemCount());
    gameRooms.findViewHolderForAdapterPosition(0).itemView.performClick();
    screen.settle();
    GameRoomActivity activity = (GameRoomActivity) screen.activity();
    assertTrue(screen.text(), screen.text().contains("Undercover night"));
    DeviceRtcEngine engine = (DeviceRtcEngine) MicStateHolder.rtcEngine;
    assertEquals(room, engine.getChannel());

    RecyclerView seatList = activity.findViewById(R.id.rv_seat);
    GameRoomSeatAdapter adapter = (GameRoomSeatAdapter) seatList.getAdapter();
    assertEquals(8, adapter.getItemCount());
    View hostSeat = seatList.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("Host", ((TextView) hostSeat.findViewById(R.id.tv_nick_name)).getText().toString());
    assertEquals(View.VISIBLE, ((View) hostSeat.findViewById(R.id.tv_nick_name).getParent()).getVisibility()); // no seat swap open
    assertTrue(hostSeat.findViewById(R.id.tv_seat_exchange).getVisibility() != View.VISIBLE);
    ImageView state = hostSeat.findViewById(R.id.iv_ready_status);
    assertEquals(View.VISIBLE, state.getVisibility());
    assertEquals(R.mipmap.icon_game_playing, shadowOf(state.getDrawable()).getCreatedFromResId());

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    screen.tap("tv_mic_list_status"); // a member applies for a seat: the owner's queue has the member
    assertEquals(Arrays.asList("7"), screen.server.roomQueues.get(room + ":2"));
    seatList.findViewHolderForAdapterPosition(1).itemView.performClick();
    screen.settle();
    assertEquals("7", screen.server.roomSeats.get(room)[1]);
    assertEquals("7", adapter.getData().get(1).getUid());
    assertEquals(100, engine.getRecordingVolume()); // on the seat the mic is open
    screen.tap("iv_my_mic");
    assertEquals(0, engine.getRecordingVolume());

    // a gift to the host: its receiver 1麦 is tapped in the panel, then a gift's picture
    screen.tap("iv_gift").tap("1麦").tap("gift_item_image").tap("gift_footer_send");
    assertEquals("8", giftmanager.GiftBalanceManager.getInstance().getSendTargets().get(0).getUid());
    assertEquals(90.0, giftmanager.GiftBalanceManager.getInstance().getDiamondBalance(), 0.001);
    for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
      if (f instanceof com.eltalin.room.gift.GiftDialogFragment) ((com.eltalin.room.gift.GiftDialogFragment) f).dismiss(); // the panel closed
    }
    screen.settle();

    io.rong.message.TextMessage ready = io.rong.message.TextMessage.obtain("准备好了吗");
    ready.setExtra("{\"uid\":\"8\",\"name\":\"Host\"}"); // the sender's card, as the member's app sends it
    RoomTests.fromMember(screen, room, "8", ready);
    com.eltalin.room.adapter.ChatRoomMsgAdapter messages = (com.eltalin.room.adapter.ChatRoomMsgAdapter) ((RecyclerView) activity.findViewById(R.id.rv_chat_room_msg)).getAdapter();
    assertEquals("准备好了吗", messages.getData().get(messages.getItemCount() - 1).getContent()); // another member's line

    screen.tap("iv_exit").tap("最小化"); // the room's screen closes, the user stays in the room
    assertTrue(activity.isFinishing());
    assertTrue(screen.server.roomMembers.get(room).contains("7"));
    assertEquals(room, engine.getChannel());
    gameRooms.findViewHolderForAdapterPosition(0).itemView.performClick(); // entered again from its card
    screen.settle();
    assertTrue(screen.activity() instanceof GameRoomActivity && screen.activity() != activity);
  }

  /** On the phone's screen: the room's title, 退出, a seat's name and the input bar with 发送 inside the window; a text is sent with 发送, 收起 closes the input and 聊天 opens it again; 退出 and 离开 leave. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp")
  public void theRoomsBarsLieOnThePhoneScreenAndATextIsSent() throws Exception {
    Screen screen = enterHallAsMember();
    GameRoomActivity activity = (GameRoomActivity) screen.activity();
    View seatName = ((RecyclerView) activity.findViewById(R.id.rv_seat)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nick_name);
    for (View v : new View[] {activity.findViewById(R.id.tv_chatroom_name), activity.findViewById(R.id.iv_exit), seatName, activity.findViewById(R.id.chatroom_msg_edit),
        activity.findViewById(R.id.chatroom_msg_sendbutton), activity.findViewById(R.id.tv_mic_list_status)}) {
      assertTrue(screen.text(), Screen.inWindow(v) && (((TextView) v).getText().length() > 0 || ((TextView) v).getHint() != null)); // in the window, with a word
    }
    screen.type("chatroom_msg_edit", "大家好").tap("chatroom_msg_sendbutton");
    com.eltalin.room.adapter.ChatRoomMsgAdapter messages = (com.eltalin.room.adapter.ChatRoomMsgAdapter) ((RecyclerView) activity.findViewById(R.id.rv_chat_room_msg)).getAdapter();
    for (int i = 0; i < 50 && !"大家好".equals(messages.getData().get(messages.getItemCount() - 1).getContent()); i++) screen.settle();
    assertEquals("大家好", messages.getData().get(messages.getItemCount() - 1).getContent());
    screen.tap("view_out"); // 收起
    assertTrue(!activity.findViewById(R.id.chatroom_msg_edit).isShown() && activity.findViewById(R.id.rv_chat_room_msg).isShown());
    screen.tap("ll_chatroom_chat"); // 聊天
    assertTrue(Screen.inWindow(activity.findViewById(R.id.chatroom_msg_sendbutton)) && activity.findViewById(R.id.rv_chat_room_msg).isShown());
    screen.tap("iv_exit").tap("离开");
    assertTrue(activity.isFinishing());
  }

  /** The game page's room merged again with a new name: its row reads the new name. */
  @Test
  public void aMergedRoomsRowReadsItsNewName() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "小雨");
    String room = screen.server.addRoom("8", "Undercover night", 1, "游戏", null);
    screen.server.rooms.get(room).put("roomtype", AppServer.GAME_ROOM);
    ViewPager pager = RoomTests.openTab(screen).getView().findViewById(R.id.viewPager);
    pager.setCurrentItem(4); // 游戏
    screen.settle();
    RecyclerView gameRooms = ((Fragment) pager.getAdapter().instantiateItem(pager, 4)).getView().findViewById(R.id.list_rv);
    GameRoomResponse renamed = new GameRoomResponse();
    renamed.setRoomId(room);
    renamed.setRoomName("Werewolf night");
    ((GameRoomListAdapter) gameRooms.getAdapter()).mergeData(new ArrayList<>(List.of(renamed)));
    screen.settle();
    assertEquals("Werewolf night", ((TextView) gameRooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recommend_name_tv)).getText().toString());
  }

  /** A game room matched and entered; the owner's seat sheet in it: a seated member's mic and chat banned, an empty seat locked (the server keeps each). */
  @Test
  public void theOwnerBansASeatedMembersMicAndChatAndLocksASeat() throws Exception {
    Screen screen = new Screen();
    String room = RoomTests.hostWithGuest(screen, "Host", "Undercover night"); // the owner 7, the member 8 (小雨)
    screen.server.rooms.get(room).put("roomtype", AppServer.GAME_ROOM);
    screen.server.roomSeats.put(room, new String[] {"0", "8", "0", "0", "0", "0", "0", "0"});
    navigation.RoomRouter.setRoomMode(0); // a game of the home page's make-friends block: a game room with a free seat matched
    screen.settle();
    RecyclerView seatList = screen.activity().findViewById(R.id.rv_seat);
    seatList.findViewHolderForAdapterPosition(1).itemView.performClick();
    screen.settle().tap("tv_action_mute");
    assertEquals(true, screen.server.seatPermissions.get(room + ":1").get("closeSpeak"));
    seatList.findViewHolderForAdapterPosition(1).itemView.performClick();
    screen.settle().tap("tv_action_speak_forbid");
    assertEquals(Arrays.asList("8"), screen.server.roomMutes.get(room));
    seatList.findViewHolderForAdapterPosition(2).itemView.performClick();
    screen.settle().tap("tv_action_disable_sit");
    assertEquals(true, screen.server.seatPermissions.get(room + ":2").get("seatBlocked"));
  }

  /** A member applies for a seat from their phone; the owner opens the applications from the game room's 申请队列 and taps 同意: the member takes the boss seat, the queue is empty. */
  @Test
  public void theOwnerAcceptsAMicApplication() throws Exception {
    Screen screen = new Screen();
    String room = RoomTests.hostWithGuest(screen, "Host", "Undercover night"); // the owner 7, the member 8 (小雨)
    screen.server.rooms.get(room).put("roomtype", AppServer.GAME_ROOM);
    navigation.RoomRouter.setRoomMode(0);
    screen.settle();
    RoomTests.fromPhoneOf(screen, 8, "api/chatRoom/lineUpOnSeat", "{\"roomId\":\"" + room + "\",\"seatType\":2,\"type\":1}");
    screen.tap("tv_mic_list_status");
    for (int i = 0; i < 20 && !screen.text().contains("小雨"); i++) screen.settle();
    View agree = screen.dialog().getWindow().getDecorView().findViewById(R.id.tv_agree);
    assertTrue(Screen.inWindow(agree) && Screen.inWindow(screen.dialog().getWindow().getDecorView().findViewById(R.id.tv_refuse)));
    screen.tap("同意");
    for (int i = 0; i < 20 && !"8".equals(screen.server.roomSeats.get(room)[7]); i++) screen.settle();
    assertEquals("8", screen.server.roomSeats.get(room)[7]);
    assertTrue(screen.server.roomQueues.get(room + ":2").isEmpty());
  }

  /** An empty seat's label (1号麦) reads on the seat row. */
  @Test
  public void anEmptySeatsLabelReads() throws Exception {
    Screen screen = enterHallAsMember();
    TextView label = ((RecyclerView) screen.activity().findViewById(R.id.rv_seat)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nick_name);
    assertEquals("1号麦", label.getText().toString());
    assertTrue(com.eltalin.mine.MineTests.readsOnOpaque(label));
  }

  /** A game room without an entry red bag is minimized from 退出: its screen closes, the user stays in the room. */
  @Test
  public void aRoomWithoutAnEntryRedBagIsMinimized() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "小雨");
    screen.server.users.put("8", new LinkedHashMap<>(Map.of("userName", "Host")));
    String room = screen.server.addRoom("8", "游戏大厅", 1, "游戏", null);
    screen.server.rooms.get(room).put("roomtype", AppServer.GAME_ROOM);
    screen.server.rooms.get(room).put("enterRoomRedbagConfig", null);
    navigation.RoomRouter.setCurrentRoom(room);
    for (int i = 0; i < 50 && !(screen.activity() instanceof GameRoomActivity); i++) screen.settle();
    GameRoomActivity activity = (GameRoomActivity) screen.activity();
    screen.tap("iv_exit").tap("最小化");
    assertTrue(activity.isFinishing());
    assertTrue(screen.server.roomMembers.get(room).contains("7"));
  }

  /** Two members' mounts reach the room and the user leaves (离开) while the first is still loading: after leaving no further mount plays. */
  @Test
  public void noMountPlaysAfterTheRoomIsLeft() throws Exception {
    Screen screen = enterHallAsMember();
    GameRoomActivity activity = (GameRoomActivity) screen.activity();
    screen.tap("iv_exit");
    for (String car : new String[] {"car1", "car2"}) {
      Bundle data = new Bundle();
      data.putSerializable("data_chat_room_mounts", new MountsInfo(1, "https://cdn.example.com/" + car + ".svga", "驾到", null));
      activity.onBusEvent(new AppEvent("chat_room_mounts", data)); // as the app's bus hands it: the first starts loading, the second waits
    }
    ViewGroup mounts = activity.findViewById(R.id.fl_enter_room_mounts);
    List<View> played = new ArrayList<>();
    mounts.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
      @Override
      public void onChildViewAdded(View parent, View child) {
        played.add(child);
      }

      @Override
      public void onChildViewRemoved(View parent, View child) {
      }
    });
    screen.tap("离开");
    assertTrue(activity.isDestroyed());
    assertEquals(0, played.size());
  }

  /** A mount without an animation address reaches the room before another member's: it is passed over, the next one plays and the view empties after it. */
  @Test
  public void aMountThatDoesNotLoadLetsTheNextOnePlay() throws Exception {
    Screen screen = enterHallAsMember();
    GameRoomActivity activity = (GameRoomActivity) screen.activity();
    for (String url : new String[] {"", "https://cdn.example.com/car2.svga"}) {
      Bundle data = new Bundle();
      data.putSerializable("data_chat_room_mounts", new MountsInfo(1, url, "驾到", null));
      activity.onBusEvent(new AppEvent("chat_room_mounts", data));
    }
    screen.settle();
    EnterRoomFullScreenAnimView mounts = activity.findViewById(R.id.fl_enter_room_mounts);
    assertFalse(mounts.isPlaying());
    assertEquals(View.GONE, mounts.getVisibility());
  }

  /** 小雨 (7) enters Host's game room 游戏大厅 as a member. */
  private static Screen enterHallAsMember() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "小雨");
    screen.server.users.put("8", new LinkedHashMap<>(Map.of("userName", "Host")));
    String room = screen.server.addRoom("8", "游戏大厅", 1, "游戏", null);
    screen.server.rooms.get(room).put("roomtype", AppServer.GAME_ROOM);
    navigation.RoomRouter.setCurrentRoom(room);
    for (int i = 0; i < 50 && !(screen.activity() instanceof GameRoomActivity); i++) screen.settle();
    return screen;
  }
}
