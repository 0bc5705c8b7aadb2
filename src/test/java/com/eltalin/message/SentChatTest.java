package com.eltalin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.account.AccountTests;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.MainTabEvent;
import common.EnvironmentCheck;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Screen;

/** The message tab while a chat goes out: the conversation is listed at once, with no pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class SentChatTest {

  @Test
  public void aTextSentInAChatIsListedOnTheMessageTabAtOnce() throws Exception {
    Screen screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, "13900000021");
    // the app sets IM up once the user has consented, as on a start outside visitor mode
    com.eltalin.galnorex.GalnoRexApplication app0 = (com.eltalin.galnorex.GalnoRexApplication) RuntimeEnvironment.getApplication();
    app0.RYunInit(app0);
    String lily = String.valueOf(screen.server.addUser("13800000022").get("uid"));
    screen.launch().settle();
    RxBus.getDefault().post(new MainTabEvent("menuMsg"));
    screen.settle();
    MessageListFragment tab = find(((FragmentActivity) screen.activity()).getSupportFragmentManager().getFragments());
    BaseAdapter<?> rows = (BaseAdapter<?>) ((RecyclerView) tab.getView().findViewById(R.id.rc_conversation_list)).getAdapter();
    assertTrue(rows.getData().isEmpty());

    // the chat sends through the IM kit, as its message list does
    RongIM.getInstance().sendMessage(Message.obtain(lily, Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")), "你好", null, null);
    screen.settle();
    assertEquals(1, rows.getData().size());
    assertEquals(lily, ((BaseUiConversation) rows.getData().get(0)).mCore.getTargetId());
  }

  private static MessageListFragment find(List<Fragment> fragments) {
    for (Fragment f : fragments) {
      if (f instanceof MessageListFragment) return (MessageListFragment) f;
      MessageListFragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
      if (inner != null) return inner;
    }
    return null;
  }
}
