package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.activity.LookBigPicActivity;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.dialog.EvaluateResultDialog;
import com.eltalin.base.dialog.HandlerProblemDialogFragment;
import com.eltalin.base.dialog.IntimateInfoDialog;
import com.eltalin.base.dialog.IntimateInfoShowDialog;
import com.eltalin.base.dialog.MedalDialog;
import com.eltalin.base.dialog.ProblemDialogFragment;
import com.eltalin.base.dialog.ProtectionOfMinorsDialog;
import com.eltalin.base.dialog.RealAvaterDialogFragment;
import com.eltalin.base.dialog.UploadVideoDialogFragment;
import com.eltalin.base.fragment.NoticeGiftAllAnimDialogFragment;
import com.eltalin.base.fragment.NoticeRedPackAllAnimDialogFragment;
import com.eltalin.base.network.entity.message.IntimateNumBean;
import com.eltalin.base.network.entity.user.AchieveBean;
import com.eltalin.base.network.entity.user.ProblemEntity;
import com.eltalin.base.network.entity.user.QuestionList;
import com.eltalin.base.widget.webview.GameJavaScriptInterface;
import core.AppConfigManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Dialogs opened with what their callers hand them: call rating, intimacy help, medals, site-wide banners, avatar and video upload guides, the question intro, and the room game page's bridge. */
public class ShownDialogsTest extends BaseDialogsTest {

  private static Bundle args(String... kv) {
    Bundle b = new Bundle();
    for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
    return b;
  }

  private Fragment shown(Class<?> type) {
    return host.getSupportFragmentManager().findFragmentByTag(type.getName());
  }

  /** The configuration that the start loads (system and text config), from the server stand-in. */
  private void loadConfig() {
    AppConfigManager.getInstance().requestStartup();
    await(() -> server.requests().containsAll(Arrays.asList("/api/sys/getSysConfig", "/api/app/getAppTextConfig")));
    await(() -> AppConfigManager.getInstance().getSystemConfig() != null && AppConfigManager.getInstance().getAppTextConfig() != null);
    settle();
  }

  @Test
  public void callRatingShowsTheStarsOfItsType() {
    EvaluateResultDialog d = show(EvaluateResultDialog.class, args("result_message",
        "{\"name\":\"Lily\",\"message\":\"聊得很开心\",\"labelName\":\"温柔\",\"evaluate_type\":2}"));
    assertEquals("Lily", text(d, "dialog_evaluate_call_name"));
    assertEquals("温柔", text(d, "evaluation_tag_tv"));
    assertEquals("挺满意的，是我喜欢的类型", text(d, "dialog_evaluate_call_ratingstr"));
    assertEquals(2f, ((RatingBar) view(d, "dialog_evaluate_call_ratingbar")).getRating(), 0f);
    tap(d, "dialog_evaluate_call_submit");
    assertFalse(d.isShowing());
  }

  @Test
  public void intimacyHelpShowsTheConfiguredText() {
    server.appTextConfig.put("intimateAlertText", "每天聊天可增加");
    loadConfig();
    IntimateNumBean n = new IntimateNumBean();
    n.setNewIntimateNum(3f);
    n.setIntimateNumTextList(new ArrayList<>());
    Bundle b = new Bundle();
    b.putSerializable("params_model", n);
    tap(show(IntimateInfoDialog.class, b), "ll_intimate_info");
    IntimateInfoShowDialog help = (IntimateInfoShowDialog) shown(IntimateInfoShowDialog.class);
    assertEquals("每天聊天可增加", text(help, "tvContent"));
  }

  @Test
  public void medalsShowInTurnAndOpenTheirPage() {
    AchieveBean first = new AchieveBean(), second = new AchieveBean();
    first.setName("初来乍到");
    first.setUrl("https://h5.example/medal?id=1");
    second.setName("话痨");
    Bundle b = new Bundle();
    b.putParcelable("medal_msg", first);
    MedalDialog d = show(MedalDialog.class, b);
    d.addMedal(second);
    assertEquals("初来乍到", text(d, "tv_content2"));
    tap(d, "tv_search");
    Intent page = shadowOf(app()).getNextStartedActivity();
    assertEquals("https://h5.example/medal?id=1&targetUid=" + UserSession.getUserId(), page.getStringExtra("mUrl"));
    assertEquals("话痨", text(d, "tv_content2"));
    tap(d, "tv_search");
    assertFalse(d.isShowing());
  }

