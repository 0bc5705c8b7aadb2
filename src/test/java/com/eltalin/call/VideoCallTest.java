package com.eltalin.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.base.network.entity.call.AgoraCallMsg;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.call.agore.activity.CallChatActivity;
import com.eltalin.call.agore.fragment.VideoChatFragment;
import com.eltalin.call.core.CallInfoManager;
import com.google.gson.Gson;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.AppServer;

/** A video call coming in: the app's call service (the real /call/callService provider) opens the call page with the video screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
  private AppServer server;

  @After
  public void stop() {
    CallInfoManager.getInstance().cleanCache();
    server.stop();
  }

  private void signIn() throws Exception {
    server = new AppServer().start();
    HttpUrlManager.saveHttpUrl(server.baseUrl());
    Map<String, Object> me = server.addUser("13800000001");
    UserLoginInfo info = new UserLoginInfo();
    info.getUserInfo().setApiToken((String) me.get("apiToken"));
    info.getUserInfo().setUid((Integer) me.get("uid"));
    UserSession.saveLoginInfo(info);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
        Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA);
  }

  @Test
  public void anIncomingVideoCallOpensTheCallPage() throws Exception {
    signIn();
    Gson gson = new Gson();
    AgoraCallMsg msg = gson.fromJson("{\"channelName\":\"channel1\",\"isVideo\":3,\"initiateUid\":\"100009\"}", AgoraCallMsg.class);
    PersonalDetail caller = gson.fromJson("{\"basic\":{\"userId\":\"100009\",\"userName\":\"小雨\"}}", PersonalDetail.class);

    ARouter.getInstance().navigation(ICallService.class).goToAcceptCallPage(msg, caller, "", false);
    Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull(page);
    assertEquals(CallChatActivity.class.getName(), page.getComponent().getClassName());
    assertEquals(2, CallInfoManager.getInstance().getCallState());

    CallChatActivity call = Robolectric.buildActivity(CallChatActivity.class, page).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(call.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VideoChatFragment));
    assertEquals("channel1", CallInfoManager.getInstance().getAgoraChannel());
  }

  /** A call going out (a profile's video button: the call service): its page opens, joins the order's channel on the engine and hangs up. */
  @Test
  public void anOutgoingVideoCallOpensItsPageJoinsAndHangsUp() throws Exception {
    signIn();
    String her = String.valueOf(server.addUser("13800000033").get("uid"));
    UserSession.savePersonalDetail(new Gson().fromJson("{\"basic\":{\"gender\":2}}", PersonalDetail.class));
    io.agora.rtc2.standin.DeviceRtcEngine.release(); // left joined by the calls before
    androidx.fragment.app.FragmentActivity page = Robolectric.buildActivity(com.eltalin.base.activity.LookBigPicActivity.class,
        new Intent().putExtra("path", "/nowhere.png")).setup().get();
    ARouter.getInstance().navigation(ICallService.class).callVideo(page, her, 1);
    await(() -> server.callOrders.size() == 1 && CallInfoManager.getInstance().getCallState() == 1);
    CallChatActivity call = openedCallPage();
    assertTrue(call.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.eltalin.call.agore.fragment.VideoChatFragment));
    assertEquals("channel1", ((io.agora.rtc2.standin.DeviceRtcEngine) wd.MicStateHolder.getInstance().getRtcEngine()).getChannel());
    call.findViewById(com.dp.call.R.id.call_stop_iv).performClick();
    await(() -> !server.callHangUps.isEmpty());
    assertEquals("channel1", server.callHangUps.get(0).get("channelName").getAsString());
  }

  /** A voice call going out (a profile's voice button: the call service): its page opens with the voice screen, joins the order's channel and hangs up. */
  @Test
  public void anOutgoingVoiceCallOpensItsPageJoinsAndHangsUp() throws Exception {
    signIn();
    String her = String.valueOf(server.addUser("13800000034").get("uid"));
    UserSession.savePersonalDetail(new Gson().fromJson("{\"basic\":{\"gender\":1}}", PersonalDetail.class));
    androidx.fragment.app.FragmentActivity page = Robolectric.buildActivity(com.eltalin.base.activity.LookBigPicActivity.class,
        new Intent().putExtra("path", "/nowhere.png")).setup().get();
    ARouter.getInstance().navigation(ICallService.class).callVoice(page, her, 8);
    await(() -> server.callOrders.size() == 1 && CallInfoManager.getInstance().getCallState() == 1);
    assertEquals(1, server.callOrders.get(0).get("type").getAsInt());
    CallChatActivity call = openedCallPage();
    assertTrue(call.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.eltalin.call.agore.fragment.VoiceChatFragment));
    assertEquals("channel1", ((io.agora.rtc2.standin.DeviceRtcEngine) wd.SignalManage.rtcEngine).getChannel());
    call.findViewById(com.dp.call.R.id.call_stop_iv).performClick();
    await(() -> !server.callHangUps.isEmpty());
    assertEquals("channel1", server.callHangUps.get(0).get("channelName").getAsString());
  }

  /** The call page that the call service started last, opened (its hang-up tap no longer the dialling's double tap). */
  private static CallChatActivity openedCallPage() {
    Intent next = null;
    for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
      if (i.getComponent().getClassName().equals(CallChatActivity.class.getName())) next = i;
    }
    CallChatActivity call = Robolectric.buildActivity(CallChatActivity.class, next).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // the dialling tap and the page's hang-up share one tap guard (half a second); a person hangs up later than that
    org.robolectric.util.ReflectionHelpers.setStaticField(util.ClickGuard.class, "lastClickTime", 0L);
    return call;
  }

  private void await(java.util.function.BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
      Thread.sleep(10);
    }
  }
}
