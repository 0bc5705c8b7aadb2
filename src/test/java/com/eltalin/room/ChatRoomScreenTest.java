package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltalin.room.activity.ChatRoomActivity;
import com.eltalin.room.fragment.ChatRoomContentFragment;
import io.agora.rtc2.Constants;
import io.agora.rtc2.standin.DeviceRtcEngine;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;
import wd.MicStateHolder;

/** The voice room screen (/room/ChatRoomActivity) of a joined room: its seats from the server, every request it sends answered, a seat and its mic over the RTC stand-in, a chat line through the IM stand-in, leaving. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomScreenTest {

  @Test
  public void aSeatItsMicAndAChatLineThenLeaving() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "小雨");
    Map<String, Object> host = new LinkedHashMap<>();
    host.put("userName", "主播");
    screen.server.users.put("8", host);
    String room = screen.server.addRoom("8", "深夜电台", 1, "交友", null);
    RoomTests.enterVoiceRoom(screen, room);
    ChatRoomActivity activity = (ChatRoomActivity) screen.activity();
    assertTrue(activity.currentFragment instanceof ChatRoomContentFragment);
    ChatRoomContentFragment fragment = (ChatRoomContentFragment) activity.currentFragment;
    DeviceRtcEngine engine = (DeviceRtcEngine) MicStateHolder.rtcEngine;
    assertEquals(room, engine.getChannel());
    assertEquals(8, fragment.seatAdapter.getData().size());
    assertTrue(screen.server.roomMembers.get(room).contains("7"));
    assertFalse(screen.server.requests().stream().anyMatch(path -> org.robolectric.shadows.ShadowToast.showedToast("no such API: " + path)));

    screen.tap("tv_apply_queue");
    assertEquals("7", screen.server.roomSeats.get(room)[0]);
    assertEquals("7", fragment.seatAdapter.getData().get(0).getUid());
    assertEquals(Constants.CLIENT_ROLE_BROADCASTER, engine.getClientRole());
    screen.tap("tv_mic");
    assertFalse(engine.isLocalAudioMuted());
    assertTrue(screen.text().contains("麦已开"));
    screen.tap("tv_mic");
    assertTrue(engine.isLocalAudioMuted());

    screen.type("chatroom_msg_edit", "大家好");
    screen.tap("chatroom_msg_sendbutton");
    assertEquals("大家好", fragment.msgAdapter.getData().get(fragment.msgAdapter.getItemCount() - 1).getContent());

    screen.tap("iv_exit_room"); // no online-time task left: the plain confirmation
    screen.tap("离开");
    assertFalse(screen.server.roomMembers.get(room).contains("7"));
    assertEquals("0", screen.server.roomSeats.get(room)[0]);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void theHeadlineOfAnotherUserThenGrabbedThroughTheDialog() throws Exception {
    Screen screen = new Screen();
    String room = RoomTests.guestOfHost(screen, "深夜电台");
    screen.server.headline.putAll(Map.of("uid", "9", "nickName", "阿星", "content", "今晚一起唱歌", "amount", 100));
    RoomTests.enterVoiceRoom(screen, room);
    android.view.View view = screen.activity().findViewById(R.id.hl_head_line);
    android.widget.TextView name = view.findViewById(R.id.tv_nickname), content = view.findViewById(R.id.tv_content);
    assertTrue(view.isShown());
    assertEquals("阿星 今晚一起唱歌", name.getText() + " " + content.getText());

    screen.tap("iv_grab");
    assertTrue(screen.text().contains("[dialog]"));
    screen.type("et_input", "我也唱一首");
    screen.tap("tv_send");
    assertEquals("7", screen.server.headline.get("uid"));
    assertFalse(screen.text().contains("[dialog]"));
    assertEquals("小雨 我也唱一首", name.getText() + " " + content.getText());
  }
  /** On the screen: below the seats the headline (its holder's avatar drawn) and the chat (as the start shows 深夜电台); 退出, 发送, 人气 and 宝盒 inside the window, no idle gift-combo picture over them. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp") // a phone's screen
  public void theChatAndTheHeadlineLieOnTheScreen() throws Exception {
    Screen screen = new Screen();
    String room = RoomTests.guestOfHost(screen, "深夜电台");
    screen.server.headline.putAll(Map.of("uid", "8", "nickName", "主播", "content", "今晚一起唱歌", "amount", 100));
    RoomTests.enterVoiceRoom(screen, room);
    android.graphics.Rect seats = shown(screen.activity().findViewById(R.id.rv_seat)), headline = shown(screen.activity().findViewById(R.id.hl_head_line));
    android.graphics.Rect chat = shown(screen.activity().findViewById(R.id.rv_chat_room_msg));
    assertTrue(headline + " " + chat, headline.height() > 0 && headline.top >= seats.bottom && chat.height() > 0 && chat.top > headline.top);
    android.widget.ImageView avatar = screen.activity().findViewById(R.id.riv_avatar); // the holder's, with no picture address
    assertTrue(avatar.getDrawable() != null || avatar.getBackground() != null);
    android.view.View combo = screen.activity().findViewById(R.id.view_self_send_gift);
    for (int id : new int[] {R.id.iv_exit_room, R.id.chatroom_msg_sendbutton, R.id.ll_hot_human, R.id.ll_box_gift_value}) {
      android.view.View control = screen.activity().findViewById(id);
      assertTrue(Screen.inWindow(control) && !pictureOver(combo, shown(control)));
    }
  }

  /** Once the chat is full, the newest line is in view after each send (the list scrolls to it, not to the line before it). */
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void theNewestLineIsInViewAfterEachSend() throws Exception {
    Screen screen = new Screen();
    RoomTests.enterVoiceRoom(screen, RoomTests.guestOfHost(screen, "深夜电台"));
    com.eltalin.room.fragment.ChatRoomBaseFragment fragment = ((ChatRoomActivity) screen.activity()).currentFragment;
    for (int i = 1; i <= 8; i++) {
      screen.type("chatroom_msg_edit", "第" + i + "行").tap("chatroom_msg_sendbutton");
      int last = fragment.msgAdapter.getItemCount() - 1;
      for (int t = 0; t < 10 && fragment.mainLayoutManager.findLastCompletelyVisibleItemPosition() != last; t++) screen.settle();
      assertEquals("第" + i + "行", last, fragment.mainLayoutManager.findLastCompletelyVisibleItemPosition());
    }
  }

  /** A throne notice (kind 22) meant for the user reads its text on its chat line. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void aThroneNoticeReadsItsTextInTheChat() throws Exception {
    Screen screen = new Screen();
    String room = RoomTests.guestOfHost(screen, "深夜电台");
    RoomTests.enterVoiceRoom(screen, room);
    com.eltalin.message.custom.ChatRoomNoticeMessageContent throne = new com.eltalin.message.custom.ChatRoomNoticeMessageContent();
    throne.setType(22);
    throne.setData("{\"msg\":\"阿星登上了王座\",\"fontColor\":\"#FFD700\",\"uid\":\"9\",\"uidArr\":[\"7\"]}");
    RoomTests.fromMember(screen, room, "9", throne);
    androidx.recyclerview.widget.RecyclerView list = screen.activity().findViewById(R.id.rv_chat_room_msg);
    android.widget.TextView line = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.tv_system_msg);
    assertTrue(line.isShown() && line.getText().toString().contains("阿星登上了王座"));
  }

  /** 在线 counts the room's members (the user and 小雨) and the member strip shows each one's avatar. */
  @Test
  public void theOnlineCountAndTheMemberStripShowTheRoomsMembers() throws Exception {
    Screen screen = new Screen();
    RoomTests.enterVoiceRoom(screen, RoomTests.hostWithGuest(screen, "主播", "深夜电台")); // the user 7 and 小雨 (8)
    assertEquals("2", ((android.widget.TextView) screen.activity().findViewById(R.id.tv_people_number)).getText().toString());
    androidx.recyclerview.widget.RecyclerView strip = screen.activity().findViewById(R.id.rl_member_list);
    assertEquals(2, strip.getChildCount());
    android.view.View avatar = strip.getChildAt(1).findViewById(R.id.riv_photo);
    assertTrue(avatar.getHeight() > 0 && avatar.getBackground() != null);
  }

  /** Another member's entry line shows once, and the chat goes on (his next line, the user's own). */
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void aMembersEntryLineShowsOnceAndTheChatGoesOn() throws Exception {
    Screen screen = new Screen();
    String room = RoomTests.guestOfHost(screen, "深夜電臺");
    RoomTests.enterVoiceRoom(screen, room);
    ChatRoomContentFragment fragment = (ChatRoomContentFragment) ((ChatRoomActivity) screen.activity()).currentFragment;
    io.rong.message.TextMessage entry = io.rong.message.TextMessage.obtain("阿星 进入了房间");
    entry.setExtra("{\"messageType\":4,\"enter\":true,\"uid\":\"9\",\"name\":\"阿星\",\"gender\":1,\"charmsGrade\":1}");
    RoomTests.fromMember(screen, room, "9", entry);
    io.rong.message.TextMessage text = io.rong.message.TextMessage.obtain("大家好");
    text.setExtra("{\"uid\":\"9\",\"name\":\"阿星\"}");
    RoomTests.fromMember(screen, room, "9", text);
    screen.type("chatroom_msg_edit", "欢迎").tap("chatroom_msg_sendbutton");
    for (int i = 0; i < 10 && !screen.text().contains("欢迎"); i++) screen.settle();
    String shown = screen.text();
    assertTrue(shown, shown.contains("大家好") && shown.contains("欢迎"));
    assertEquals(shown, 1, shown.split("阿星 进入了房间", -1).length - 1);
    assertEquals(1, fragment.msgAdapter.getData().stream().filter(m -> m.getChatRoomChatMessage() != null && m.getChatRoomChatMessage().isEnter()).count());
  }

  /** Another member's entry counts him once in 在线: the user, 小雨 and 阿星 make 3. */
  @Test
  public void anEntrantCountsOnceInTheOnlineCount() throws Exception {
    Screen screen = new Screen();
    String room = RoomTests.hostWithGuest(screen, "主播", "深夜电台");
    RoomTests.enterVoiceRoom(screen, room);
    io.rong.message.TextMessage entry = io.rong.message.TextMessage.obtain("阿星 进入了房间");
    entry.setExtra("{\"messageType\":4,\"enter\":true,\"uid\":\"9\",\"name\":\"阿星\",\"gender\":1,\"charmsGrade\":1}");
    RoomTests.fromMember(screen, room, "9", entry);
    assertEquals("3", ((android.widget.TextView) screen.activity().findViewById(R.id.tv_people_number)).getText().toString());
  }

  /** A noble's room notice that the server filters out for this app (filterVersion 416) is left out, and the chat goes on. */
  @Test
  public void aNobleNoticeFilteredForThisAppIsLeftOutAndTheChatGoesOn() throws Exception {
    Screen screen = new Screen();
    String room = RoomTests.guestOfHost(screen, "深夜电台");
    RoomTests.enterVoiceRoom(screen, room);
    com.eltalin.message.custom.ChatRoomNoticeMessageContent notice = new com.eltalin.message.custom.ChatRoomNoticeMessageContent();
    notice.setType(9);
    notice.setData("{\"content\":\"阿哲 开通了贵族\"}");
    notice.setExtra("{\"filterVersion\":\"416\"}");
    RoomTests.fromMember(screen, room, "8", notice);
    io.rong.message.TextMessage text = io.rong.message.TextMessage.obtain("大家好");
    text.setExtra("{\"uid\":\"8\",\"name\":\"主播\"}");
    RoomTests.fromMember(screen, room, "8", text);
    java.util.List<chat.CallMessage> lines = ((ChatRoomActivity) screen.activity()).currentFragment.msgAdapter.getData();
    assertEquals("大家好", lines.get(lines.size() - 1).getContent());
    assertTrue(lines.stream().noneMatch(m -> m.getNobel() != null));
  }

  /** Whether a shown picture inside the view lies over the box. */
  private static boolean pictureOver(android.view.View view, android.graphics.Rect box) {
    if (view instanceof android.widget.ImageView && android.graphics.Rect.intersects(shown(view), box)) return true;
    for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
      if (pictureOver(((android.view.ViewGroup) view).getChildAt(i), box)) return true;
    }
    return false;
  }

  private static android.graphics.Rect shown(android.view.View view) {
    android.graphics.Rect rect = new android.graphics.Rect();
    return view != null && view.getGlobalVisibleRect(rect) ? rect : new android.graphics.Rect();
  }
}
