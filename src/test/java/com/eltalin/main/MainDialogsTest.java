package com.eltalin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.fastjson.JSON;
import com.eltalin.account.AccountTests;
import com.eltalin.base.UserSession;
import com.eltalin.base.activity.WebViewActivity;
import com.eltalin.base.network.entity.sayu.SayuReplyEntity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.rxbus.main.AppRechargeEvent;
import com.eltalin.base.rxbus.sayu.SayuReplyEvent;
import com.eltalin.base.widget.webview.BaseWebView;
import com.eltalin.base.widget.webview.XysJavaScriptInterface;
import com.eltalin.galnorex.SplashAdvActivity;
import com.eltalin.main.dialog.AdvBannerDialogFragment;
import com.eltalin.main.dialog.AdvDialogFragment;
import com.eltalin.main.dialog.GameSharedDialog;
import com.eltalin.main.dialog.ImprovePersonalDataFragment;
import com.eltalin.main.dialog.SayuReplyDialogFragment;
import com.eltalin.main.dialog.SayuReviewPassedDialogFragment;
import com.eltalin.main.dialog.SayuReviewPassedOpenDialogFragment;
import com.eltalin.main.dialog.VoiceCallingDialogFragment;
import com.eltalin.main.dialog.YoungDialogFragment;
import com.eltalin.main.nearby.CityPairDialogFragment;
import com.eltalin.main.nearby.FreeLuckyDrawDialogFragment;
import com.eltalin.base.rxbus.main.MainTabEvent;
import com.eltalin.base.rxbus.call.VoiceCallingEvent;
import androidx.recyclerview.widget.RecyclerView;
import common.EnvironmentCheck;
import core.AppConfigManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import navigation.WebNavigator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import util.PreferenceStore;
import start.Screen;
import util.DateUtils;

