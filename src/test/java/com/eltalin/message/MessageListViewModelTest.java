package com.eltalin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.message.IMessageService;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data of the message tab's list (MessageListViewModel): the IM client's conversations, as rows. */
@RunWith(RobolectricTestRunner.class)
public class MessageListViewModelTest {

  @After
  public void reset() {
    MessageTests.reset();
  }

  private static List<BaseUiConversation> load(MessageListViewModel model) throws InterruptedException {
    model.getConversationList(false, true);
    for (int i = 0; i < 40 && model.getRefreshEventLiveData().getValue() == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(10);
    }
    assertEquals(RefreshState.RefreshFinish, model.getRefreshEventLiveData().getValue().state);
    return model.getConversationListLiveData().getValue();
  }

  @Test
  public void sentMessageShowsInTheListOnce() throws Exception {
    MessageTests.signIn("im-1001");
    IMessageService service = ARouter.getInstance().navigation(IMessageService.class);
    service.sendTextTo("3003", "first", null);
    service.sendTextTo("3003", "second", null);
    shadowOf(Looper.getMainLooper()).idle();
    List<BaseUiConversation> rows = load(new MessageListViewModel((Application) RuntimeEnvironment.getApplication()));
    long rowsOf3003 = rows.stream().filter(r -> r.mCore.getTargetId().equals("3003")).count();
    assertEquals(1, rowsOf3003);
    assertEquals("second", rows.stream().filter(r -> r.mCore.getTargetId().equals("3003")).findFirst().get().mConversationContent.toString());
  }

  @Test
  public void pinnedConversationComesFirst() throws Exception {
    MessageTests.signIn("im-1001");
    IMessageService service = ARouter.getInstance().navigation(IMessageService.class);
    service.sendTextTo("4004", "old", null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
    service.sendTextTo("5005", "new", null);
    RongIMClient.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, "4004", true, false, null);
    shadowOf(Looper.getMainLooper()).idle();
    List<BaseUiConversation> rows = load(new MessageListViewModel((Application) RuntimeEnvironment.getApplication()));
    assertEquals("4004", rows.get(0).mCore.getTargetId());
  }

  @Test
  public void unansweredListFinishesALoadMoreAskedWhileARefreshWaits() throws Exception {
    MessageTests.signIn("im-1001");
    NewNotReplyMessageListViewModel model = new NewNotReplyMessageListViewModel((Application) RuntimeEnvironment.getApplication());
    List<RefreshState> ends = new ArrayList<>();
    model.getRefreshEventLiveData().observeForever(event -> ends.add(event.state));
    // a received message refreshes the list; the user pulls up for more before that load runs
    model.getConversationList(false, true);
    model.getConversationList(true, true);
    for (int i = 0; i < 40 && !ends.contains(RefreshState.RefreshFinish); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(10);
    }
    assertTrue(ends.contains(RefreshState.RefreshFinish));
    assertTrue(ends.contains(RefreshState.LoadFinish));
  }
}
