package com.eltalin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.account.AccountTests;
import com.eltalin.base.IService.message.IGroupMessageService;
import com.eltalin.main.MainActivity;
import com.eltalin.message.activity.GConversationActivity;
import com.eltalin.message.fragment.GConversationFragment;
import common.EnvironmentCheck;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Screen;
import util.PreferenceStore;

/** The family group chat over the IM stand-in, opened as the app joins a group chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

  @After
  public void signOut() {
    MessageTests.reset();
  }

  /** A text typed into the group's input bar and a GIF picked on the GIF page go out to the group and show in it; another member's text shows in it. */
  @Test
  public void groupChatSendsATextAndAPickedGif() throws Exception {
    Screen screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, "13900000031");
    screen.settle();
    screen.launch().settle();
    assertEquals(screen.text(), MainActivity.class, screen.activity().getClass());
    ARouter.getInstance().navigation(IGroupMessageService.class).joinGroupChat(screen.activity(), "g100", "派对家族", "f1");
    screen.settle();
    assertTrue(screen.text(), screen.activity() instanceof GConversationActivity);
    FragmentActivity chat = (FragmentActivity) screen.activity();
    ((EditText) chat.findViewById(R.id.aurora_et_chat_input_1)).setText("大家好");
    chat.findViewById(R.id.aurora_menuitem_ib_send).performClick();
    screen.settle();
    List<Message> shown = chatFragment(chat).getMessages();
    Message text = shown.get(shown.size() - 1);
    assertEquals(Conversation.ConversationType.GROUP, text.getConversationType());
    assertEquals("g100", text.getTargetId());
    assertEquals("大家好", ((TextMessage) text.getContent()).getContent());
    // another member's text, as the IM server hands it to this device, shows in the open group chat
    ConversationActions.getInstance().init(chat);
    RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.GROUP, "g100", "200001",
        new Message.ReceivedStatus(0), TextMessage.obtain("欢迎"), 0, null);
    screen.settle();
    shown = chatFragment(chat).getMessages();
    assertEquals("欢迎", ((TextMessage) shown.get(shown.size() - 1).getContent()).getContent());

    PreferenceStore.getInstance().putString("collected_emojis", "[{\"id\":\"e1\",\"url\":\"https://gif.example/1.gif\",\"thumb\":{}}]");
    Fragment gifPage = (Fragment) ARouter.getInstance().build("/message/GifItemFragment").withInt("type", 2).navigation();
    chat.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gifPage).commitNow();
    screen.settle();
    RecyclerView grid = gifPage.getView().findViewById(R.id.emoji_rv);
    grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 1080, 1920);
    grid.findViewHolderForAdapterPosition(1).itemView.performClick();
    screen.settle();
    shown = chatFragment(chat).getMessages();
    Message gif = shown.get(shown.size() - 1);
    assertEquals("g100", gif.getTargetId());
    assertEquals("https://gif.example/1.gif", ((ImageMessage) gif.getContent()).getLocalUri().toString());
  }

  private static GConversationFragment chatFragment(FragmentActivity chat) {
    for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
      if (f instanceof GConversationFragment) return (GConversationFragment) f;
    }
    throw new AssertionError("no group chat list");
  }
}