/** The main page's dialogs, each opened by the app's own code: a signed-in start, the server's answers, a page's script or a bus event. */
@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {
  private Screen screen;

  @Before
  @After
  public void reset() {
    UserSession.logout();
    EnvironmentCheck.setVisitorMode(true);
    EnvironmentCheck.setPrivacyRejected(false);
    AppConfigManager.getInstance().privacyDialogShown = false;
    AppConfigManager.getInstance().loginTipShown = false;
    AppConfigManager.getInstance().visitorModeShown = false;
    PreferenceStore.getInstance().put("main_dialog_young_today_nodisplay", "0");
  }

  @Before
  public void signIn() throws Exception {
    screen = new Screen();
    EnvironmentCheck.setVisitorMode(false);
    AccountTests.signInByCode(screen.server, "13900000011");
  }

  /** Closes the pages this test opened (one main page at a time, as on a device: each listens to the bus). */
  @After
  public void stop() {
    for (Activity page : new java.util.ArrayList<>(util.ActivityStack.activities)) {
      page.finish();
      androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(page);
    }
    screen.server.stop();
  }

  /** Opens the signed-in start and agrees to the privacy update that the main page asks first (once a process). */
  private void openMainPage() {
    screen.launch().settle();
    if (screen.text().contains("隐私政策用户协议更新")) screen.tap("同意");
  }

  /** The link of the web page that the app opened. */
  private static String openedPage() {
    java.util.List<Activity> open = util.ActivityStack.activities;
    for (int i = open.size() - 1; i >= 0; i--) {
      if (open.get(i) instanceof WebViewActivity) return open.get(i).getIntent().getStringExtra("mUrl");
    }
    return null;
  }

  @Test
  public void startPageAdOpensItsLinkOverTheMainPage() {
    Map<String, Object> ad = new LinkedHashMap<>();
    ad.put("pic", "https://img.example/start.png");
    ad.put("link", "https://h5.example/start");
    screen.server.systemConfig.put("startPageAdv", ad);
    AppConfigManager.getInstance().loadConfig();
    screen.settle();
    screen.launch();
    assertEquals(SplashAdvActivity.class, screen.activity().getClass());
    screen.tap("adv_iv");
    assertEquals("https://h5.example/start", openedPage());
  }

  @Test
  public void youngModeDialogIsNotShownAgainToday() {
    openMainPage();
    YoungDialogFragment young = shown(YoungDialogFragment.class);
    assertTrue(screen.text(), screen.text().contains("开启青少年模式"));
    screen.tap("今日不再提醒");
    await(() -> !young.isAdded());
    assertEquals(DateUtils.getToday(), PreferenceStore.getInstance().get("main_dialog_young_today_nodisplay", "0"));
  }

  @Test
  public void advertOfTheServerOpensItsLink() {
    Map<String, Object> adv = new LinkedHashMap<>();
    adv.put("pic", "https://img.example/adv.png");
    adv.put("link", "https://h5.example/adv");
    screen.server.advs.add(adv);
    openMainPage();
    shown(YoungDialogFragment.class).getDialog().findViewById(R.id.close_dialog).performClick();
    shown(AdvDialogFragment.class).getDialog().findViewById(R.id.adv_iv).performClick();
    screen.settle();
    assertEquals("https://h5.example/adv", openedPage());
  }

  @Test
  public void redBagOfAPageOpensToItsAmount() {
    openMainPage();
    WebNavigator.openUrl("/h5/sayu");
    screen.settle();
    BaseWebView page = screen.activity().findViewById(R.id.activity_webview_layout);
    XysJavaScriptInterface xys = (XysJavaScriptInterface) shadowOf(page.getWebView()).getJavascriptInterface("xys");
    xys.routerJump("sayu_red_bag", "{\"beforeReceiveTitle\":\"审核通过\",\"beforeReceiveMoneyNum\":\"5\",\"beforeReceiveMoneyUnit\":\"元\","
        + "\"afterReceiveMoneyNum\":\"5.00\",\"afterReceiveMoneyUnit\":\"元\",\"afterReceiveText\":\"已存入钱包\"}");
    SayuReviewPassedDialogFragment bag = shown(SayuReviewPassedDialogFragment.class);
    assertEquals("5元", ((TextView) bag.getDialog().findViewById(R.id.tv_amount)).getText().toString());
    bag.getDialog().findViewById(R.id.iv_background).performClick();
    SayuReviewPassedOpenDialogFragment open = shown(SayuReviewPassedOpenDialogFragment.class);
    assertEquals("5.00", ((TextView) open.getDialog().findViewById(R.id.tv_amount)).getText().toString());
    assertEquals("已存入钱包", ((TextView) open.getDialog().findViewById(R.id.tv_content)).getText().toString());
  }

  /** A page's game share (its script's gameShared) offers the share targets; sharing to a friend waits for mine's friend list. */
  @Test
  public void gameSharedByAPageOffersItsTargets() {
    openMainPage();
    WebNavigator.openUrl("/h5/game");
    screen.settle();
    BaseWebView page = screen.activity().findViewById(R.id.activity_webview_layout);
    XysJavaScriptInterface xys = (XysJavaScriptInterface) shadowOf(page.getWebView()).getJavascriptInterface("xys");
    xys.gameShared("{\"name\":\"五子棋\",\"icon\":\"https://img.example/gobang.png\",\"param\":\"gid=7\"}");
    GameSharedDialog shared = shown(GameSharedDialog.class);
    RecyclerView targets = shared.getDialog().findViewById(R.id.rv_share);
    targets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    targets.layout(0, 0, 1080, 1920);
    assertEquals(1, targets.getAdapter().getItemCount());
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.good_friend),
        ((TextView) targets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)).getText().toString());
  }

  @Test
  public void replyToAGreetingIsSentAsAChat() {
    openMainPage();
    SayuReplyEntity entity = JSON.parseObject("{\"content\":{\"sayuUid\":200011,\"nickName\":\"小雪\",\"age\":22,"
        + "\"quickGreetWords\":[\"你好呀\"]}}", SayuReplyEntity.class, com.alibaba.fastjson.parser.Feature.SupportNonPublicField);
    RxBus.getDefault().post(new SayuReplyEvent(entity));
    SayuReplyDialogFragment reply = shown(SayuReplyDialogFragment.class);
    assertEquals("22岁", ((TextView) reply.getDialog().findViewById(R.id.info_tv)).getText().toString());
    ((TextView) reply.getDialog().findViewById(R.id.content_et)).setText("你好呀");
    reply.getDialog().findViewById(R.id.submit_tv).performClick();
    await(() -> !reply.isAdded());
    Conversation[] found = new Conversation[1];
    RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "200011", new RongIMClient.ResultCallback<Conversation>() {
      @Override
      public void onSuccess(Conversation c) {
        found[0] = c;
      }

      @Override
      public void onError(RongIMClient.ErrorCode e) {}
    });
    await(() -> found[0] != null);
    assertEquals("你好呀", ((TextMessage) found[0].getLatestMessage()).getContent());
  }

  @Test
  public void bannerOfARechargeEventOpensItsPage() {
    openMainPage();
    RxBus.getDefault().post(new AppRechargeEvent(2, "https://h5.example/banner", "https://img.example/banner.png"));
    shown(AdvBannerDialogFragment.class).getDialog().findViewById(R.id.img_type_bg).performClick();
    screen.settle();
    assertEquals("https://h5.example/banner", openedPage());
  }

  @Test
  public void freeLuckyDrawShowsOtherUsersAndStartsAVideoMatch() {
    Map<String, Object> her = new LinkedHashMap<>();
    her.put("userName", "小美");
    her.put("avatar", "https://img.example/her.png");
    screen.server.users.put("200021", her);
    openMainPage();
    shown(YoungDialogFragment.class).getDialog().findViewById(R.id.close_dialog).performClick();
    FreeLuckyDrawDialogFragment draw = shown(FreeLuckyDrawDialogFragment.class);
    assertEquals(1, ((RecyclerView) draw.getDialog().findViewById(R.id.mlistRv)).getAdapter().getItemCount());
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
        Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA);
    draw.getDialog().findViewById(R.id.ll_submit).performClick();
    screen.settle();
    assertEquals("MatchVideoActivity", util.ActivityStack.getInstance().currentActivity().getClass().getSimpleName());
  }

  @Test
  public void doneTaskOfTheServersListShowsItsRewardDialogWhoseRewardReachesTheWallet() {
    Map<String, Object> task = new LinkedHashMap<>();
    task.put("id", "45");
    task.put("taskName", "上传头像");
    task.put("status", 1);
    task.put("config", Map.of("beforeReceiveImg", "https://img.example/task.png", "beforeReceiveTitle", "任务完成", "afterReceiveMoneyNum", "10"));
    screen.server.tasks.put("45", task);
    openMainPage();
    shown(YoungDialogFragment.class).getDialog().findViewById(R.id.close_dialog).performClick();
    assertEquals("45", shown(com.eltalin.base.dialog.CompleteTaskRewardDialogFragment.class).getArguments().getString("intent_task_id"));
    screen.tap("fl_noopen");
    await(() -> screen.server.taskRewards.contains("45"));
    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/WalletActivity").navigation();
    TextView balance = screen.settle().activity().findViewById(R.id.ubi_balance_tv);
    await(() -> balance.getText().toString().equals("110")); // a new user's 100 and the reward
    assertEquals("110", balance.getText().toString());
  }

  @Test
  public void cityPairSendsTheMatchToTheChosenNumber() {
    openMainPage();
    RxBus.getDefault().post(new MainTabEvent("MAIN_DIALOG_CITY_PAIR"));
    CityPairDialogFragment pair = shown(CityPairDialogFragment.class);
    await(() -> ((TextView) pair.getDialog().findViewById(R.id.tvCoinPrice)).getText().toString().contains("(10U"));
    ((TextView) pair.getDialog().findViewById(R.id.reason_et)).setText("周末看电影");
    pair.getDialog().findViewById(R.id.iv_submit).performClick();
    await(() -> !pair.isAdded());
    assertEquals(java.util.List.of("5:周末看电影"), screen.server.cityMatches);
    assertTrue(ShadowToast.getTextOfLatestToast().endsWith("5人"));
  }

  @Test
  public void voiceCallingListCallsTheChosenUser() {
    Map<String, Object> her = new LinkedHashMap<>();
    her.put("userName", "小雨");
    screen.server.users.put("200031", her);
    openMainPage();
    RxBus.getDefault().post(new VoiceCallingEvent());
    VoiceCallingDialogFragment calling = shown(VoiceCallingDialogFragment.class);
    RecyclerView list = calling.getDialog().findViewById(R.id.list_rv);
    await(() -> list.getAdapter().getItemCount() == 1);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
    list.layout(0, 0, 1080, 1920);
    list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.calling_iv).performClick();
    await(() -> screen.server.requests().contains("/api/user/getBasicUserInfo"));
    assertTrue(screen.server.requests().contains("/api/user/getBasicUserInfo"));
  }

  /** A gender chosen on its page opens the main page, which then asks once for a nickname (the server's random one offered) and an avatar. */
  @Test
  public void genderChosenThenTheMainPageAsksForNicknameAndAvatar() {
    AppConfigManager.getInstance().loadConfig();
    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/register/SetSexActivity").navigation();
    screen.settle().tap("ll_woman_boy").tap("tv_sure");
    await(() -> screen.text().contains("隐私政策用户协议更新"));
    if (screen.text().contains("隐私政策用户协议更新")) screen.tap("同意");
    shown(YoungDialogFragment.class).getDialog().findViewById(R.id.close_dialog).performClick();
    ImprovePersonalDataFragment improve = shown(ImprovePersonalDataFragment.class);
    TextView nickname = improve.getDialog().findViewById(R.id.et_nickname);
    await(() -> nickname.getText().toString().startsWith("小星"));
    assertTrue(nickname.getText().toString(), nickname.getText().toString().startsWith("小星"));
    TextView tip = improve.getDialog().findViewById(R.id.tv_tip); // the server's text before sign-up, as the app converts it
    await(() -> tip.getText().length() > 0);
    assertEquals(com.eltalin.language.AppLanguageUtils.converter("完善资料可领取新人奖励"), tip.getText().toString());
  }

  /** Waits until a dialog of this type shows on the top activity and returns it. */
  private <T extends DialogFragment> T shown(Class<T> type) {
    Object[] found = new Object[1];
    await(() -> {
      Activity top = util.ActivityStack.getInstance().currentActivity();
      for (Fragment f : ((FragmentActivity) (top != null ? top : screen.activity())).getSupportFragmentManager().getFragments()) {
        if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) found[0] = f;
      }
      return found[0] != null;
    });
    assertTrue(type.getSimpleName() + " shows", found[0] != null);
    return type.cast(found[0]);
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
