package com.eltalin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.account.AccountTests;
import com.eltalin.message.activity.ConversationActivity;
import com.eltalin.message.activity.ConversationBackgroundActivity;
import com.eltalin.message.activity.ConversationSettingActivity;
import com.eltalin.message.fragment.MessageFragment;
import core.AppConfigManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import navigation.ChatNavigator;
import org.junit.Test;
import org.robolectric.annotation.Config;
import start.NativeStart;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The chat screen, opened by its route as the lists open it, against the server and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = NativeStart.PHONE)
public class ConversationTest {

  /** The chat's panel height, as the app computes it at its start on this phone (a static kept from an earlier screen's density otherwise). */
  @org.junit.Before
  public void panelOfThePhone() {
    com.eltalin.message.widget.chatinput.ChatInputView.panelHeight = util.ScreenUtils.dpToPx(280.0F);
  }

  @org.junit.After
  public void endCalls() {
    com.eltalin.call.core.CallInfoManager.getInstance().cleanCache();
    com.eltalin.call.core.CallInfoManager.getInstance().setCallState(0);
  }

  /** Signed in, a chat with the user opened as the lists and the post preview open it. */
  private static Screen openChat(Screen screen, String uid, String nickname) {
    AccountTests.signInByCode(screen.server, "13800000001");
    // The main page loads the system and text config before any chat opens.
    AppConfigManager.getInstance().loadConfig();
    screen.settle();
    ChatNavigator.startConversation(uid, nickname);
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof ConversationActivity);
    return screen;
  }

  private static String box(View v) {
    int[] at = new int[2];
    v.getLocationInWindow(at);
    return v + " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + " shown=" + v.isShown() + " in " + v.getRootView().getHeight();
  }

  /** The chat's settings button opens the settings with the partner's card; its background row the background page. */
  @Test
  public void settingsOpenFromTheChat() throws Exception {
    Screen screen = new Screen();
    Map<String, Object> me = screen.server.addUser("13800000001");
    Map<String, Object> partner = screen.server.addUser("13800000002");
    String name = String.valueOf(partner.get("userName"));
    // the intimacy at the chat's top: the worth of the gifts between the two
    screen.server.sentGifts.add(Map.of("uid", String.valueOf(partner.get("uid")), "incomeUid", String.valueOf(me.get("uid")), "giftId", 31, "num", 2, "worth", 10));
    openChat(screen, String.valueOf(partner.get("uid")), name);
    assertEquals("20.0", ((TextView) screen.activity().findViewById(R.id.tv_intimate_num)).getText().toString());
    screen.tap("iv_setting");
    assertTrue(screen.text(), screen.activity() instanceof ConversationSettingActivity);
    // the name as shown in the app's script (用戶100001)
    String shown = ((TextView) screen.activity().findViewById(R.id.tv_name)).getText().toString();
    assertTrue(shown, shown.endsWith(String.valueOf(partner.get("uid"))));
    screen.tap("ll_chat_bg");
    assertTrue(screen.text(), screen.activity() instanceof ConversationBackgroundActivity);
  }

  /** 加入黑名单 in the chat's settings, confirmed, blocks the partner on the server and shows the switch on; a second tap unblocks and shows it off. */
  @Test
  public void theBlacklistSwitchShowsWhatTheServerHolds() throws Exception {
    Screen screen = new Screen();
    screen.server.addUser("13800000001");
    String uid = String.valueOf(screen.server.addUser("13800000002").get("uid"));
    openChat(screen, uid, "Lily");
    screen.tap("iv_setting");
    View toggle = screen.activity().findViewById(R.id.sv_to_backlist).findViewById(com.eltalin.base.R.id.switch_check);
    toggle.performClick();
    screen.settle().tap("拉黑");
    assertTrue(screen.server.blacks.values().stream().anyMatch(l -> l.contains(uid)));
    assertTrue(((android.widget.CompoundButton) toggle).isChecked());
    toggle.performClick();
    screen.settle();
    assertFalse(screen.server.blacks.values().stream().anyMatch(l -> l.contains(uid)));
    assertFalse(((android.widget.CompoundButton) toggle).isChecked());
  }

  /** A text typed and sent in the chat shows in the chat, goes out over IM and is the conversation's latest message; the partner's answer shows in the open chat. */
  @Test
  public void sentTextIsListedAsTheConversationsLatestMessage() throws Exception {
    Screen screen = openChat(new Screen(), "2002", "Lily");
    ((EditText) screen.activity().findViewById(R.id.aurora_et_chat_input_1)).setText("你好");
    screen.activity().findViewById(R.id.aurora_menuitem_ib_send).performClick();
    screen.settle();
    // The chat's own list shows the message sent.
    Fragment chat = ((FragmentActivity) screen.activity()).getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof MessageFragment).findFirst().get();
    RecyclerView messages = (RecyclerView) ((ViewGroup) chat.getView()).getChildAt(1);
    assertEquals(1, messages.getAdapter().getItemCount());
    assertEquals("你好", ((TextView) messages.getLayoutManager().findViewByPosition(0)).getText().toString());

    List<Conversation> listed = new ArrayList<>();
    RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
      @Override
      public void onSuccess(List<Conversation> conversations) {
        listed.addAll(conversations);
      }

      @Override
      public void onError(RongIMClient.ErrorCode e) {
      }
    }, Conversation.ConversationType.PRIVATE);
    screen.settle();
    assertEquals("2002", listed.get(0).getTargetId());
    assertEquals("你好", ((TextMessage) listed.get(0).getLatestMessage()).getContent());
    // the partner's answer, as the IM server hands it to this device (IM set up as at the app's start), shows in the open chat
    ConversationActions.getInstance().init(screen.activity());
    RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "2002", "2002",
        new io.rong.imlib.model.Message.ReceivedStatus(0), TextMessage.obtain("在的"), 0, null);
    screen.settle();
    assertEquals(2, messages.getAdapter().getItemCount());
    assertEquals("在的", ((TextMessage) ((MessageFragment) chat).getMessages().get(1).getContent()).getContent());
  }

  /**
   * The chat's visible menu icons carry their words and take the tap: the emoji icon opens the emoji panel with its
   * 删除/确定, the plus icon the more panel without them.
   */
  @Test
  public void menuIconsOpenTheirPanels() throws Exception {
    Screen screen = openChat(new Screen(), "2003", "Rose");
    assertTrue(screen.text(), screen.text().contains("语音\n礼物\n表情\n视频\n话题\n拍照\n更多"));
    // (the emoji panel, once open, hides the more panel, which this chat's plus does not show again: onMoreClick false)
    ((View) screen.activity().findViewById(R.id.aurora_menuitem_ib_plus).getParent()).performClick();
    screen.settle();
    assertTrue(screen.activity().findViewById(R.id.chat_more_panel).isShown());
    assertFalse(screen.activity().findViewById(R.id.iv_edit_del).isShown());
    ((View) screen.activity().findViewById(R.id.aurora_menuitem_ib_emoji).getParent()).performClick();
    screen.settle();
    assertTrue(screen.activity().findViewById(R.id.ll_emoji).isShown());
    assertTrue(screen.activity().findViewById(R.id.iv_edit_del).isShown());
  }

  /** A gift sent in the chat is listed by its combo's text (… 送 1个玫瑰 给 Lily), not by its type name. */
  @Test
  public void aSentGiftIsListedByItsText() throws Exception {
    Screen screen = new Screen();
    screen.server.addUser("13800000001");
    openChat(screen, String.valueOf(screen.server.addUser("13800000002").get("uid")), "Lily");
    ConversationActions.getInstance().init(screen.activity()); // IM set up as at the app's start: the sent message reaches the chat
    screen.tap("aurora_framelayout_menuitem_gift").tap("玫瑰").tap("gift_footer_send");
    assertTrue(screen.text(), screen.text().contains("玫瑰 给 Lily") && !screen.text().contains("[RX:ComboGift]"));
  }

  /** 拍照 → the album's camera tile (allowed): the phone camera's picture comes back checked, and ✓ sends it, listed as [图片]. */
  @Test
  public void aPictureTakenFromTheAlbumsCameraTileIsSent() throws Exception {
    Screen screen = openChat(new Screen(), "2008", "Lily");
    screen.tap("aurora_framelayout_menuitem_camera").tap("iv_album_content_button").allow().tap("album_menu_finish");
    assertTrue(screen.text(), screen.activity() instanceof ConversationActivity && screen.text().contains("[图片]"));
    io.rong.imlib.model.Message sent = screen.history(Conversation.ConversationType.PRIVATE, "2008", 1).get(0);
    assertTrue(((io.rong.message.ImageMessage) sent.getContent()).getLocalUri().getPath().endsWith(".jpg")); // the camera's file, not a gallery .png
  }

  /** The topic item opens the partner's topic groups that the server gives; a tapped topic goes into the input. */
  @Test
  public void theTopicItemOpensTheServersTopicsAndATappedOneGoesIntoTheInput() throws Exception {
    Screen screen = new Screen();
    screen.server.topicBank.add(Map.of("name", "旅行", "sort", 1, "info", List.of("一起去看海吧")));
    openChat(screen, "2007", "Lily").tap("aurora_framelayout_menuitem_call").tap("旅行").tap("一起去看海吧");
    assertEquals("一起去看海吧", ((EditText) screen.activity().findViewById(R.id.aurora_et_chat_input_1)).getText().toString());
  }

  /** The voice item opens the record panel; a finger held on its laid-out button (down, 2 s, up) sends a voice message. */
  @Test
  public void aVoiceMessageIsRecordedByHoldingItsButton() throws Exception {
    Screen screen = openChat(new Screen(), "2005", "Ann");
    org.robolectric.Shadows.shadowOf(screen.activity().getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
    ConversationActions.getInstance().init(screen.activity()); // IM set up as at the app's start: the sent message reaches the chat
    ((View) screen.activity().findViewById(R.id.aurora_menuitem_ib_voice).getParent()).performClick();
    View hold = screen.settle().activity().findViewById(R.id.aurora_rvb_recordvoice_record);
    assertTrue("height " + hold.getHeight(), hold.isShown() && hold.getHeight() > 0);
    int[] at = new int[2];
    hold.getLocationInWindow(at);
    float x = at[0] + hold.getWidth() / 2f, y = at[1] + hold.getHeight() / 2f;
    long down = android.os.SystemClock.uptimeMillis();
    View window = screen.activity().getWindow().getDecorView();
    window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    long held = System.currentTimeMillis(); // the button takes its start time while the press is dispatched
    while (System.currentTimeMillis() - held < 2100) screen.settle();
    window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
    for (int i = 0; i < 10 && !screen.text().contains("[语音]"); i++) screen.settle();
    assertTrue(screen.text(), screen.text().contains("[语音]"));
  }

  /** The emoji button lists the emoji of the server's emoji zip; a tapped one goes into the input and is sent. */
  @Test
  public void anEmojiFromThePanelIsSent() throws Exception {
    Screen screen = openChat(new Screen(), "2004", "Mia");
    ((View) screen.activity().findViewById(R.id.aurora_menuitem_ib_emoji).getParent()).performClick();
    EditText input = screen.settle().tap("select_layout").activity().findViewById(R.id.aurora_et_chat_input_1);
    assertEquals("[微笑]", input.getText().toString());
    screen.activity().findViewById(R.id.aurora_menuitem_ib_send).performClick();
    assertTrue(screen.settle().text(), input.getText().length() == 0 && screen.text().contains("[微笑]"));
  }

  /** The robot helper: its style choice lists the styles of the text config; its reply to the chat is streamed into the input. */
  @Test
  public void robotRepliesToTheChatInTheInput() throws Exception {
    Screen screen = new Screen();
    screen.server.aiCount = 3;
    openChat(screen, "2003", "Lucy");
    EditText input = screen.activity().findViewById(R.id.aurora_et_chat_input_1);
    input.setText("周末去爬山吗");
    screen.activity().findViewById(R.id.aurora_menuitem_ib_send).performClick();
    screen.settle().tap("iv_robot_help").tap("ll_select_robot_style");
    assertTrue(screen.text(), screen.text().contains("幽默"));
    screen.tap("iv_close");
    screen.activity().findViewById(R.id.iv_robot_reply).performClick();
    for (int i = 0; i < 10 && !input.getText().toString().startsWith("收到"); i++) screen.settle();
    assertEquals("收到「周末去爬山吗」，回头细聊", input.getText().toString());
  }

  /** A new chat shows the partner's card, the free video cards and the first-recharge offer; a promoter invites the partner. */
  @Test
  public void chatShowsThePartnersCardTheOffersAndInvites() throws Exception {
    Screen screen = new Screen();
    Map<String, Object> me = screen.server.addUser("13800000001");
    me.put("videoCardNum", 2);
    Map<String, Object> partner = screen.server.addUser("13800000002");
    partner.put("age", 22);
    partner.put("address", "上海");
    screen.server.rechargeOffer = new java.util.LinkedHashMap<>(Map.of("type", 1, "countdown", 60));
    screen.server.appTextConfig.put("gameInviteInfo", Map.of("isOpen", true)); // play together (its invite) open
    String uid = String.valueOf(partner.get("uid"));
    openChat(screen, uid, "Lily");
    // (the app shows its texts in traditional script here: 22歲)
    String text = screen.text();
    assertTrue(text, text.contains("22") && text.contains("上海"));
    assertTrue(text, ((TextView) screen.activity().findViewById(R.id.tv_hint)).getText().toString().contains("2"));
    assertEquals(android.view.View.VISIBLE, screen.activity().findViewById(R.id.fl_one_yuan_recharge).getVisibility());
    screen.server.promoterApplications.add((String) me.get("apiToken"));
    screen.tap("iv_together");
    assertEquals(List.of(me.get("uid") + ":" + uid), screen.server.promoterInvites);
  }

  /** On the start's phone the chat's gift panel shows its gifts, labelled balances, recharge and send button inside its window. */
  @Test
  public void theGiftPanelFitsThePhone() throws Exception {
    Screen screen = new Screen();
    screen.server.addUser("13800000001");
    openChat(screen, String.valueOf(screen.server.addUser("13800000002").get("uid")), "Lily");
    screen.tap("aurora_framelayout_menuitem_gift");
    View panel = screen.dialog().getWindow().getDecorView();
    RecyclerView gifts = panel.findViewById(R.id.rv_gift_list);
    for (int i = 0; i < 20 && gifts.getChildCount() == 0; i++) screen.settle();
    assertTrue(Screen.inWindow(gifts.getChildAt(0)));
    for (int id : new int[] {R.id.gift_footer_umoney, R.id.layout_recharge, R.id.gift_footer_send}) assertTrue(Screen.inWindow(panel.findViewById(id)));
    // the panel has its own ground (the chat does not show through the gifts) and its diamond entry a word
    assertTrue(panel.findViewById(R.id.ll_top_tip).getParent() instanceof View && ((View) panel.findViewById(R.id.ll_top_tip).getParent()).getBackground() != null);
    assertTrue(((TextView) panel.findViewById(R.id.gift_footer_diamond)).getText().length() > 0);
    // each balance after its word
    ViewGroup footer = (ViewGroup) panel.findViewById(R.id.gift_footer_umoney).getParent();
    assertEquals("U币", ((TextView) footer.getChildAt(footer.indexOfChild(panel.findViewById(R.id.gift_footer_umoney)) - 1)).getText().toString());
    assertEquals("罐头", ((TextView) footer.getChildAt(footer.indexOfChild(panel.findViewById(R.id.gift_footer_canned)) - 1)).getText().toString());
  }

  /** On the start's phone the chat shows its top bar, and with a panel open the messages keep their room above the input bar and the one panel. */
  @Test
  public void theChatFitsThePhoneWithOnePanelAtATime() throws Exception {
    Screen screen = openChat(new Screen(), "2006", "Lily");
    for (int id : new int[] {R.id.toolbar_back, R.id.toolbar_title, R.id.iv_setting, R.id.aurora_et_chat_input_1}) assertTrue(Screen.inWindow(screen.activity().findViewById(id)));
    ((View) screen.activity().findViewById(R.id.aurora_menuitem_ib_voice).getParent()).performClick();
    screen.settle();
    View hold = screen.activity().findViewById(R.id.aurora_rvb_recordvoice_record);
    assertTrue(box(hold), Screen.inWindow(hold));
    assertFalse(screen.activity().findViewById(R.id.chat_more_panel).isShown());
    Fragment chat = ((FragmentActivity) screen.activity()).getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof MessageFragment).findFirst().get();
    View messages = ((ViewGroup) chat.getView()).getChildAt(1);
    assertTrue("messages " + messages.getHeight(), messages.getHeight() > screen.activity().getWindow().getDecorView().getHeight() / 4);
  }

  /** On the start's phone the chat settings' rows and switches carry their words inside the window; pinning is one tap. */
  @Test
  public void theChatSettingsCarryTheirWordsOnThePhone() throws Exception {
    Screen screen = new Screen();
    screen.server.addUser("13800000001");
    openChat(screen, String.valueOf(screen.server.addUser("13800000002").get("uid")), "Lily");
    org.robolectric.util.ReflectionHelpers.setStaticField(util.ClickGuard.class, "lastClickTime", 0L);
    screen.tap("iv_setting");
    assertTrue(screen.text(), screen.activity() instanceof ConversationSettingActivity);
    for (int id : new int[] {R.id.ll_person_info, R.id.ll_chat_bg, R.id.ll_jubao}) {
      TextView row = screen.activity().findViewById(id);
      assertTrue(Screen.inWindow(row) && row.getText().length() > 0);
    }
    View pin = screen.activity().findViewById(R.id.sv_zhiding);
    assertTrue(Screen.inWindow(pin));
    assertTrue(screen.text(), screen.text().contains("置顶聊天") && screen.text().contains("加入黑名单"));
  }

  /** On the start's phone a video call dialled from the chat shows the callee and the hang-up inside the window; the hang-up ends it. */
  @Test
  public void aVideoCallFromTheChatShowsTheCalleeAndItsHangUpOnThePhone() throws Exception {
    Screen screen = new Screen();
    screen.server.addUser("13800000001");
    String uid = String.valueOf(screen.server.addUser("13800000002").get("uid"));
    openChat(screen, uid, "Lily");
    screen.tap("aurora_framelayout_menuitem_video").allow();
    assertTrue(screen.text(), screen.activity() instanceof com.eltalin.call.agore.activity.CallChatActivity);
    // the hang-up of the dialling page: a woman's (call_stop_iv) or a man's (its own row)
    View hangUp = screen.activity().findViewById(R.id.call_stop_iv);
    if (!hangUp.isShown()) hangUp = screen.activity().findViewById(R.id.call_launch_video_layout_male);
    for (View v : new View[] {screen.activity().findViewById(R.id.nickname_tv), screen.activity().findViewById(R.id.content_tv), hangUp}) assertTrue(box(v), Screen.inWindow(v));
    org.robolectric.util.ReflectionHelpers.setStaticField(util.ClickGuard.class, "lastClickTime", 0L); // a person hangs up later than the tap guard's half second
    hangUp.performClick();
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof ConversationActivity);
  }

  /** A video call from the chat after a visit to a game room, left by back, shows the call page (the room's channel was left). */
  @Test
  public void aVideoCallAfterARoomVisitShowsTheCallPage() throws Exception {
    Screen screen = new Screen();
    screen.server.addUser("13800000001");
    String uid = String.valueOf(screen.server.addUser("13800000002").get("uid"));
    String room = screen.server.addRoom(uid, "游戏大厅", 1, "游戏", null);
    screen.server.rooms.get(room).put("roomtype", server.AppServer.GAME_ROOM);
    openChat(screen, uid, "Lily");
    navigation.RoomRouter.setCurrentRoom(room);
    for (int i = 0; i < 50 && !(screen.activity() instanceof com.eltalin.room.activity.GameRoomActivity); i++) screen.settle();
    screen.back().tap("aurora_framelayout_menuitem_video").allow();
    assertTrue(screen.text(), screen.activity() instanceof com.eltalin.call.agore.activity.CallChatActivity && !screen.activity().isFinishing());
  }

}
