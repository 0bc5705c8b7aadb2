package com.eltalin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.account.AccountTests;
import com.eltalin.base.UserSession;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.chatroom.ShareFriendEvent;
import com.eltalin.base.network.entity.message.ChatRoomShareOption;
import com.eltalin.base.network.entity.message.CompanyNoticeData;
import com.eltalin.base.network.entity.message.FindGoddessBean;
import com.eltalin.base.network.entity.message.GroupOnlineUser;
import com.eltalin.base.network.entity.message.NoticeGoddessBean;
import com.eltalin.base.network.entity.message.RedPacketRecord;
import com.eltalin.base.network.entity.message.SystemMessageData;
import com.eltalin.main.MainActivity;
import com.eltalin.message.activity.FindGoddessActivity;
import com.eltalin.message.activity.GoddessListActivity;
import com.eltalin.message.activity.GroupChatRoomUserListActivity;
import com.eltalin.message.activity.OfficeNoticeActivity;
import com.eltalin.message.activity.RecentContactsActivity;
import com.eltalin.message.activity.RedPacketsRecordActivity;
import com.eltalin.message.activity.SystemMessageActivity;
import com.eltalin.message.custom.BroadcastMessageContent;
import com.eltalin.message.custom.RXAssistantMessageContent;
import common.EnvironmentCheck;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Screen;

