package com.eltalin.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.call.AgoraCallMsg;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.call.core.CallInfoManager;
import com.eltalin.find.activity.CallEvaluateActivity;
import com.google.gson.Gson;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Screen;

/** A man's video call with a woman ends: the call page opens the evaluation page (/sayu/CallEvaluateActivity) on its channel, which rates it on the server. */
@RunWith(RobolectricTestRunner.class)
public class CallEvaluateTest {
  private Screen screen;

  @After
  public void stop() {
    CallInfoManager.getInstance().cleanCache();
    UserSession.logout();
    screen.server.stop();
  }

  @Test
  public void anEndedCallIsSummedUpAndRatedWithAReason() throws Exception {
    screen = new Screen();
    Map<String, Object> me = screen.server.addUser("13900000021");
    Map<String, Object> her = screen.server.addUser("13900000022");
    UserLoginInfo info = new UserLoginInfo();
    info.getUserInfo().setApiToken((String) me.get("apiToken"));
    info.getUserInfo().setUid((Integer) me.get("uid"));
    UserSession.saveLoginInfo(info);
    Gson gson = new Gson();
    UserSession.savePersonalDetail(gson.fromJson("{\"basic\":{\"gender\":1}}", PersonalDetail.class));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
        Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA);
    // her order for the call, placed a minute and five seconds ago
    Map<String, Object> call = new LinkedHashMap<>();
    call.put("uid", String.valueOf(her.get("uid")));
    call.put("toUid", String.valueOf(me.get("uid")));
    call.put("type", 3);
    call.put("start", System.currentTimeMillis() - 65_000);
    screen.server.calls.put("channel7", call);

    AgoraCallMsg msg = gson.fromJson("{\"channelName\":\"channel7\",\"isVideo\":3,\"initiateUid\":\"" + her.get("uid") + "\"}", AgoraCallMsg.class);
    PersonalDetail caller = gson.fromJson("{\"basic\":{\"userId\":\"" + her.get("uid") + "\",\"userName\":\"" + her.get("userName") + "\",\"gender\":2}}", PersonalDetail.class);
    ARouter.getInstance().navigation(ICallService.class).goToAcceptCallPage(msg, caller, "", false);
    screen.settle().tap("call_accept_iv").tap("call_stop_iv");

    assertTrue(screen.text(), screen.activity() instanceof CallEvaluateActivity);
    assertEquals("channel7", screen.activity().getIntent().getStringExtra("channelName"));
    String page = screen.text();
    assertTrue(page, page.contains(String.valueOf(her.get("uid"))) && page.contains("120") && page.contains("正常挂断"));

    // the rating's tap guard drops a tap within half a second (real time) of the hang-up's
    java.lang.reflect.Field lastTap = util.ClickGuard.class.getDeclaredField("lastClickTime");
    lastTap.setAccessible(true);
    lastTap.setLong(null, 0);
    screen.tap("rl_sad");
    assertEquals(3, screen.server.callEvaluations.get(0).get("type").getAsInt());
    assertEquals("channel7", screen.server.callEvaluations.get(0).get("channelName").getAsString());
    screen.tap("態度冷淡"); // the app shows the server's texts in traditional characters
    assertEquals("態度冷淡", screen.server.callEvaluationReasons.get(0).get("reason").getAsString());
    assertTrue(screen.text().contains("导致您选择不满意的主要原因"));
  }
}
