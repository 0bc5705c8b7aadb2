package com.eltalin.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.UserSession;
import com.eltalin.base.dialog.PaySelectDialogFragment;
import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.base.network.entity.call.AgoraCallMsg;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.call.agore.activity.CallChatActivity;
import com.dp.call.R;
import com.eltalin.call.agore.dialog.CallMatchSelectDialog;
import com.eltalin.call.agore.dialog.CallNoTimeRechargeDialog;
import com.eltalin.call.agore.dialog.CallSelectCustomDialog;
import com.eltalin.call.agore.dialog.NewMatchCallDialog;
import com.eltalin.call.agore.dialog.NewVoiceMatchCallDialog;
import com.eltalin.call.agore.dialog.VideoCallMenuMoreDialog;
import com.eltalin.call.agore.fragment.VoiceChatFragment;
import com.eltalin.call.core.CallInfoManager;
import com.eltalin.call.service.ChatCallFloatService;
import com.eltalin.call.service.LogUploadService;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.call.AgoreCallEvent;
import com.eltalin.main.KeepAliveService;
import com.google.gson.Gson;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.AppServer;

/** The call part's screens, pop-ups and services, each reached through the app's call service (/call/callService) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
  private AppServer server;

  @Before
  public void signIn() throws Exception {
    server = new AppServer().start();
    HttpUrlManager.saveHttpUrl(server.baseUrl());
    Map<String, Object> me = server.addUser("13800000031");
    UserLoginInfo info = new UserLoginInfo();
    info.getUserInfo().setApiToken((String) me.get("apiToken"));
    info.getUserInfo().setUid((Integer) me.get("uid"));
    UserSession.saveLoginInfo(info);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
        Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA);
    // the tap guard keeps the last tap's time across tests, while each test's clock starts again: a first tap is not a double tap
    org.robolectric.util.ReflectionHelpers.setStaticField(util.ClickGuard.class, "lastClickTime", 0L);
  }

  @After
  public void stop() {
    CallInfoManager.getInstance().cleanCache();
    server.stop();
  }

  private static ICallService callService() {
    return ARouter.getInstance().navigation(ICallService.class);
  }

  @Test
  public void anIncomingVoiceCallOpensTheVoiceScreen() {
    Gson gson = new Gson();
    AgoraCallMsg msg = gson.fromJson("{\"channelName\":\"voice1\",\"isVideo\":1,\"initiateUid\":\"100019\"}", AgoraCallMsg.class);
    PersonalDetail caller = gson.fromJson("{\"basic\":{\"userId\":\"100019\",\"userName\":\"小雨\"}}", PersonalDetail.class);
    callService().goToAcceptCallPage(msg, caller, "", false);
    Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    CallChatActivity call = Robolectric.buildActivity(CallChatActivity.class, page).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(call.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VoiceChatFragment));
    assertEquals("voice1", CallInfoManager.getInstance().getAgoraChannel());
  }

  @Test
  public void heartSayInAnAcceptedVoiceCallShowsTheServersQuestion() {
    server.truthHeartQuests.add("你最近一次心动是什么时候？");
    io.agora.rtc2.standin.DeviceRtcEngine.release(); // left joined by the calls before
    AgoraCallMsg msg = new Gson().fromJson("{\"channelName\":\"voice2\",\"isVideo\":1,\"initiateUid\":\"100019\"}", AgoraCallMsg.class);
    callService().goToAcceptCallPage(msg, new Gson().fromJson("{\"basic\":{\"userId\":\"100019\",\"userName\":\"阿哲\"}}", PersonalDetail.class), "", false);
    CallChatActivity call = Robolectric.buildActivity(CallChatActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    call.findViewById(R.id.call_accept_iv).performClick();
    await(() -> CallInfoManager.getInstance().getCallState() == 3);
    org.robolectric.util.ReflectionHelpers.setStaticField(util.ClickGuard.class, "lastClickTime", 0L); // a tap, not a double tap
    call.findViewById(R.id.img_heart_say).performClick();
    android.widget.TextView question = call.findViewById(R.id.tv_sincere_content);
    String expected = com.eltalin.language.AppLanguageUtils.converter("你最近一次心动是什么时候？"); // as the app's requests convert it
    await(() -> expected.equals(question.getText().toString()));
    assertTrue(question.isShown());
  }

  /** A match call ringing in for a man (gender 1) over the app's page: its pop-up, with the server's tip. */
  private <T extends androidx.fragment.app.DialogFragment> T matchCallPopUp(int orderType, Class<T> type) {
    UserLoginInfo info = UserSession.getLoginInfo();
    info.getUserInfo().setGender(1);
    UserSession.saveLoginInfo(info);
    androidx.fragment.app.FragmentActivity page = Robolectric.buildActivity(com.eltalin.base.activity.LookBigPicActivity.class,
        new Intent().putExtra("path", "/nowhere.png")).setup().get();
    AgoraCallMsg msg = new Gson().fromJson("{\"channelName\":\"match1\",\"isVideo\":3,\"orderType\":" + orderType
        + ",\"initiateUid\":\"100029\",\"regTips\":\"新人专享\"}", AgoraCallMsg.class);
    callService().goToAcceptCallPage(msg, new PersonalDetail(), "", false);
    shadowOf(Looper.getMainLooper()).idle();
    T popUp = type.cast(page.getSupportFragmentManager().findFragmentByTag(type.getName()));
    assertTrue(type.getSimpleName() + " shows", popUp != null && popUp.getDialog().isShowing());
    return popUp;
  }

  @Test
  public void newcomerVideoMatchIsAcceptedOnItsPage() {
    NewMatchCallDialog popUp = matchCallPopUp(11, NewMatchCallDialog.class);
    assertEquals("新人专享", ((android.widget.TextView) popUp.getDialog().findViewById(R.id.tv_tips)).getText().toString());
    popUp.getDialog().findViewById(R.id.iv_normal_accept).performClick();
    Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(CallChatActivity.class.getName(), page.getComponent().getClassName());
    assertTrue(page.getBooleanExtra("showLocalVideoDefault", false));
  }

  @Test
  public void voiceMatchHungUpIsReported() {
    NewVoiceMatchCallDialog popUp = matchCallPopUp(15, NewVoiceMatchCallDialog.class);
    popUp.getDialog().findViewById(R.id.tv_hangup).performClick();
    await(() -> !server.callHangUps.isEmpty());
    assertEquals("match1", server.callHangUps.get(0).get("channelName").getAsString());
    assertEquals(0, CallInfoManager.getInstance().getCallState());
  }

  /** The main part's keep-alive service (started when the app goes to the background): a call ringing in opens the call page. */
  @Test
  public void keepAliveServiceOpensACallRingingInWithoutTheMainPage() {
    KeepAliveService.startKeepAlive(RuntimeEnvironment.getApplication());
    Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    KeepAliveService service = Robolectric.buildService(KeepAliveService.class, start).create().startCommand(0, 1).get();
    assertEquals("正在后台运行，可收到语音和视频通话",
        shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText().toString());
    AgoraCallMsg msg = new Gson().fromJson("{\"status\":1,\"channelName\":\"bg1\",\"isVideo\":3,\"initiateUid\":\"100039\"}", AgoraCallMsg.class);
    RxBus.getDefault().post(new AgoreCallEvent(msg));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(CallChatActivity.class.getName(), page.getComponent().getClassName());
    assertEquals("bg1", ((AgoraCallMsg) page.getSerializableExtra("AgoraCallMsg")).getChannelName());
  }

  /** The video call's more menu: reporting the caller opens the report page on them. */
  @Test
  public void reportFromTheVideoCallsMoreMenuOpensTheReportPage() {
    Gson gson = new Gson();
    AgoraCallMsg msg = gson.fromJson("{\"channelName\":\"video2\",\"isVideo\":3,\"initiateUid\":\"100049\"}", AgoraCallMsg.class);
    PersonalDetail caller = gson.fromJson("{\"basic\":{\"userId\":\"100049\",\"userName\":\"小云\"}}", PersonalDetail.class);
    callService().goToAcceptCallPage(msg, caller, "", false);
    CallChatActivity call = Robolectric.buildActivity(CallChatActivity.class,
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
    call.findViewById(R.id.iv_call_more_menu).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    VideoCallMenuMoreDialog more = (VideoCallMenuMoreDialog) call.getSupportFragmentManager().findFragmentByTag(VideoCallMenuMoreDialog.class.getName());
    more.getDialog().findViewById(R.id.call_report).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent report = null;
    for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
      if (i.getComponent() != null && i.getComponent().getClassName().endsWith("ReportActivity")) report = i;
    }
    assertTrue(report != null);
    assertEquals("100049", report.getStringExtra("mUserId"));
  }

  /** The video match's style pop-up (the server offers styles): the styles the balance pays for are matched. */
  @Test
  public void videoMatchAsksForTheStylesTheBalancePaysFor() throws Exception {
    start.Screen screen = new start.Screen();
    screen.server.videoMatchPage.put("jgInfo", new Gson().fromJson("{\"open\":true,\"title\":\"匹配风格\",\"balance\":\"50\",\"jgList\":["
        + "{\"id\":\"1\",\"name\":\"温柔\",\"minjg\":\"10\"},{\"id\":\"2\",\"name\":\"活泼\",\"minjg\":\"30\"},"
        + "{\"id\":\"3\",\"name\":\"御姐\",\"minjg\":\"100\"}]}", Map.class));
    navigation.CallRouter.startVideoMatch();
    screen.settle();
    CallMatchSelectDialog styles = (CallMatchSelectDialog) ((androidx.fragment.app.FragmentActivity) screen.activity())
        .getSupportFragmentManager().findFragmentByTag("CallMatchSelectDialog");
    styles.getDialog().findViewById(R.id.item_select_3).performClick();
    assertFalse(styles.getDialog().findViewById(R.id.item_select_3).isSelected());
    styles.getDialog().findViewById(R.id.tv_start_match).performClick();
    for (int i = 0; i < 5 && screen.server.matchRequests.isEmpty(); i++) {
      screen.settle();
    }
    assertEquals("1,2", screen.server.matchRequests.get(0).get("type").getAsString());
  }

  /** The server offers one style only: it is chosen and the match starts with it. */
  @Test
  public void videoMatchWithTheServersOnlyStyleStarts() throws Exception {
    start.Screen screen = new start.Screen();
    screen.server.videoMatchPage.put("jgInfo", new Gson().fromJson("{\"open\":true,\"title\":\"匹配风格\",\"balance\":\"50\",\"jgList\":["
        + "{\"id\":\"1\",\"name\":\"温柔\",\"minjg\":\"10\"}]}", Map.class));
    navigation.CallRouter.startVideoMatch();
    screen.settle();
    CallMatchSelectDialog styles = (CallMatchSelectDialog) ((androidx.fragment.app.FragmentActivity) screen.activity())
        .getSupportFragmentManager().findFragmentByTag("CallMatchSelectDialog");
    styles.getDialog().findViewById(R.id.tv_start_match).performClick();
    for (int i = 0; i < 5 && screen.server.matchRequests.isEmpty(); i++) {
      screen.settle();
    }
    assertFalse(screen.server.matchRequests.isEmpty());
    assertEquals("1", screen.server.matchRequests.get(0).get("type").getAsString());
  }

  @Test
  public void callLogIsZippedUploadedAndReported() throws Exception {
    File logs = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "agora_log");
    logs.mkdirs();
    Files.writeString(new File(logs, "agora.log").toPath(), "joined voice1");
    callService().uploadCallLog(LogUploadService.TYPE_LOG_AGORA, false);
    Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    Robolectric.buildService(LogUploadService.class, start).create().startCommand(0, 1);
    await(() -> !server.callLogs.isEmpty());
    String url = server.callLogs.get(0).substring(2);
    assertEquals("1:" + url, server.callLogs.get(0));
    assertTrue(server.uploads.get(url).length > 0);
  }

  /** The log upload service started again by the system without its intent (its process was killed during an upload) stops instead of crashing. */
  @Test
  public void logUploadRestartedWithoutItsIntentStops() {
    LogUploadService service = Robolectric.buildService(LogUploadService.class).create().get();
    service.onStartCommand(null, 0, 1);
    assertTrue(shadowOf(service).isStoppedBySelf());
  }

  /** Calling a user (the chat's call button: the call service's invitation) offers voice or video at the server's prices; voice places a voice call. */
  @Test
  public void callChoiceShowsThePricesAndPlacesAVoiceCall() {
    Map<String, Object> her = server.addUser("13800000032");
    her.put("voiceOn", true);
    her.put("voicePrice", "30U币/分钟");
    androidx.fragment.app.FragmentActivity page = Robolectric.buildActivity(com.eltalin.base.activity.LookBigPicActivity.class,
        new Intent().putExtra("path", "/nowhere.png")).setup().get();
    callService().inviteCall(page, String.valueOf(her.get("uid")), 4);
    await(() -> page.getSupportFragmentManager().findFragmentByTag(CallSelectCustomDialog.class.getName()) != null);
    CallSelectCustomDialog choice = (CallSelectCustomDialog) page.getSupportFragmentManager().findFragmentByTag(CallSelectCustomDialog.class.getName());
    String voice = ((android.widget.TextView) choice.getDialog().findViewById(R.id.tv_voice)).getText().toString();
    assertTrue(voice, voice.contains("30U"));
    choice.getDialog().findViewById(R.id.linearVoice).performClick();
    await(() -> !server.callOrders.isEmpty());
    assertEquals(1, server.callOrders.get(0).get("type").getAsInt());
  }

  /** A video call from this caller rings in while the app may draw over others: the floating call window it opens. */
  private android.view.View floatingWindow(String channel, String uid, String name) {
    org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
    start.Screen.serveBinder(ChatCallFloatService.class);
    AgoraCallMsg msg = new Gson().fromJson("{\"channelName\":\"" + channel + "\",\"isVideo\":3,\"initiateUid\":\"" + uid + "\"}", AgoraCallMsg.class);
    PersonalDetail caller = new Gson().fromJson("{\"basic\":{\"userId\":\"" + uid + "\",\"userName\":\"" + name + "\"}}", PersonalDetail.class);
    callService().loadCallNotice(msg, caller, "", false, null);
    shadowOf(Looper.getMainLooper()).idle();
    return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
        RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews().stream()
        .filter(v -> v.findViewById(com.eltalin.base.R.id.touchBt1) != null).findFirst().get();
  }

  /** A call ringing in while the app may draw over others shows the floating call window with the caller; answering opens the call page. */
  @Test
  public void floatingWindowShowsTheCallerAndAnswers() {
    android.view.View window = floatingWindow("float1", "100059", "小月");
    assertEquals("小月", ((android.widget.TextView) window.findViewById(com.eltalin.base.R.id.tv_name)).getText().toString());
    assertEquals("向您发起视频通话", ((android.widget.TextView) window.findViewById(com.eltalin.base.R.id.tv_status)).getText().toString());
    window.findViewById(com.eltalin.base.R.id.img_receive).performClick();
    Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(CallChatActivity.class.getName(), page.getComponent().getClassName());
    assertEquals("FLAG_RECEIVE", page.getAction());
  }

  /** With auto-answer on, rejecting the call in the floating window at once leaves it rejected: no call page opens later. */
  @Test
  public void floatingWindowRejectedBeforeAutoAnswerStaysRejected() {
    util.PreferenceStore.getInstance().putBoolean(UserSession.getUid() + "isInBackgroundAutoAnswer", true);
    android.view.View window = floatingWindow("float3", "100069", "小星");
    window.findViewById(com.eltalin.base.R.id.img_reject).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  /** A call ringing in whose caller's details did not arrive shows no floating window. */
  @Test
  public void floatingWindowStaysClosedWithoutTheCallersDetails() {
    org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
    start.Screen.serveBinder(ChatCallFloatService.class);
    AgoraCallMsg msg = new Gson().fromJson("{\"channelName\":\"float2\",\"isVideo\":3,\"initiateUid\":\"100079\"}", AgoraCallMsg.class);
    callService().loadCallNotice(msg, null, "", false, null);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
        RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews().stream()
        .anyMatch(v -> v.findViewById(com.eltalin.base.R.id.touchBt1) != null));
  }

  /** A voice call whose paid seconds (from the call message) fall under the server's recharge time while it runs: the call screen
   *  offers the server's amounts; topping up orders the first one and opens its pay page, and unpaid, the low-time hint stays. */
  @Test
  public void lowCallTimeOffersARechargeOrderedOnItsPayPage() {
    Gson gson = new Gson();
    AgoraCallMsg msg = gson.fromJson("{\"channelName\":\"voice3\",\"isVideo\":1,\"initiateUid\":\"100069\",\"show\":true,"
        + "\"remainingCallsSeconds\":30,\"systemSpecifiedRechargeTime\":60,\"offerReminderMessage\":\"充值送10%\"}", AgoraCallMsg.class);
    callService().goToAcceptCallPage(msg, gson.fromJson("{\"basic\":{\"userId\":\"100069\"}}", PersonalDetail.class), "", false);
    CallChatActivity call = Robolectric.buildActivity(CallChatActivity.class,
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    call.findViewById(R.id.call_accept_iv).performClick();
    await(() -> call.getSupportFragmentManager().findFragmentByTag(CallNoTimeRechargeDialog.class.getName()) != null);
    CallNoTimeRechargeDialog offer = (CallNoTimeRechargeDialog) call.getSupportFragmentManager().findFragmentByTag(CallNoTimeRechargeDialog.class.getName());
    android.widget.TextView topUp = offer.getDialog().findViewById(R.id.tv_top_up);
    await(() -> topUp.getText().toString().equals("立即充值6元"));
    topUp.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    PaySelectDialogFragment pay = (PaySelectDialogFragment) call.getSupportFragmentManager().findFragmentByTag(PaySelectDialogFragment.class.getName());
    pay.getDialog().findViewById(com.eltalin.base.R.id.ll_ali_pay).performClick();
    await(() -> !server.orders.isEmpty());
    assertEquals("u60:7", server.orders.get(0));
    assertEquals(com.eltalin.base.activity.WebViewActivity.class.getName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    assertEquals(android.view.View.VISIBLE, call.findViewById(R.id.ll_over_time).getVisibility());
  }

  private static void await(BooleanSupplier done) {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }
}
