package com.eltalin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.account.AccountTests;
import com.eltalin.message.activity.ConversationActivity;
import core.AppConfigManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;

/** The chat screen, opened by its route as the lists open it, against the server and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

  /** A text typed and sent in the chat goes out over IM and becomes the conversation's latest message in the list. */
  @Test
  public void sentTextIsListedAsTheConversationsLatestMessage() throws Exception {
    Screen screen = new Screen();
    AccountTests.signInByCode(screen.server, "13800000001");
    // The main page loads the system and text config before any chat opens.
    AppConfigManager.getInstance().loadConfig();
    screen.settle();
    ARouter.getInstance().build("/message/ConversationActivity").withString("mHisAccid", "2002").withString("mHisNickname", "Lily").navigation();
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof ConversationActivity);
    ((EditText) screen.activity().findViewById(R.id.aurora_et_chat_input_1)).setText("你好");
    screen.activity().findViewById(R.id.aurora_menuitem_ib_send).performClick();
    screen.settle();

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
  }
}