  @Test
  public void giftBannerShowsTheGiftAndClosesAfterTenSeconds() {
    Bundle b = args("content", "阿星 送给 小雨 火箭", "sendNickName", "阿星", "receiveNickName", "小雨",
        "roomTypeName", "交友·", "roomTitle", "周末唱歌");
    b.putInt("giftNum", 3);
    NoticeGiftAllAnimDialogFragment d = show(NoticeGiftAllAnimDialogFragment.class, b);
    boolean[] closed = new boolean[1];
    d.setDismissListener(() -> closed[0] = true);
    assertEquals("交友·周末唱歌", text(d, "tv_chat_room_name"));
    assertEquals("x3", text(d, "tv_gift_num"));
    assertEquals("阿星 送给 小雨 火箭", text(d, "tv_gift_name"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    assertTrue(closed[0]);
    assertTrue(shown(NoticeGiftAllAnimDialogFragment.class) == null);
  }

  @Test
  public void timedInviteClosesWhileTheAppIsInTheBackground() {
    ActivityController<LookBigPicActivity> c = picturePage();
    Bundle b = args("intent_content", "阿星邀请你PK", "intent_cancel", "拒绝", "intent_submit", "接受");
    b.putInt("intent_expired", 10);
    DefaultDialogFragment d = (DefaultDialogFragment) BaseDialogFragment.showDialog(c.get(), DefaultDialogFragment.class, b);
    settle();
    c.pause().saveInstanceState(new Bundle()).stop();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    assertFalse(d.isShowing());
  }

  @Test
  public void redPacketBannerShowsTheNamesAndClosesAfterTenSeconds() {
    NoticeRedPackAllAnimDialogFragment d = show(NoticeRedPackAllAnimDialogFragment.class,
        args("content", "阿星 抢到了 小雨 的红包", "fromName", "阿星", "toName", "小雨"));
    assertEquals("阿星 抢到了 小雨 的红包", text(d, "tv_gift_name"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    assertFalse(d.isShowing());
  }

  @Test
  public void avatarGuideForAWomanOpensTheAlbum() {
    server.appTextConfig.put("photographGuideGirlTip", "真人照片最好");
    loadConfig();
    Bundle b = new Bundle();
    b.putInt("gender", 2);
    b.putBoolean("isUseAlbumLibrary", true);
    RealAvaterDialogFragment d = show(RealAvaterDialogFragment.class, b);
    assertEquals("真人照片最好", text(d, "tv_title_tip"));
    assertEquals("上传我的靓照", text(d, "btn_sure"));
    tap(d, "btn_sure");
    assertFalse(d.isShowing());
    assertOpened("com.yanzhenjie.album.app.album.AlbumActivity");
  }

  @Test
  public void videoUploadTipsListTheConfiguredPicturesThenPick() {
    server.systemConfig.put("backConfigParameters", Map.of("videoPic", Arrays.asList("https://img.example/1.png", "https://img.example/2.png")));
    loadConfig();
    UploadVideoDialogFragment d = show(UploadVideoDialogFragment.class, null);
    boolean[] picking = new boolean[1];
    d.setDismissListener(() -> picking[0] = true);
    tapRow(d, "rv_content", -1);
    RecyclerView rv = (RecyclerView) view(d, "rv_content");
    assertEquals(2, rv.getAdapter().getItemCount());
    assertEquals("穿着得体", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_text_content)).getText().toString());
    tap(d, "tv_upload");
    assertTrue(picking[0]);
    assertFalse(d.isShowing());
  }

  @Test
  public void questionIntroStartsTheQuestions() {
    QuestionList q = new QuestionList();
    q.setQuestion("可以私下交易吗？");
    q.setOptions(new ArrayList<>());
    ProblemEntity problem = new ProblemEntity();
    problem.setQuestionList(Arrays.asList(q));
    Bundle b = new Bundle();
    b.putSerializable("data", problem);
    b.putInt("type", 2);
    ProblemDialogFragment d = show(ProblemDialogFragment.class, b);
    tap(d, "tv_start_handler");
    assertFalse(d.isShowing());
    HandlerProblemDialogFragment questions = (HandlerProblemDialogFragment) shown(HandlerProblemDialogFragment.class);
    assertEquals("可以私下交易吗？", text(questions, "tv_title"));
  }

  @Test
  public void roomGamePageOpensTheShopAndTheRealNameCheck() {
    WebView game = new WebView(host);
    game.addJavascriptInterface(new GameJavaScriptInterface(host), "xys");
    GameJavaScriptInterface xys = (GameJavaScriptInterface) shadowOf(game).getJavascriptInterface("xys");
    xys.gotoPropShopPage();
    Intent shop = shadowOf(app()).getNextStartedActivity();
    assertEquals("https://api-h5.galnorex.example/show/page/prop-mall2022#/copy", shop.getStringExtra("mUrl"));
    xys.showGameRoomRealNameView();
    settle();
    assertTrue(((BaseDialogFragment) shown(ProtectionOfMinorsDialog.class)).isShowing());
  }
}