/** The message part's notice and list pages and the push receiver, against the server and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MessagePagesTest {

  @After
  public void signOut() {
    MessageTests.reset();
  }

  /** Signed in and started to the main page. */
  private static Screen mainPage(String mobile) throws Exception {
    Screen screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, mobile);
    screen.settle();
    screen.launch().settle();
    assertEquals(screen.text(), MainActivity.class, screen.activity().getClass());
    return screen;
  }

  /** An assistant message (an IM message of a system account) carrying this message JSON. */
  private static void assistantMessage(Conversation.ConversationType type, String account, String message) {
    SystemMessageData data = new SystemMessageData();
    data.setTimes(System.currentTimeMillis() / 1000);
    data.setMessage(message);
    RongIMClient.getInstance().insertIncomingMessage(type, account, account, new Message.ReceivedStatus(0),
        RXAssistantMessageContent.obtain(com.alibaba.fastjson.JSON.toJSONString(data)), 0, null);
  }

  /** An official notice broadcast into the notices' system conversation is listed on the notice page. */
  @Test
  public void officeNoticesListTheBroadcasts() throws Exception {
    Screen screen = mainPage("13900000021");
    RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.SYSTEM, "11", "11", new Message.ReceivedStatus(0),
        BroadcastMessageContent.obtain("{\"title\":\"停服公告\",\"content\":\"今晚维护\",\"url\":\"https://notice.example/1\"}"), 0, null);
    OfficeNoticeActivity.startActivity(screen.activity());
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof OfficeNoticeActivity);
    assertEquals("停服公告", ((CompanyNoticeData) adapter(screen, R.id.recyclerView).getData().get(0)).getTitle());
    assertTrue(screen.text(), screen.text().contains("今晚维护"));
  }

  /** A system account's conversation opened from the list's link shows its messages; a tapped one opens its route. */
  @Test
  public void systemMessagesOpenFromTheConversationLink() throws Exception {
    Screen screen = mainPage("13900000022");
    assistantMessage(Conversation.ConversationType.SYSTEM, "4", "{\"title\":\"提现到账\",\"content\":\"50元已到账\",\"contentWord\":\"50元\",\"jumpAndroidPath\":\"/msg/RedPacketsRecordActivity\"}");
    screen.settle();
    RouteUtils.routeToConversationActivity(screen.activity(), Conversation.ConversationType.SYSTEM, "4");
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof SystemMessageActivity);
    assertTrue(screen.text(), screen.text().contains("50元已到账"));
    RecyclerView list = list(screen, R.id.system_msg_list);
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof RedPacketsRecordActivity);
  }

  /** A system message with content but neither a title nor a highlighted word is listed with its content. */
  @Test
  public void aSystemMessageWithoutTitleOrWordIsListed() throws Exception {
    Screen screen = mainPage("13900000030");
    assistantMessage(Conversation.ConversationType.SYSTEM, "4", "{\"content\":\"欢迎来到星聊\"}");
    screen.settle();
    RouteUtils.routeToConversationActivity(screen.activity(), Conversation.ConversationType.SYSTEM, "4");
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof SystemMessageActivity && screen.text().contains("欢迎来到星聊"));
  }

  /** The goddess cards that the goddess assistant sent are listed; a tapped video goddess is reported and marked seen. */
  @Test
  public void findGoddessListsTheCards() throws Exception {
    Screen screen = mainPage("13900000023");
    assistantMessage(Conversation.ConversationType.PRIVATE, "23", "{\"itemType\":3,\"title\":\"今日女神\",\"buid\":\"200003\",\"bnickname\":\"Mia\",\"voiceP\":\"30\"}");
    ARouter.getInstance().build("/message/FindGoddessActivity").navigation();
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof FindGoddessActivity);
    BaseQuickAdapter<?, ?> adapter = adapter(screen, R.id.system_msg_list);
    FindGoddessBean card = (FindGoddessBean) adapter.getData().get(0);
    assertEquals("Mia", card.getBnickname());
    list(screen, R.id.system_msg_list).findViewHolderForAdapterPosition(0).itemView.performClick();
    screen.settle();
    assertEquals("[200003:1]", screen.server.goddessClicks.toString());
    List<Message> history = screen.history(Conversation.ConversationType.PRIVATE, "23", 1);
    assertEquals("1", history.get(0).getExtra());
  }

  /** The video goddesses that the server lists. */
  @Test
  public void goddessListShowsTheServersGoddesses() throws Exception {
    Screen screen = mainPage("13900000024");
    Map<String, Object> goddess = new HashMap<>();
    goddess.put("uid", 200004);
    goddess.put("nickName", "Ava");
    goddess.put("voiceTariff", 0);
    screen.server.goddesses.add(goddess);
    ARouter.getInstance().build("/message/GoddessListActivity").navigation();
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof GoddessListActivity);
    assertEquals("Ava", ((NoticeGoddessBean) adapter(screen, R.id.system_msg_list).getData().get(0)).getNickName());
    assertTrue(screen.text(), screen.text().contains("免费拨打"));
  }

  /** A chat partner of the last day is listed; picking them and sending shares the room with them. */
  @Test
  public void recentContactsShareWithThePickedPartner() throws Exception {
    Screen screen = mainPage("13900000025");
    RongIMClient.getInstance().sendMessage(Message.obtain("200005", Conversation.ConversationType.PRIVATE, TextMessage.obtain("hi")), null, null, null);
    List<ShareFriendEvent> shared = new ArrayList<>();
    RxBus.getDefault().observerRxBus(ShareFriendEvent.class, shared::add);
    ChatRoomShareOption option = new ChatRoomShareOption();
    option.setMsgType("room");
    option.setTitle("派对房");
    ARouter.getInstance().build("/message/RecentContactsActivity").withSerializable("mChatRoomShareOption", option).navigation();
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof RecentContactsActivity);
    List<?> contacts = adapter(screen, R.id.rv_content).getData();
    assertTrue(screen.text(), !contacts.isEmpty());
    int row = 0;
    while (!"200005".equals(((RecentContact) contacts.get(row)).getConversation().mCore.getTargetId())) row++;
    RecyclerView rows = list(screen, R.id.rv_content);
    rows.scrollToPosition(row);
    rows.layout(0, 0, 1080, 1920);
    rows.findViewHolderForAdapterPosition(row).itemView.performClick();
    screen.activity().findViewById(R.id.iv_send).performClick();
    screen.settle();
    assertEquals("200005", shared.get(0).mChatRoomShareOption.getTargetUid());
  }

  /** The red packets the user received, with their sum, from the server's records (the page's route). */
  @Test
  public void redPacketRecordsListTheServersRecords() throws Exception {
    Screen screen = mainPage("13900000026");
    Map<String, Object> record = new HashMap<>();
    record.put("uid", UserSession.getUid());
    record.put("type", 0);
    record.put("username", "Lily");
    record.put("dotime", "2026-12-16 10:00");
    record.put("money", 66);
    screen.server.redPacketRecords.add(record);
    ARouter.getInstance().build("/msg/RedPacketsRecordActivity").navigation();
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof RedPacketsRecordActivity);
    assertEquals("Lily", ((RedPacketRecord) adapter(screen, R.id.rv_red_packets_record).getData().get(0)).getUsername());
    assertTrue(screen.text(), screen.text().contains("66"));
  }

  /** A group's online users from the server, and a search among them. */
  @Test
  public void groupUserListShowsAndSearchesTheOnlineUsers() throws Exception {
    Screen screen = mainPage("13900000027");
    List<Map<String, Object>> online = new ArrayList<>();
    for (String name : new String[] {"Lily", "Lucy"}) {
      Map<String, Object> u = new HashMap<>();
      u.put("uid", name);
      u.put("nickName", name);
      online.add(u);
    }
    screen.server.groupOnline.put("g1", online);
    GroupChatRoomUserListActivity.startActivity(screen.activity(), "g1", 0);
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof GroupChatRoomUserListActivity);
    assertEquals(2, adapter(screen, R.id.rv_user_list).getData().size());
    TextView search = screen.activity().findViewById(R.id.et_key_work);
    search.setText("Lu");
    search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
    screen.settle();
    assertEquals("Lucy", ((GroupOnlineUser) adapter(screen, R.id.rv_user_list).getData().get(0)).getNickName());
    assertEquals(1, adapter(screen, R.id.rv_user_list).getData().size());
  }

  /** On the collected emojis page, an emoji checked while arranging is deleted from the collection. */
  @Test
  public void emojiPageDeletesACheckedEmoji() throws Exception {
    Screen screen = mainPage("13900000029");
    util.PreferenceStore.getInstance().putString("collected_emojis",
        "[{\"id\":\"e1\",\"url\":\"https://gif.example/1.gif\",\"thumb\":{}},{\"id\":\"e2\",\"url\":\"https://gif.example/2.gif\",\"thumb\":{}}]");
    ARouter.getInstance().build("/sysmsg/EmojiActionActivity").navigation();
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof com.eltalin.message.activity.EmojiActionActivity);
    screen.activity().findViewById(R.id.tv_action).performClick();
    list(screen, R.id.rl_emoji).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_click).performClick();
    screen.activity().findViewById(R.id.tv_delete).performClick();
    screen.settle();
    List<com.eltalin.base.network.entity.message.EmojiResponse> left = helper.EmojiCollectHelper.getCollected();
    assertEquals(1, left.size());
    assertEquals("https://gif.example/2.gif", left.get(0).getUrl());
  }

  /** A tapped push of the customer-service account opens the app; a server notice's push opens its jump link too. */
  @Test
  public void tappedPushesOpenWhatTheyName() throws Exception {
    mainPage("13900000028");
    tapPush(new PushNotificationMessage("13", "RC:TxtMsg", "在吗", null));
    assertTrue(started(MainActivity.class));
    tapPush(new PushNotificationMessage("100", "RX:ServerNoticeMsg", "红包到账",
        "{\"appData\":{\"data\":{\"jumpUrl\":\"{\\\"androidJump\\\":\\\"/msg/RedPacketsRecordActivity\\\"}\"}}}"));
    assertTrue(started(RedPacketsRecordActivity.class));
  }

  private static void tapPush(PushNotificationMessage message) {
    Application app = RuntimeEnvironment.getApplication();
    app.sendBroadcast(new Intent(PushMessageReceiver.MESSAGE_CLICKED).setPackage(app.getPackageName())
        .putExtra("message", message).putExtra("pushType", "RONG"));
  }

  /** Whether the app starts this screen (the router starts screens from its own thread): waits for it. */
  private static boolean started(Class<?> screen) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
        if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) return true;
      }
      Thread.sleep(20);
    }
    return false;
  }

  private static RecyclerView list(Screen screen, int id) {
    RecyclerView list = (RecyclerView) find(screen.activity().getWindow().getDecorView(), id);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    return list;
  }

  private static BaseQuickAdapter<?, ?> adapter(Screen screen, int id) {
    return (BaseQuickAdapter<?, ?>) ((RecyclerView) find(screen.activity().getWindow().getDecorView(), id)).getAdapter();
  }

  /** The first view under v with this id (in any page of a pager). */
  private static View find(View v, int id) {
    if (v.getId() == id) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = find(((ViewGroup) v).getChildAt(i), id);
        if (found != null) return found;
      }
    }
    return null;
  }
}
