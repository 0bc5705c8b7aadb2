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

/** A room entered through RoomRouter opens the live room (/room/LiveChatRoomActivity): the RTC channel joined, the room's members from the server, the mic and the room's sound switched on the Agora stand-in, a chat line through the IM stand-in with the GIFs its text finds and another member's, whose card's gift button opens the gift panel, leaving. */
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
    RoomTests.loadConfig(screen); // as the app loads it at its start (the gift panel reads it)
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
    io.rong.message.TextMessage text = io.rong.message.TextMessage.obtain("欢迎");
    text.setExtra("{\"uid\":\"8\",\"name\":\"主播\"}"); // the sender's card, as the member's app sends it
    RoomTests.fromMember(screen, room, "8", text);
    assertEquals("欢迎", messages.getData().get(messages.getItemCount() - 1).getContent()); // another member's line
    navigation.ChatRoomNavigator.getInstance().showUserCard(activity, room, "8"); // as the message list's avatar opens it
    screen.settle().tap("gift_layout"); // the card's gift button: the room's gift panel for that user
    assertTrue(activity.giftDialog != null && activity.giftDialog.isAdded());
    activity.giftDialog.dismissAllowingStateLoss();

    screen.back();
    assertTrue(activity.isFinishing());
    assertFalse(screen.server.roomMembers.get(room).contains("7"));
  }

  /** The host's live room: the host's PK button shows, the host starts broadcasting; the member who took the link mic (seat -1: the live room's seat 8) is the one the seat's card shows; the host starts a PK with another live room's host (her gender and age on the list's row), who accepts (a host whose live ended is not offered). */
  @Test
  public void theHostSeesThePkButtonAndTheSeatedMembersCard() throws Exception {
    Screen screen = new Screen();
    String room = RoomTests.hostWithGuest(screen, "主播", "Moonlight"); // the host 7, the member 8 (小雨)
    RoomTests.fromPhoneOf(screen, 8, "api/chatRoom/upAndDownSeat", "{\"roomId\":\"" + room + "\",\"seatNo\":-1,\"type\":1}");
    RoomRouter.enterRoom(room);
    screen.settle();
    LiveChatRoomActivity activity = (LiveChatRoomActivity) screen.activity();
    assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.iv_video_pk).getVisibility());
    assertTrue(Screen.inWindow(activity.findViewById(R.id.tv_live_start))); // offered to the host, inside the window
    activity.findViewById(R.id.tv_live_start).performClick(); // the host starts broadcasting
    for (int i = 0; i < 20 && !screen.server.liveRooms.contains(room); i++) screen.settle();
    assertTrue(screen.server.liveRooms.contains(room));
    assertFalse(activity.findViewById(R.id.tv_live_start).isShown()); // no longer offered once broadcasting
    activity.findViewById(R.id.hostSeatView).findViewById(R.id.fl_host_main).performClick();
    screen.settle();
    androidx.fragment.app.Fragment card = activity.getSupportFragmentManager().findFragmentByTag(com.eltalin.room.fragment.RoomPersonalDialogFragment.class.getName());
    android.widget.TextView name = card.getView().findViewById(R.id.nickname_tv);
    for (int i = 0; i < 20 && name.length() == 0; i++) screen.settle();
    assertEquals("小雨", name.getText().toString());
    ((androidx.fragment.app.DialogFragment) card).dismissAllowingStateLoss();

    // the PK: the host invites another live room's host (9) from the PK button's list; that host accepts on its phone
    Map<String, Object> other = new LinkedHashMap<>();
    other.put("userName", "月亮");
    other.put("gender", 2);
    other.put("age", 23);
    screen.server.users.put("9", other);
    String otherRoom = screen.server.addRoom("9", "Sunrise", 1, "交友", null);
    screen.server.liveRooms.add(otherRoom);
    screen.server.users.put("10", new LinkedHashMap<>(Map.of("userName", "星星")));
    String ended = screen.server.addRoom("10", "Sunset", 1, "交友", null);
    RoomTests.fromPhoneOf(screen, 10, "api/chatRoom/startLive", "{\"roomId\":\"" + ended + "\"}");
    RoomTests.fromPhoneOf(screen, 10, "api/chatRoom/stopLive", "{\"roomId\":\"" + ended + "\"}"); // that host's live ended
    screen.settle().tap("iv_video_pk");
    for (int i = 0; i < 20 && !screen.text().contains("月亮"); i++) screen.settle();
    assertFalse(screen.text().contains("星星"));
    assertTrue(screen.text(), screen.text().contains("♀23")); // the host's gender and age on the row
    screen.tap("邀请PK").tap("确定");
    for (int i = 0; i < 20 && screen.server.pkInvites.isEmpty(); i++) screen.settle();
    assertEquals("9", screen.server.pkInvites.get(0).get("targetUid"));
    RoomTests.fromPhoneOf(screen, 9, "api/live/pk/accept", "{\"roomId\":\"" + otherRoom + "\",\"voteId\":1}");
    assertEquals(1, screen.server.pkInvites.get(0).get("status"));
    // the server's notice of the acceptance (kind 26), as the IM server hands it to the inviting host's room
    com.eltalin.message.custom.ChatRoomNoticeMessageContent accepted = new com.eltalin.message.custom.ChatRoomNoticeMessageContent();
    accepted.setType(26);
    accepted.setData("{\"type\":1,\"voteId\":1,\"pkTotalTime\":300,\"beInvitedUid\":9,\"beInvitedUserInfo\":{\"uid\":\"9\",\"nickName\":\"月亮\"},\"roomId\":\"" + otherRoom + "\"}");
    RoomTests.fromMember(screen, room, "9", accepted);
    assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.layout_pk_seat).getVisibility());
    assertEquals("月亮", ((android.widget.TextView) activity.findViewById(R.id.tv_pk_name)).getText().toString());
  }
  /** The host mutes the mic: the host's seat shows no speaking wave. */
  @Test
  public void theHostsMutedMicShowsNoSpeakingWave() throws Exception {
    Screen screen = new Screen();
    RoomRouter.enterRoom(RoomTests.hostWithGuest(screen, "主播", "Moonlight"));
    screen.settle();
    if (((DeviceRtcEngine) MicStateHolder.rtcEngine).getRecordingVolume() == 0) screen.tap("iv_my_mic"); // the mic on first
    screen.activity().findViewById(R.id.iv_my_mic).performClick(); // muted: the seat as it shows at once
    assertEquals(0, ((DeviceRtcEngine) MicStateHolder.rtcEngine).getRecordingVolume());
    assertEquals(android.view.View.GONE, screen.activity().findViewById(R.id.hostSeatView).findViewById(R.id.layout_speak_anim).getVisibility());
  }

  /** A member enters the live room of 阿哲 (8), who broadcasts, while 小雨 (9) sits on seat 2. */
  private static String enterBroadcastingRoom(Screen screen) throws Exception {
    RoomTests.signIn(screen.server, 7, "小鹿");
    screen.server.users.put("8", new LinkedHashMap<>(Map.of("userName", "阿哲")));
    screen.server.users.put("9", new LinkedHashMap<>(Map.of("userName", "小雨")));
    String room = screen.server.addRoom("8", "周末派对", 2, "陪伴", null);
    RoomTests.fromPhoneOf(screen, 8, "api/chatRoom/startLive", "{\"roomId\":\"" + room + "\"}");
    RoomTests.fromPhoneOf(screen, 9, "api/chatRoom/joinRoom", "{\"roomId\":\"" + room + "\"}");
    RoomTests.fromPhoneOf(screen, 9, "api/chatRoom/upAndDownSeat", "{\"roomId\":\"" + room + "\",\"seatNo\":2,\"type\":1}");
    RoomRouter.enterRoom(room);
    screen.settle();
    return room;
  }

  /** The member sees the broadcast, not its end; the seated 小雨 among the room's users; the host's seat opens the host's card. */
  @Test
  public void aMemberSeesTheBroadcastingHostAndTheSeatedUsers() throws Exception {
    Screen screen = new Screen();
    enterBroadcastingRoom(screen);
    LiveChatRoomActivity activity = (LiveChatRoomActivity) screen.activity();
    assertFalse(screen.text().contains("直播已结束"));
    java.util.List<?> users = ((com.eltalin.room.adapter.ChatRoomSimpleMemberListTwoAdapter) ((RecyclerView) activity.findViewById(R.id.rl_member_list)).getAdapter()).getData();
    assertTrue(users.stream().anyMatch(u -> "9".equals(String.valueOf(((com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineNumber.UserListDTO) u).getUid()))));
    activity.findViewById(R.id.hostSeatView).findViewById(R.id.fl_host_main).performClick();
    screen.settle();
    androidx.fragment.app.Fragment card = activity.getSupportFragmentManager().findFragmentByTag(com.eltalin.room.fragment.RoomPersonalDialogFragment.class.getName());
    android.widget.TextView name = card.getView().findViewById(R.id.nickname_tv);
    for (int i = 0; i < 20 && name.length() == 0; i++) screen.settle();
    assertEquals("阿哲", name.getText().toString());
  }

  /** The member sees the host's seat, the title, exit, the input bar with 发送 and the gift button inside the window, and is not offered 开始直播. */
  @Test
  public void aMemberSeesTheRoomsControlsInsideTheWindow() throws Exception {
    Screen screen = new Screen();
    enterBroadcastingRoom(screen);
    android.app.Activity activity = screen.activity();
    for (int id : new int[] {R.id.fl_host_main, R.id.tv_chatroom_name, R.id.iv_exit, R.id.chatroom_msg_edit, R.id.chatroom_msg_sendbutton, R.id.iv_gift}) {
      assertTrue(activity.getResources().getResourceEntryName(id), Screen.inWindow(activity.findViewById(id)));
    }
    assertFalse(screen.text().contains("开始直播"));
  }

  /** The host's red packet (a room notice of kind 8) shows under the sender's name and is grabbed. */
  @Test
  public void aRedPacketIsShownAndGrabbed() throws Exception {
    Screen screen = new Screen();
    String room = enterBroadcastingRoom(screen);
    screen.server.users.get("8").put("assetsDiamond", 100);
    RoomTests.fromPhoneOf(screen, 8, "api/chatRoom/redBag/send", "{\"roomId\":\"" + room + "\",\"num\":1,\"money\":20}");
    com.eltalin.message.custom.ChatRoomNoticeMessageContent notice = new com.eltalin.message.custom.ChatRoomNoticeMessageContent();
    notice.setType(8);
    notice.setData("{\"nickName\":\"阿哲\",\"redBagId\":\"rb1\"}");
    RoomTests.fromMember(screen, room, "8", notice);
    RecyclerView list = screen.activity().findViewById(R.id.rv_chat_room_msg);
    ChatRoomMsgAdapter messages = (ChatRoomMsgAdapter) list.getAdapter();
    assertEquals("阿哲", messages.getData().get(messages.getItemCount() - 1).getContent());
    list.measure(0, 0);
    list.layout(0, 0, 720, 2000);
    list.getChildAt(list.getChildCount() - 1).findViewById(R.id.redpack_layout).performClick();
    screen.settle().tap("red_pack_iv");
    for (int i = 0; i < 5 && !(screen.activity() instanceof com.eltalin.room.activity.ChatRoomRedPackReceiveActivity); i++) screen.settle();
    assertEquals(20, screen.server.users.get("7").get("assetsDiamond"));
  }

  /** The emoji button opens the emoji panel at its first tap; an emoji goes into the text. */
  @Test
  public void theEmojiButtonOpensThePanelAtTheFirstTap() throws Exception {
    Screen screen = new Screen();
    enterBroadcastingRoom(screen);
    screen.tap("iv_emoij").tap("select_layout");
    assertEquals("[微笑]", ((android.widget.TextView) screen.activity().findViewById(R.id.chatroom_msg_edit)).getText().toString());
  }

  /** 图片 closes the input bar; back in the room, the chat button opens it again over the chat list. */
  @Test
  public void theChatButtonOpensTheInputThatThePhotoButtonClosed() throws Exception {
    Screen screen = new Screen();
    enterBroadcastingRoom(screen);
    android.app.Activity activity = screen.activity();
    screen.tap("iv_photo").back();
    assertFalse(activity.findViewById(R.id.chatroom_msg_edit).isShown());
    screen.tap("ll_chatroom_chat");
    assertTrue(activity.findViewById(R.id.chatroom_msg_edit).isShown() && activity.findViewById(R.id.rv_chat_room_msg).isShown());
  }

  /** A gift sent to the broadcasting host, then the combo button tapped while its ring runs: the combo sends two. */
  @Test
  public void theComboButtonSendsTheGiftOnceMore() throws Exception {
    Screen screen = new Screen();
    enterBroadcastingRoom(screen);
    screen.server.users.get("7").put("assetsDiamond", 100);
    RoomTests.loadConfig(screen);
    screen.tap("iv_gift").tap("gift_item_image").dialog().findViewById(R.id.gift_footer_send).performClick();
    android.view.View combo = screen.activity().findViewById(R.id.rl_batter);
    assertTrue(combo.isShown());
    combo.performClick();
    for (int i = 0; i < 20 && screen.server.sentGifts.isEmpty(); i++) screen.settle();
    assertEquals(2, screen.server.sentGifts.get(0).get("num")); // the combo's two gifts
  }

  /** 大喇叭 picked, a typed line goes out as the room's big horn. */
  @Test
  public void theBigHornTabSendsTheLineAsAHorn() throws Exception {
    Screen screen = new Screen();
    enterBroadcastingRoom(screen);
    screen.tap("tv_big_horn").type("chatroom_msg_edit", "大家好").tap("chatroom_msg_sendbutton");
    for (int i = 0; i < 20 && !screen.server.hornsBlown.containsKey("7"); i++) screen.settle();
    assertEquals(Integer.valueOf(1), screen.server.hornsBlown.get("7"));
  }

  /** A line that arrives while the member has the chat scrolled up shows the new-message bar; tapping the bar hides it. */
  @Test
  public void aLineArrivingWhileScrolledUpShowsTheNewMessageBar() throws Exception {
    Screen screen = new Screen();
    String room = enterBroadcastingRoom(screen);
    for (int i = 1; i <= 4; i++) screen.type("chatroom_msg_edit", "第" + i + "句").tap("chatroom_msg_sendbutton");
    RecyclerView list = screen.activity().findViewById(R.id.rv_chat_room_msg);
    list.scrollToPosition(0);
    list.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(150, android.view.View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 150); // only the first lines show
    list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
    io.rong.message.TextMessage text = io.rong.message.TextMessage.obtain("欢迎");
    text.setExtra("{\"uid\":\"8\",\"name\":\"阿哲\"}");
    RoomTests.fromMember(screen, room, "8", text);
    android.view.View bar = screen.activity().findViewById(R.id.ll_new_msg);
    assertEquals(android.view.View.VISIBLE, bar.getVisibility());
    screen.tap("ll_new_msg");
    assertEquals(android.view.View.GONE, bar.getVisibility());
  }

  /** The room's chat: the system line and a sent line read on their bubbles in the code's colours; the sender's avatar shows a placeholder. */
  @Test
  public void theChatLinesReadOnTheirBubblesWithTheSendersAvatar() throws Exception {
    Screen screen = new Screen();
    enterBroadcastingRoom(screen);
    screen.type("chatroom_msg_edit", "大家好").tap("chatroom_msg_sendbutton");
    RecyclerView list = screen.activity().findViewById(R.id.rv_chat_room_msg);
    android.view.View system = list.getChildAt(0), sent = list.getChildAt(list.getChildCount() - 1);
    assertTrue(readsOnBubble(system.findViewById(R.id.tv_system_msg), system.findViewById(R.id.tv_system_msg)));
    assertTrue(readsOnBubble(sent.findViewById(R.id.item_chatroom_msg_nomal), sent.findViewById(R.id.llChatRoomMsg)));
    android.view.View avatar = sent.findViewById(R.id.riv_photo);
    assertTrue(avatar.isShown() && avatar.getWidth() > 0 && avatar.getBackground() != null);
  }

  /** A row that showed an all-mic gift (送全麦礼物) and then shows a gift to one member reads 送给. */
  @Test
  public void theGiftToOneMemberReadsItsOwnTipAfterAnAllMicGift() throws Exception {
    Screen screen = new Screen();
    String room = enterBroadcastingRoom(screen);
    for (int type : new int[] {141, 140}) {
      chatroom.RoomMessageList.getInstance().addMessage(new model.ChatMessage(type, type, "{\"toNick\":\"小雨\",\"unit\":\"1个\"}", "{\"uid\":\"8\",\"name\":\"阿哲\"}", -1, room));
    }
    screen.settle();
    RecyclerView list = screen.activity().findViewById(R.id.rv_chat_room_msg);
    RecyclerView.Adapter messages = list.getAdapter();
    RecyclerView.ViewHolder row = messages.createViewHolder(list, 0);
    messages.bindViewHolder(row, messages.getItemCount() - 2); // the row's earlier message
    messages.bindViewHolder(row, messages.getItemCount() - 1);
    assertEquals("送给", ((android.widget.TextView) row.itemView.findViewById(R.id.tv_tip)).getText().toString());
  }

  /** The member strip shows the room's members (小鹿 and the seated 小雨), each an avatar that draws. */
  @Test
  public void theMemberStripShowsTheRoomsMembers() throws Exception {
    Screen screen = new Screen();
    enterBroadcastingRoom(screen);
    RecyclerView strip = screen.activity().findViewById(R.id.rl_member_list);
    assertEquals(2, strip.getChildCount());
    android.view.View avatar = strip.getChildAt(1).findViewById(R.id.riv_photo);
    assertTrue(Screen.inWindow(avatar) && avatar.getHeight() > 0 && avatar.getBackground() != null);
  }

  /** Whether the text's colour reads (4.5) on the bubble's colour, laid over white, the lightest room. */
  private static boolean readsOnBubble(android.widget.TextView text, android.view.View bubble) {
    android.graphics.drawable.Drawable bg = bubble.getBackground();
    return bg instanceof android.graphics.drawable.GradientDrawable && androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(),
        androidx.core.graphics.ColorUtils.compositeColors(((android.graphics.drawable.GradientDrawable) bg).getColor().getDefaultColor(), android.graphics.Color.WHITE)) >= 4.5;
  }
}
