package com.eltalin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.message.IMessageService;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.im.RongYunLoginEvent;
import com.eltalin.base.rxbus.main.RongYunExceptionEvent;
import com.eltalin.base.rxbus.main.RongYunLoginSuccessEvent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import rd.MessageCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The IM connection the app opens after sign-in, and the message service that other parts reach through ARouter. */
@RunWith(RobolectricTestRunner.class)
public class ImConnectionTest {

  @After
  public void reset() {
    MessageTests.reset();
  }

  @Test
  public void loginEventConnectsWithTheImTokenAndTellsTheScreens() {
    MessageTests.signIn("im-1001");
    List<Object> events = new ArrayList<>();
    RxBus.getDefault().observerRxBus(RongYunLoginSuccessEvent.class, events::add);
    RxBus.getDefault().post(new RongYunLoginEvent());
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(!events.isEmpty());
    assertEquals("im-1001", RongIMClient.getInstance().getCurrentUserId());
  }

  @Test
  public void withoutImTokenTheReconnectOpensNothing() {
    MessageTests.signIn("");
    RongIMClient.getInstance().logout();
    List<Integer> codes = new ArrayList<>();
    RxBus.getDefault().observerRxBus(RongYunExceptionEvent.class, e -> codes.add(e.getExceptCode()));
    ARouter.getInstance().navigation(IMessageService.class).reset();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, codes.size());
    assertEquals(null, RongIMClient.getInstance().getCurrentUserId());
  }

  @Test
  public void unreadCountFollowsIncomingMessagesAndSending() {
    MessageTests.signIn("im-1001");
    IMessageService service = ARouter.getInstance().navigation(IMessageService.class);
    List<Integer> counts = new ArrayList<>();
    service.addConnectionListener(counts::add);
    RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "2002", "2002",
        new Message.ReceivedStatus(0), TextMessage.obtain("hi"), 0, null);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, service.getUnreadCount2());
    assertEquals("2002", service.getConversationInfo().getSenderUserId());
    service.sendTextTo("2002", "hello", null);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Integer.valueOf(1), counts.get(counts.size() - 1));
  }

  @Test
  public void failedSendReportsTheImError() {
    MessageTests.signIn("im-1001");
    List<Integer> codes = new ArrayList<>();
    ARouter.getInstance().navigation(IMessageService.class).sendTextTo(null, "hi", new MessageCallback() {
      @Override
      public void onSuccess() {}

      @Override
      public void onError(int code, String message) {
        codes.add(code);
      }
    });
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Integer.valueOf(RongIMClient.ErrorCode.PARAMETER_ERROR.code), codes.get(0));
  }
}
