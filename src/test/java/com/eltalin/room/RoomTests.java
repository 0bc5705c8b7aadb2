package com.eltalin.room;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import server.AppServer;
import start.Screen;

/** What the room tests share: a user that the server stand-in knows, signed in on the device. */
final class RoomTests {
  private RoomTests() {}

  static void signIn(AppServer server, int uid, String name) {
    Map<String, Object> user = new LinkedHashMap<>();
    user.put("uid", uid);
    user.put("userName", name);
    user.put("apiToken", "token-" + uid);
    user.put("certified", true);
    server.users.put(String.valueOf(uid), user);
    UserLoginInfo info = new UserLoginInfo();
    info.getUserInfo().setUid(uid);
    info.getUserInfo().setUserName(name);
    info.getUserInfo().setApiToken("token-" + uid);
    info.getUserInfo().setAccid(String.valueOf(uid));
    info.getUserInfo().setGender(1);
    UserSession.saveLoginInfo(info);
  }

  /** The host (7) signed in with its room; a guest (8, 小雨) is in it. Returns the room's id. */
  static String hostWithGuest(Screen screen, String hostName, String title) {
    signIn(screen.server, 7, hostName);
    Map<String, Object> guest = new LinkedHashMap<>();
    guest.put("userName", "小雨");
    screen.server.users.put("8", guest);
    String room = screen.server.addRoom("7", title, 1, "交友", null);
    screen.server.roomMembers.get(room).add("8");
    return room;
  }

  /** 小雨 (7) signed in, and another host's (8, 主播) room, as the start's. Returns the room's id. */
  static String guestOfHost(Screen screen, String title) {
    signIn(screen.server, 7, "小雨");
    screen.server.users.put("8", new LinkedHashMap<>(Map.of("userName", "主播")));
    return screen.server.addRoom("8", title, 1, "交友", null);
  }

  /** Joins the room on the server, then opens the voice room screen with the joined details, as the room list does. */
  static void enterVoiceRoom(Screen screen, String room) {
    // the user has allowed the room's mic (the rooms that earlier tests left open ask for it too when a seat is taken)
    org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
        android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
    ChatRoomDetailInfo[] joined = new ChatRoomDetailInfo[1];
    BizLayer.getInstance().getChatRoomModule().joinRoom(room, null, new AresSubscriber<ChatRoomDetailInfo>() {
      @Override
      protected void onSuccess(ChatRoomDetailInfo data) {
        joined[0] = data;
      }
    });
    for (int i = 0; i < 50 && joined[0] == null; i++) screen.settle();
    ARouter.getInstance().build("/room/ChatRoomActivity").withSerializable("mChatRoomDetailInfo", joined[0]).navigation();
    screen.settle();
    // the room's tips (its system message and notice, type -100) come 0.7 s after entering, before what a test sends
    for (int i = 0; i < 10 && screen.activity() instanceof com.eltalin.room.activity.ChatRoomActivity
        && ((com.eltalin.room.activity.ChatRoomActivity) screen.activity()).currentFragment.msgAdapter.getData().stream().noneMatch(m -> m.getItemType() == -100); i++) screen.settle();
  }

  /** The main page's chat room tab as MainActivity shows it (/meet/ChatroomFragment), loaded. */
  static Fragment openTab(Screen screen) {
    Fragment tab = (Fragment) ARouter.getInstance().build("/meet/ChatroomFragment").withBoolean("inActivityDirectly", true).navigation();
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    util.ActivityStack.getInstance().addActivity(host); // as MainActivity (a BtActivity) does
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    tab.setUserVisibleHint(true);
    screen.settle();
    return tab;
  }

  /** Another member's room message, as the IM server hands it to this device (IM set up as at the app's start). */
  static void fromMember(Screen screen, String room, String uid, io.rong.imlib.model.MessageContent content) {
    com.eltalin.message.ConversationActions.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
    io.rong.imlib.RongIMClient.getInstance().insertIncomingMessage(io.rong.imlib.model.Conversation.ConversationType.CHATROOM, room, uid,
        new io.rong.imlib.model.Message.ReceivedStatus(0), content, 0, null);
    screen.settle();
  }

  /** Another user's request to the server (path, JSON body), as that user's phone sends it with the user's token. */
  static void fromPhoneOf(Screen screen, int uid, String path, String body) throws Exception {
    screen.server.users.computeIfAbsent(String.valueOf(uid), k -> new LinkedHashMap<>()).put("apiToken", "token-" + uid);
    java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(screen.server.baseUrl() + path).openConnection();
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    c.setRequestProperty("apiToken", "token-" + uid);
    c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    c.getInputStream().readAllBytes();
  }

  /** The system config, which the app loads at its start (the room's panels read it). */
  static void loadConfig(Screen screen) {
    core.AppConfigManager.getInstance().loadSystemConfig(null, null);
    for (int i = 0; i < 50 && core.AppConfigManager.getInstance().getSystemConfig() == null; i++) screen.settle();
  }
}
