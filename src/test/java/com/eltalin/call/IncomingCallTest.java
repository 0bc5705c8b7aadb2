package com.eltalin.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import com.eltalin.account.AccountTests;
import com.eltalin.base.UserSession;
import com.eltalin.call.agore.activity.CallChatActivity;
import com.eltalin.call.core.CallInfoManager;
import common.EnvironmentCheck;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import start.Screen;
import wd.MicStateHolder;

/**
 * A call from another user: its invitation comes over IM, the call service shows the call notice, its answer button
 * opens the call page, which asks for the microphone and camera and goes on once they are given; answered and hung up,
 * the hang-up reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

  @After
  public void reset() {
    CallInfoManager.getInstance().cleanCache();
  }

  @Test
  public void aCallFromAnotherUserOpensTheCallPageWhichGoesOnOnceThePermissionsAreGiven() throws Exception {
    Screen screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
    EnvironmentCheck.setPrivacyRejected(false);
    AccountTests.signInByCode(screen.server, "13900000031");
    // the app sets IM up once the user has consented, as on a start outside visitor mode
    com.eltalin.galnorex.GalnoRexApplication app0 = (com.eltalin.galnorex.GalnoRexApplication) RuntimeEnvironment.getApplication();
    app0.RYunInit(app0);
    String caller = String.valueOf(screen.server.addUser("13800000032").get("uid"));
    screen.launch().settle();

    String invitation = "{\"status\":1,\"channelName\":\"channel7\",\"isVideo\":3,\"initiateUid\":\"" + caller
        + "\",\"receiveUid\":\"" + UserSession.getUid() + "\"}";
    RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, caller, caller,
        new Message.ReceivedStatus(0), CommandMessage.obtain("call", invitation), System.currentTimeMillis(), null);
    screen.settle();
    assertEquals(2, CallInfoManager.getInstance().getCallState());

    // the notice's answer button
    Application app = RuntimeEnvironment.getApplication();
    PendingIntent answer = PendingIntent.getActivity(app, 0, new Intent(app, CallChatActivity.class).setAction("FLAG_RECEIVE"),
        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
    assertNotNull(answer);
    answer.send();
    screen.settle();
    assertEquals(screen.text(), CallChatActivity.class, screen.activity().getClass());
    assertEquals("channel7", CallInfoManager.getInstance().getAgoraChannel());
    assertNull(MicStateHolder.getInstance().getRtcEngine());

    ShadowActivity.PermissionsRequest ask = shadowOf(screen.activity()).getLastRequestedPermission();
    shadowOf(app).grantPermissions(ask.requestedPermissions);
    screen.activity().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
    screen.settle();
    assertNotNull(MicStateHolder.getInstance().getRtcEngine());

    // answered, then hung up: the hang-up reaches the server
    screen.tap("call_accept_iv");
    assertEquals(3, CallInfoManager.getInstance().getCallState());
    screen.tap("call_stop_iv");
    assertEquals(0, CallInfoManager.getInstance().getCallState());
    assertEquals(1, screen.server.callHangUps.size());
    assertEquals("channel7", screen.server.callHangUps.get(0).get("channelName").getAsString());
  }
}
