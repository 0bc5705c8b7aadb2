package com.eltalin.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import com.eltalin.account.AccountTests;
import com.eltalin.base.UserSession;
import com.eltalin.call.agore.activity.CallChatActivity;
import com.eltalin.call.agore.fragment.VideoChatFragment;
import com.eltalin.call.agore.fragment.VoiceChatFragment;
import com.eltalin.call.core.CallInfoManager;
import common.EnvironmentCheck;
import io.agora.rtc2.standin.DeviceRtcEngine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import start.Screen;
import wd.MicStateHolder;

/**
 * A call from another user: its invitation comes over IM and, the app showing, opens the call page (the notice is for
 * an app in the background), which asks for the microphone and camera; one tap on accept joins the call's channel,
 * and the hang-up reaches the server. A voice invitation (isVideo 1, as a voice order's type) shows the voice page,
 * and refusing it reaches the server as a refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

  @After
  public void reset() {
    CallInfoManager.getInstance().cleanCache();
  }

  /** Another user's invitation of this kind (3 video, 1 voice) comes in over IM and, the app showing, opens the call page. */
  private void invite(Screen screen, String caller, String channel, String isVideo) {
    String invitation = "{\"status\":1,\"channelName\":\"" + channel + "\",\"isVideo\":" + isVideo + ",\"initiateUid\":\"" + caller
        + "\",\"receiveUid\":\"" + UserSession.getUid() + "\"}";
    RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, caller, caller,
        new Message.ReceivedStatus(0), CommandMessage.obtain("call", invitation), System.currentTimeMillis(), null);
    screen.settle();
    assertEquals(screen.text(), CallChatActivity.class, screen.activity().getClass());
    assertEquals(2, CallInfoManager.getInstance().getCallState());
    assertEquals(channel, CallInfoManager.getInstance().getAgoraChannel());
  }

  private boolean shows(Screen screen, Class<?> fragment) {
    return ((CallChatActivity) screen.activity()).getSupportFragmentManager().getFragments().stream().anyMatch(fragment::isInstance);
  }

  /** On the start's phone each invitation shows the caller and its refuse and accept buttons inside the window. */
  private static void showsTheInvitation(Screen screen) {
    for (int id : new int[] {com.dp.call.R.id.nickname_tv, com.dp.call.R.id.call_refuse_iv, com.dp.call.R.id.call_accept_iv}) {
      assertTrue(screen.text(), Screen.inWindow(screen.activity().findViewById(id)));
    }
  }

  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void aCallIsJoinedByOneTapOnAcceptAndHungUpAndAVoiceCallShowsTheVoicePageAndIsRefused() throws Exception {
    Screen screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, "13900000031");
    // the app sets IM up once the user has consented, as on a start outside visitor mode
    com.eltalin.galnorex.GalnoRexApplication app0 = (com.eltalin.galnorex.GalnoRexApplication) RuntimeEnvironment.getApplication();
    app0.RYunInit(app0);
    String caller = String.valueOf(screen.server.addUser("13800000032").get("uid"));
    screen.launch().settle();

    invite(screen, caller, "channel7", "3");
    assertTrue(shows(screen, VideoChatFragment.class));
    // the permissions given, the engine is ready but the call still rings: nothing joins before accept
    screen.allow();
    showsTheInvitation(screen);
    DeviceRtcEngine engine = (DeviceRtcEngine) MicStateHolder.getInstance().getRtcEngine();
    assertNull(engine.getChannel());
    assertEquals(2, CallInfoManager.getInstance().getCallState());

    screen.tap("call_accept_iv");
    assertEquals("channel7", engine.getChannel());
    assertEquals(3, CallInfoManager.getInstance().getCallState());
    assertFalse(ShadowToast.showedToast("接听失败，错误码[-17]"));
    screen.tap("gift_layout").tap("玫瑰").tap("gift_footer_send"); // a gift during the call: the server has it when its combo ends
    for (int i = 0; i < 20 && screen.server.sentGifts.isEmpty(); i++) screen.settle();
    assertEquals(caller, screen.server.sentGifts.get(0).get("incomeUid"));
    screen.tap("call_stop_iv");
    assertEquals(0, CallInfoManager.getInstance().getCallState());
    assertEquals(1, screen.server.callHangUps.size());
    assertEquals("channel7", screen.server.callHangUps.get(0).get("channelName").getAsString());

    // a voice invitation (isVideo 1: a voice order's type) shows the voice page; refused, the server hears a refusal
    invite(screen, caller, "channel8", "1");
    assertTrue(shows(screen, VoiceChatFragment.class));
    assertTrue(screen.text(), screen.text().contains("正在语音呼叫你..."));
    showsTheInvitation(screen);
    screen.tap("call_refuse_iv");
    assertEquals(0, CallInfoManager.getInstance().getCallState());
    assertTrue(screen.server.callHangUps.get(1).get("s").getAsBoolean());
    assertNotEquals(CallChatActivity.class, screen.activity().getClass());
    // the invitations are signals, not chat messages: the chat with the caller keeps none
    java.util.List<Message> kept = screen.history(Conversation.ConversationType.PRIVATE, caller, 50);
    assertFalse(kept.toString(), kept.stream().anyMatch(m -> m.getContent() instanceof CommandMessage));
  }
}
