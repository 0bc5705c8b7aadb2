package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.UserSession;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.richtext.entity.AlbumsResponse;
import com.eltalin.base.rxbus.chatroom.UserInfoUpdateEvent;
import com.eltalin.base.rxbus.im.SelectGifEvent;
import com.eltalin.room.activity.ChatRoomActivity;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import chatroom.QueueManager;
import start.Screen;

/** Leaving the voice room (/room/ChatRoomActivity): the online-time task check, the plain confirmation, minimizing behind the overlay prompt; the emoji row and the user's own info in the room. */
@RunWith(RobolectricTestRunner.class)
public class RoomExitTest {
  private Screen screen;
  private String room;
  private ChatRoomActivity activity;

  /** User 7 joins user 8's room and opens its screen, as the room list does. */
  private void enterRoom() throws Exception {
    screen = new Screen();
    RoomTests.signIn(screen.server, 7, "小雨");
    Map<String, Object> host = new LinkedHashMap<>();
    host.put("userName", "主播");
    screen.server.users.put("8", host);
    room = screen.server.addRoom("8", "深夜电台", 1, "交友", null);
    RoomTests.enterVoiceRoom(screen, room);
    activity = (ChatRoomActivity) screen.activity();
  }

  @Test
  public void anUnfinishedOnlineTaskAsksBeforeLeaving() throws Exception {
    enterRoom();
    screen.server.onlineTaskMinutes = 30;
    screen.server.onlineTaskReward = "100金币";
    screen.tap("iv_exit_room");
    TextView content = screen.dialog().findViewById(com.eltalin.base.R.id.content_tv_spannable);
    assertTrue(content.getText().toString(), content.getText().toString().matches("再玩聊天室 30分.*100金.*"));
    screen.tap("再玩一会");
    assertFalse(activity.isFinishing());

    screen.tap("iv_exit_room");
    content = screen.dialog().findViewById(com.eltalin.base.R.id.content_tv_spannable);
    Spanned text = (Spanned) content.getText();
    text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content); // "查看任务>>": the room's task page
    screen.settle();
    assertTrue(screen.activity().getIntent().getStringExtra("mUrl").endsWith("?roomId=" + room));
    screen.back();

    screen.tap("iv_exit_room");
    screen.tap("确认退出");
    assertTrue(activity.isFinishing());
    assertFalse(screen.server.roomMembers.get(room).contains("7"));
  }

  @Test
  public void minimizingAsksForTheOverlayPermission() throws Exception {
    enterRoom();
    screen.tap("iv_exit_room");
    for (int id : new int[] {com.eltalin.base.R.id.tv_title, com.eltalin.base.R.id.cancel_tv, com.eltalin.base.R.id.submint_tv}) {
      int color = ((TextView) screen.dialog().findViewById(id)).getCurrentTextColor(); // 最小化 and 离开 read on the dialog's white
      assertTrue(1.05 / (0.2126 * linear(color >> 16) + 0.7152 * linear(color >> 8) + 0.0722 * linear(color) + 0.05) > 3);
    }
    screen.tap("最小化");
    assertTrue(screen.text().contains("最小化房间需要开启悬浮窗权限"));
    screen.tap("取消");
    assertNull(screen.dialog());
    assertFalse(activity.isFinishing());

    screen.tap("iv_exit_room");
    screen.tap("最小化");
    screen.tap("去开启"); // the system's overlay settings (request 273), where the user grants it
    screen.allow();
    assertTrue(activity.isFinishing());
    assertTrue(screen.server.roomMembers.get(room).contains("7")); // minimized: still in the room
    assertEquals(room, QueueManager.getInstance().getRoomId());
  }

  @Test
  public void anAlbumsEmojisAndTheUsersOwnInfoReachTheRoom() throws Exception {
    enterRoom();
    List<Map<String, Object>> gifs = new ArrayList<>();
    for (int i = 1; i <= 3; i++) {
      Map<String, Object> gif = new LinkedHashMap<>();
      gif.put("id", "g" + i);
      gif.put("url", "http://127.0.0.1/g" + i + ".gif");
      gif.put("thumb", Map.of("gif", "http://127.0.0.1/g" + i + ".gif"));
      gifs.add(gif);
    }
    screen.server.emojiAlbumGifs.put("a1", gifs);
    AlbumsResponse album = new com.google.gson.Gson().fromJson("{\"aid\":\"a1\"}", AlbumsResponse.class);
    RxBus.getDefault().post(new SelectGifEvent(3, album)); // an album picked in the emoji panel
    screen.settle();
    RecyclerView emojis = activity.findViewById(R.id.rl_emoji);
    assertTrue(emojis.isShown());
    assertEquals(3, emojis.getAdapter().getItemCount());

    screen.server.users.get("7").put("userName", "Rainy"); // renamed on another device
    RxBus.getDefault().post(new UserInfoUpdateEvent());
    screen.settle();
    assertEquals("Rainy", UserSession.getLoginInfo().getUserInfo().getUserName());
  }

  private static double linear(int channel) {
    double c = (channel & 0xff) / 255.0;
    return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
  }
}
