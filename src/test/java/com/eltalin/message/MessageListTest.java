package com.eltalin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.account.AccountTests;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.mine.MineUserList;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.MainTabEvent;
import com.eltalin.main.MainActivity;
import com.eltalin.message.activity.ConversationActivity;
import com.eltalin.message.activity.MessageListActivity;
import com.eltalin.message.activity.MySubConversationListActivity;
import com.eltalin.message.activity.SystemMessageActivity;
import com.eltalin.message.custom.RXAssistantMessageContent;
import com.eltalin.base.network.entity.message.SystemMessageData;
import io.rong.imlib.model.UserInfo;
import common.EnvironmentCheck;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Screen;

/** The main page's message tab: its conversation lists and its visitors page, against the server and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

  /** A signed-in start with another user, Lily (200002), on the server; the main page is open. */
  private static Screen mainPage(String mobile) throws Exception {
    Screen screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, mobile);
    screen.settle();
    Map<String, Object> lily = new HashMap<>();
    lily.put("userName", "Lily");
    lily.put("apiToken", "token-200002");
    screen.server.users.put("200002", lily);
    return screen;
  }

  /** A chat sent to Lily is listed on the message tab; tapping it opens the chat with her. */
  @Test
  public void sentChatIsListedAndOpensTheChat() throws Exception {
    Screen screen = mainPage("13900000011");
    // not the first start after install (that one deletes the read chats, which the list then follows)
    util.PreferenceStore.getInstance().putBoolean(config.DraftKeys.getDeleteReadMessageKey(), false);
    RongIMClient.getInstance().sendMessage(Message.obtain("200002", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")), null, null, null);
    View tab = messageTab(screen);
    RecyclerView list = (RecyclerView) find(tab, R.id.rc_conversation_list, null);
    BaseAdapter<?> adapter = (BaseAdapter<?>) list.getAdapter();
    assertEquals("200002", ((BaseUiConversation) adapter.getData().get(0)).mCore.getTargetId());
    // the tab's pages are not sized on this host: lay the list out at a phone's size, then tap its row
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    list.findViewHolderForAdapterPosition(adapter.getHeadersCount()).itemView.performClick();
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof ConversationActivity);
    assertEquals("200002", screen.activity().getIntent().getStringExtra("im_targetId"));
  }

  /** Who viewed the user's profile is listed on the tab's visitors page. */
  @Test
  public void visitorsPageListsWhoViewedTheProfile() throws Exception {
    Screen screen = mainPage("13900000012");
    List<String> visitors = new ArrayList<>();
    visitors.add("200002");
    screen.server.visits.put(UserSession.getUid(), visitors);
    View tab = messageTab(screen);
    find(tab, 0, "访客").performClick();
    screen.settle();
    RecyclerView visitorList = (RecyclerView) find(tab, R.id.visible_rv, null);
    assertEquals("Lily", ((MineUserList) ((BaseQuickAdapter<?, ?>) visitorList.getAdapter()).getData().get(0)).getUsername());
  }

  /** The message list panel (its route with displayMode, as the room's message button opens it) lists the chats. */
  @Test
  public void messageListPanelListsTheChats() throws Exception {
    Screen screen = mainPage("13900000013");
    RongIMClient.getInstance().sendMessage(Message.obtain("200002", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗")), null, null, null);
    screen.launch().settle();
    ARouter.getInstance().build("/messageList/MessageListActivity").withInt("displayMode", 1).navigation();
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof MessageListActivity);
    BaseAdapter<?> adapter = (BaseAdapter<?>) ((RecyclerView) find(screen.activity().getWindow().getDecorView(), R.id.rc_conversation_list, null)).getAdapter();
    for (int i = 0; i < 20 && adapter.getData().isEmpty(); i++) screen.settle();
    assertEquals("200002", ((BaseUiConversation) adapter.getData().get(0)).mCore.getTargetId());
  }

  /** The page of chats awaiting a reply (its route) lists a received message not yet answered. */
  @Test
  public void notRepliedPageListsAReceivedChat() throws Exception {
    Screen screen = mainPage("13900000014");
    screen.launch().settle();
    RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "200002", "200002",
        new Message.ReceivedStatus(0), TextMessage.obtain("在吗"), 0, null);
    ARouter.getInstance().build("/message/NotReplyMessageActivity").withString("title", "未回复").navigation();
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof MySubConversationListActivity);
    RecyclerView list = (RecyclerView) find(screen.activity().getWindow().getDecorView(), R.id.rc_conversation_list, null);
    assertEquals("200002", ((BaseUiConversation) ((BaseAdapter<?>) list.getAdapter()).getData().get(0)).mCore.getTargetId());
  }

  /** The list settings: deleting strangers' chats asks about each chat once, drops the stranger's and its unread count from the tab's badge; deleting all empties the list. */
  @Test
  public void listSettingsDeleteStrangersThenAllChats() throws Exception {
    Screen screen = mainPage("13900000015");
    List<Integer> badge = imStart();
    screen.server.follows.put(UserSession.getUid(), new ArrayList<>(List.of("200002")));
    RongIMClient.getInstance().sendMessage(Message.obtain("200002", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")), null, null, null);
    RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "200003", "200003",
        new Message.ReceivedStatus(0), TextMessage.obtain("你好"), 0, null);
    View tab = messageTab(screen);
    assertTrue(((TextView) find(tab, R.id.tv_float_setting, null)).getText().length() > 0); // the float-permission tip's button carries its word
    BaseAdapter<?> adapter = (BaseAdapter<?>) ((RecyclerView) find(tab, R.id.rc_conversation_list, null)).getAdapter();
    assertEquals(2, adapter.getData().size());
    find(tab, R.id.iv_clear, null).performClick();
    screen.settle();
    View sheet = null;
    for (Fragment f : ((FragmentActivity) screen.activity()).getSupportFragmentManager().getFragments())
      if (f instanceof com.eltalin.message.fragment.MessageListSettingDialogFragment) sheet = f.getView();
    assertTrue(com.eltalin.mine.MineTests.readsOnOpaque(sheet.findViewById(R.id.tv_action_delete_all_message))); // the sheet is no clear pane over the list
    tapInDialog(screen, R.id.tv_action_delete_stranger_message);
    tapInDialog(screen, R.id.submint_tv);
    // (each of the tab's lists asks about its own chats)
    assertTrue(screen.server.strangerListAsked.contains("200003,200002") || screen.server.strangerListAsked.contains("200002,200003"));
    for (String ids : screen.server.strangerListAsked) assertEquals(ids, new java.util.HashSet<>(List.of(ids.split(","))).size(), ids.split(",").length);
    assertEquals(1, adapter.getData().size());
    assertEquals("200002", ((BaseUiConversation) adapter.getData().get(0)).mCore.getTargetId());
    assertBadgeCountsTheStore(screen, badge);
    find(tab, R.id.iv_clear, null).performClick();
    tapInDialog(screen, R.id.tv_action_delete_all_message);
    tapInDialog(screen, R.id.submint_tv);
    assertEquals(0, adapter.getData().size());
  }

  /** A received chat's unread mark (its row, the tab's badge, the IM store) clears once the chat is opened and answered, and stays clear for a message received while it is open. */
  @Test
  public void openedChatClearsItsUnreadMark() throws Exception {
    Screen screen = mainPage("13900000016");
    List<Integer> badge = imStart();
    RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "200002", "200002",
        new Message.ReceivedStatus(0), TextMessage.obtain("在吗"), 0, null);
    View tab = messageTab(screen);
    assertEquals(View.VISIBLE, row(tab, "200002").findViewById(R.id.rc_conversation_unread_count).getVisibility());
    row(tab, "200002").performClick();
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof ConversationActivity);
    RongIMClient.getInstance().sendMessage(Message.obtain("200002", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在")), null, null, null);
    RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "200002", "200002",
        new Message.ReceivedStatus(0), TextMessage.obtain("好的"), 0, null);
    screen.settle();
    screen.closeDialogs().back(); // the start's later notices (the youth mode's) show over the top page: closed first, as a user would
    assertReadOnTab(screen, tab, "200002", badge);
  }

  /** A system account's message is listed under the name it carries; its page shows the message and clears its unread mark. */
  @Test
  public void systemMessageIsListedUnderItsAccountAndReadOnItsPage() throws Exception {
    Screen screen = mainPage("13900000017");
    List<Integer> badge = imStart();
    SystemMessageData data = new SystemMessageData();
    data.setMessage("{\"title\":\"审核通知\",\"content\":\"你的头像已通过审核\",\"contentWord\":\"头像\"}");
    RXAssistantMessageContent content = RXAssistantMessageContent.obtain(com.alibaba.fastjson.JSON.toJSONString(data));
    // the IM server's message of a system account carries the account (its user info), as a sender's message does
    content.setUserInfo(new UserInfo("10", "系统通知", null));
    RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.SYSTEM, "10", "10",
        new Message.ReceivedStatus(0), content, 0, null);
    View tab = messageTab(screen);
    assertEquals("系统通知", ((TextView) row(tab, "10").findViewById(R.id.rc_conversation_title)).getText().toString());
    row(tab, "10").performClick();
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof SystemMessageActivity);
    assertTrue(screen.text(), screen.text().contains("你的头像已通过审核") && !screen.text().contains("Item"));
    assertTrue(screen.text(), screen.text().startsWith("[SystemMessageActivity]\n" + com.eltalin.language.AppLanguageUtils.converter("系统通知"))); // its title: the account's name
    screen.closeDialogs().back();
    assertReadOnTab(screen, tab, "10", badge);
    RongIMClient.getInstance().removeConversation(Conversation.ConversationType.SYSTEM, "10", null); // the IM store outlives a test
  }

  /**
   * The IM set up as the app's start sets it up (RYunInit); the counts the message service tells the tab's badge (as it
   * tells the main page's listener; the bus's observers of earlier tests in this process would flood a bus observer).
   */
  private static List<Integer> imStart() {
    util.PreferenceStore.getInstance().putBoolean(config.DraftKeys.getDeleteReadMessageKey(), false);
    ((com.eltalin.galnorex.GalnoRexApplication) RuntimeEnvironment.getApplication()).RYunInit(RuntimeEnvironment.getApplication());
    List<Integer> badge = new ArrayList<>();
    ARouter.getInstance().navigation(com.eltalin.base.IService.message.IMessageService.class).addConnectionListener(badge::add);
    return badge;
  }

  /** The conversation's row (the IM store's conversation) shows no unread count; the tab's badge was last told the store's total. */
  private static void assertReadOnTab(Screen screen, View tab, String targetId, List<Integer> badge) {
    assertBadgeCountsTheStore(screen, badge);
    assertEquals(View.GONE, row(tab, targetId).findViewById(R.id.rc_conversation_unread_count).getVisibility());
  }

  /** The tab's badge was last told the IM store's unread total. */
  private static void assertBadgeCountsTheStore(Screen screen, List<Integer> badge) {
    int[] total = {-1};
    RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
      @Override
      public void onSuccess(Integer count) {
        total[0] = count;
      }

      @Override
      public void onError(RongIMClient.ErrorCode e) {
      }
    });
    screen.settle();
    assertEquals(Integer.valueOf(total[0]), badge.get(badge.size() - 1));
  }

  /** The row of this conversation on the tab's list, laid out at a phone's size (the tab's pages are not sized here). */
  private static View row(View tab, String targetId) {
    RecyclerView list = (RecyclerView) find(tab, R.id.rc_conversation_list, null);
    BaseAdapter<?> adapter = (BaseAdapter<?>) list.getAdapter();
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    for (int i = 0; i < adapter.getData().size(); i++) {
      if (targetId.equals(((BaseUiConversation) adapter.getData().get(i)).mCore.getTargetId())) {
        return list.findViewHolderForAdapterPosition(i + adapter.getHeadersCount()).itemView;
      }
    }
    throw new AssertionError(targetId);
  }

  /** Taps the view with this id in the dialog that shows it (the main page's own notices may show over it). */
  private static void tapInDialog(Screen screen, int id) throws Exception {
    java.lang.reflect.Field lastTap = util.ClickGuard.class.getDeclaredField("lastClickTime");
    lastTap.setAccessible(true);
    lastTap.setLong(null, 0);
    screen.settle();
    for (Fragment f : ((FragmentActivity) screen.activity()).getSupportFragmentManager().getFragments()) {
      View v = f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
          ? ((androidx.fragment.app.DialogFragment) f).getDialog().findViewById(id) : null;
      if (v != null) v.performClick();
    }
    screen.settle();
  }

  /** Starts to the main page and switches to its message tab as the app's tab event does; the tab's view. */
  private static View messageTab(Screen screen) {
    screen.launch().settle();
    assertEquals(screen.text(), MainActivity.class, screen.activity().getClass());
    RxBus.getDefault().post(new MainTabEvent("menuMsg"));
    screen.settle();
    for (Fragment f : ((FragmentActivity) screen.activity()).getSupportFragmentManager().getFragments()) {
      if (f instanceof MessageFatherFragment) return f.getView();
    }
    throw new AssertionError(screen.text());
  }

  /** The first view under v with this id, or (id 0) with this text. */
  private static View find(View v, int id, String text) {
    if (id != 0 ? v.getId() == id : v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = find(((ViewGroup) v).getChildAt(i), id, text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
