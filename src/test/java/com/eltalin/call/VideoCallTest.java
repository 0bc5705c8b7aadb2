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

  @Test
  public void anIncomingVideoCallOpensTheCallPage() throws Exception {
    server = new AppServer().start();
    HttpUrlManager.saveHttpUrl(server.baseUrl());
    Map<String, Object> me = server.addUser("13800000001");
    UserLoginInfo info = new UserLoginInfo();
    info.getUserInfo().setApiToken((String) me.get("apiToken"));
    info.getUserInfo().setUid((Integer) me.get("uid"));
    UserSession.saveLoginInfo(info);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
        Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA);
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
}
