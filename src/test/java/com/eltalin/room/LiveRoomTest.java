package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.room.activity.LiveChatRoomActivity;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import io.agora.rtc2.standin.DeviceRtcEngine;
import java.util.LinkedHashMap;
import java.util.Map;
import navigation.RoomRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;
import wd.MicStateHolder;

/** A room entered through RoomRouter opens the live room (/room/LiveChatRoomActivity): the RTC channel joined, the room's members from the server, the mic and the room's sound switched on the Agora stand-in, a chat line through the IM stand-in with the GIFs its text finds, leaving. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

  @Test
  public void enteringTheLiveRoomAChatLineThenLeaving() throws Exception {
    Screen screen = new Screen();
    RoomTests.signIn(screen.server, 7, "小雨");
    screen.server.users.get("7").put("userName", "Rainy"); // renamed on another device
    Map<String, Object> host = new LinkedHashMap<>();
    host.put("userName", "主播");
    screen.server.users.put("8", host);
    String room = screen.server.addRoom("8", "Moonlight", 1, "交友", null);
    RoomRouter.enterRoom(room);
    screen.settle();
    LiveChatRoomActivity activity = (LiveChatRoomActivity) screen.activity();
    assertTrue(screen.text().contains("Moonlight"));
    assertEquals("Rainy", com.eltalin.base.UserSession.getUserLoginInfo().getUserInfo().getUserName()); // the room refreshed the user
    DeviceRtcEngine engine = (DeviceRtcEngine) MicStateHolder.rtcEngine;
    assertEquals(room, engine.getChannel());
    assertTrue(screen.server.roomMembers.get(room).contains("7"));
    assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rl_member_list)).getAdapter().getItemCount());

    screen.tap("iv_my_mic");
    assertEquals(100, engine.getRecordingVolume());
    screen.tap("iv_my_mic");
    assertEquals(0, engine.getRecordingVolume());
    screen.tap("iv_mic_remote_mute");
    assertTrue(engine.isRemoteAudioMuted());

    screen.server.emojiAlbumGifs.put("a1", java.util.List.of(Map.of("id", "g1", "url", "http://127.0.0.1/g1.gif", "thumb", Map.of("gif", "http://127.0.0.1/g1.gif"), "keyword", "大家好")));
    screen.type("chatroom_msg_edit", "大家好");
    assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rl_emoji)).getAdapter().getItemCount()); // the typed text's GIFs
    screen.tap("chatroom_msg_sendbutton");
    ChatRoomMsgAdapter messages = (ChatRoomMsgAdapter) ((RecyclerView) activity.findViewById(R.id.rv_chat_room_msg)).getAdapter();
    assertEquals("大家好", messages.getData().get(messages.getItemCount() - 1).getContent());

    screen.back();
    assertTrue(activity.isFinishing());
    assertFalse(screen.server.roomMembers.get(room).contains("7"));
  }
}
