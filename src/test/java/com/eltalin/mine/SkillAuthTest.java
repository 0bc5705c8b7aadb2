package com.eltalin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.network.entity.mine.skill.CustomizeGreetMsgList;
import com.eltalin.mine.skill.AuthenticationStepSuggestActivity;
import com.eltalin.mine.skill.AuthenticationStepVoiceActivity;
import com.eltalin.mine.skill.RealTimeSelfTimerActivity;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The skill authentication steps, the greeting voice and the profile's voice introduction: recorded, uploaded and sent for review. The pages time a
 * recording by System.currentTimeMillis, which Robolectric's clock drives in instrumented packages (and so the tap guard's
 * half second, kept across tests).
 */
@org.robolectric.annotation.Config(instrumentedPackages = {"com.eltalin.mine.skill", "util.ClickGuard"})
public class SkillAuthTest extends MineTests {

  /** Taps the record area, lets six seconds pass and taps it again; the device's recorder writes the file. */
  static void record(View root, String startId, String stopId) throws Exception {
    java.lang.reflect.Field lastTap = util.ClickGuard.class.getDeclaredField("lastClickTime");
    lastTap.setAccessible(true);
    lastTap.setLong(null, -1000);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    view(root, startId).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    view(root, stopId).performClick();
    Files.write(new File(record.RecordManager.getInstance().getFilePath()).toPath(), new byte[] {1, 2, 3});
  }

  @Test
  public void greetingVoiceIsRecordedAndSavedForReview() throws Exception {
    CustomizeGreetMsgList.TopTips tips = new com.google.gson.Gson().fromJson(
        "{\"topCard\":\"录一段问候\",\"card\":{\"title\":\"示例\",\"content\":\"早上好呀\"}}", CustomizeGreetMsgList.TopTips.class);
    navigation.UnionNavigator.openVoiceRecord("早安", tips);
    Activity page = follow();
    View root = page.getWindow().getDecorView();
    assertEquals("示例", text(root, "tv_card_title"));

    record(root, "fl_audio", "fl_audio");
    assertEquals(View.VISIBLE, view(root, "ib_delete").getVisibility());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page takes no second tap within half a second
    view(root, "btn_sure").performClick();
    await(page::isFinishing);
    Map<String, Object> saved = server.quickMessages.get(0);
    assertEquals("早安", saved.get("title"));
    assertEquals(1, saved.get("type"));
    assertTrue(server.uploads.containsKey(saved.get("url")));
  }

  @Test
  public void audioSampleIsSentWithTheChosenLabel() throws Exception {
    ARouter.getInstance().build("/skill/AuthenticationAudioActivity").withString("title", "声优").withString("categoryId", "5").navigation();
    Activity page = follow();
    View root = page.getWindow().getDecorView();
    view(root, "ll_select_label").performClick();
    Dialog labels = ShadowDialog.getLatestDialog();
    labels.findViewById(R.id.tv_renzheng_now).performClick(); // no label saved yet: the server's names, its first tag
    assertEquals(com.eltalin.language.AppLanguageUtils.converter("温柔"), text(root, "tv_status"));

    record(root, "fl_audio", "fl_audio");
    view(root, "btn_sure").performClick();
    await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    await(page::isFinishing);
    Map<String, Object> review = server.voiceReviews.get(uid());
    assertEquals(1, review.get("status"));
    assertEquals("1", review.get("tag"));
    assertTrue(server.uploads.containsKey(review.get("voiceUrl")));
  }

  /** A saved voice sent again with only a new label: no new recording, the label goes to the server. */
  @Test
  public void aSavedAudioSampleIsResentWithANewLabel() throws Exception {
    server.voiceReviews.put(uid(), new java.util.LinkedHashMap<>(Map.of("status", 0, "voiceUrl", "sample.m4a", "voiceSeconds", "8", "tag", "1")));
    ARouter.getInstance().build("/skill/AuthenticationAudioActivity").withString("title", "声优").withString("categoryId", "5").navigation();
    Activity page = follow();
    View root = page.getWindow().getDecorView();
    view(root, "ll_select_label").performClick();
    Dialog labels = ShadowDialog.getLatestDialog();
    android.view.ViewGroup names = labels.findViewById(R.id.rv_main);
    row((androidx.recyclerview.widget.RecyclerView) names, 1).findViewById(R.id.tv_name).performClick();
    labels.findViewById(R.id.tv_renzheng_now).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page takes no second tap within half a second
    view(root, "btn_sure").performClick();
    await(page::isFinishing);
    assertEquals("2", server.voiceReviews.get(uid()).get("tag"));
    assertEquals("sample.m4a", server.voiceReviews.get(uid()).get("voiceUrl"));
  }

  @Test
  @org.robolectric.annotation.Config(instrumentedPackages = "com.eltalin.mine.detail")
  public void theEditorsVoiceIntroductionIsRecordedForReviewAndShownOnReturn() throws Exception {
    ARouter.getInstance().build("/user/PersonDetailEditActivity").withString("mUserId", uid()).navigation();
    Activity editor = follow();
    View row = editor.getWindow().getDecorView();
    await(() -> text(row, "tvRecordState").equals("立即录制"));
    view(row, "ll_record").performClick();
    Intent asked = shadowOf(editor).peekNextStartedActivityForResult().intent;
    assertEquals("com.eltalin.mine.detail.PersonalRecordActivity", asked.getComponent().getClassName());
    assertEquals(uid(), asked.getStringExtra("mUserId"));
    Activity recorder = Robolectric.buildActivity(com.eltalin.mine.detail.PersonalRecordActivity.class, asked).setup().get();
    settle();
    record(recorder.getWindow().getDecorView(), "fl_audio", "fl_audio");
    view(recorder.getWindow().getDecorView(), "btn_sure").performClick();
    await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    await(recorder::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
    answer(editor, recorder);
    await(() -> text(row, "tvRecordState").equals("审核中"));
    assertEquals(View.GONE, view(row, "tvNoRecord").getVisibility());
  }

  @Test
  public void suggestionIsFilteredAndSent() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationStepSuggestActivity.class)
        .putExtra("appid", 1).putExtra("isModify", true).putExtra("suggets", "").putExtra("category_id", "5");
    Activity page = Robolectric.buildActivity(AuthenticationStepSuggestActivity.class, intent).setup().get();
    View root = page.getWindow().getDecorView();
    ((EditText) view(root, "et_suggest_input")).setText("我 很会 唱歌");
    assertEquals("我很会唱歌", text(root, "et_suggest_input"));
    assertEquals("5/30", text(root, "tv_suggest_num"));
    view(root, "tv_next").performClick();
    await(page::isFinishing);
    assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    assertEquals("我很会唱歌", server.voiceReviews.get(uid()).get("voiceUrl"));
    assertEquals("5", server.voiceReviews.get(uid()).get("tag"));
  }

  @Test
  public void basicDataIsResubmittedFromTheSelfPhotoPage() {
    user.put("userName", "小明");
    user.put("slogan", "旧的签名");
    user.put("portraitUrl", server.baseUrl() + "files/face.png");
    Activity timer = Robolectric.buildActivity(RealTimeSelfTimerActivity.class).setup().get();
    view(timer.getWindow().getDecorView(), "btn_sure").performClick();
    Activity form = follow();
    View root = form.getWindow().getDecorView();
    await(() -> text(root, "et_name").equals("小明"));
    ((EditText) view(root, "et_name")).setText("小红");
    ((EditText) view(root, "et_bio")).setText("新的签名");
    view(root, "btn_sure").performClick();
    await(form::isFinishing);
    assertEquals("小红", user.get("userName"));
    assertEquals("新的签名", user.get("slogan"));

    Activity done = follow();
    view(done.getWindow().getDecorView(), "btn_sure").performClick();
    assertTrue(done.isFinishing());
  }

  /** Answers the page's request as the screen it started would, with that screen's result. */
  private static void answer(Activity page, Activity opened) {
    org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
    shadowOf(page).receiveResult(asked.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
  }

  /** Opens the tag chooser that the page started, picks its first tag and confirms. */
  private static void chooseFirstTag(Activity page) {
    Intent asked = shadowOf(page).peekNextStartedActivityForResult().intent;
    Activity chooser = Robolectric.buildActivity(com.eltalin.mine.skill.SkillLabelChooseActivity.class, asked).setup().get();
    android.view.ViewGroup tags = view(chooser.getWindow().getDecorView(), "skillLabelChoose");
    tags.getChildAt(0).performClick();
    view(chooser.getWindow().getDecorView(), "tvLabelConfirm").performClick();
    answer(page, chooser);
  }

  /** Picks this file in the album that the page opened. */
  private static String pickInAlbum(String name) throws Exception {
    File file = File.createTempFile(name, ".jpg");
    Files.write(file.toPath(), new byte[] {1, 2, 3});
    com.yanzhenjie.album.AlbumFile picked = new com.yanzhenjie.album.AlbumFile();
    picked.setPath(file.getPath());
    com.yanzhenjie.album.app.album.AlbumActivity.sResult.onAction(new java.util.ArrayList<>(java.util.Collections.singletonList(picked)));
    settle();
    return file.getPath();
  }

  @Test
  public void talentIsSentWithItsRecordedVoiceTagAndPicture() throws Exception {
    com.eltalin.mine.skill.AuthenticationVoiceActivity.launch(host(), "唱歌", "7");
    Activity page = follow();
    View root = page.getWindow().getDecorView();
    assertTrue(!view(root, "tvConfirm").isEnabled());
    view(root, "tvRecordVoice").performClick();
    Activity recorder = Robolectric.buildActivity(AuthenticationStepVoiceActivity.class, shadowOf(page).peekNextStartedActivityForResult().intent).setup().get();
    record(recorder.getWindow().getDecorView(), "tv_record_action", "progress_record_count_down");
    view(recorder.getWindow().getDecorView(), "tv_next").performClick();
    await(recorder::isFinishing);
    answer(page, recorder);
    assertEquals("6", text(root, "tvRecord"));
    view(root, "rlSkillChoose").performClick();
    chooseFirstTag(page);
    assertEquals(com.eltalin.language.AppLanguageUtils.converter("温柔"), text(root, "tvLabelOne")); // as the app shows server text
    view(root, "tvUplodaImage").performClick();
    pickInAlbum("talent");
    assertTrue(view(root, "tvConfirm").isEnabled());

    view(root, "tvConfirm").performClick();
    await(() -> server.skillReviews.containsKey(uid() + ":7"));
    Map<String, Object> review = server.skillReviews.get(uid() + ":7");
    assertEquals("1", review.get("tag"));
    assertTrue(server.uploads.containsKey(server.baseUrl() + "files/" + review.get("voiceUrl")));
    assertTrue(server.uploads.containsKey(server.baseUrl() + "files/" + review.get("imageUrl")));
    await(() -> view(root, "flSkillVerifying").getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, view(root, "flSkillVerifying").getVisibility());
  }

  @Test
  public void skillLevelIsSentWithItsGradeTagAndPicture() throws Exception {
    com.eltalin.mine.skill.AuthenticationUploadSkillLevelActivity.start(host(), "王者荣耀", "8");
    Activity page = follow();
    View root = page.getWindow().getDecorView();
    view(root, "tvLevelChoose").performClick();
    android.view.ViewGroup wheel = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    ((android.view.ViewGroup) wheel.getChildAt(0)).getChildAt(0).performClick(); // the picker's confirm, on its first grade
    assertEquals(com.eltalin.language.AppLanguageUtils.converter("青铜"), text(root, "tvLevelChoose"));
    view(root, "rlSkillChoose").performClick();
    chooseFirstTag(page);
    view(root, "tvUplodaImage").performClick();
    pickInAlbum("level");
    assertTrue(view(root, "tvConfirm").isEnabled());

    view(root, "tvConfirm").performClick();
    await(() -> server.skillReviews.containsKey(uid() + ":8"));
    Map<String, Object> review = server.skillReviews.get(uid() + ":8");
    assertEquals(1, review.get("gradeId"));
    assertEquals("1", review.get("tag"));
    assertTrue(server.uploads.containsKey(server.baseUrl() + "files/" + review.get("imageUrl")));
  }

  @Test
  public void skillVideoFromTheAlbumIsSentWithItsTag() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    ARouter.getInstance().build("/user/SkillAuthStepVideoActivity").withString("mStrTitle", "才艺视频").withString("categoryId", "9").navigation();
    Activity page = follow();
    View root = page.getWindow().getDecorView();
    view(root, "rl_video_area").performClick();
    android.view.ViewGroup sheet = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    ((android.view.ViewGroup) sheet.getChildAt(0)).getChildAt(1).performClick(); // 选择相册
    pickInAlbum("video");
    await(() -> view(root, "tv_sayu_enter_add_video").getVisibility() == View.GONE);
    view(root, "rlSkillChoose").performClick();
    chooseFirstTag(page);
    assertTrue(view(root, "tvConfirm").isEnabled());

    view(root, "tvConfirm").performClick();
    await(() -> server.skillReviews.containsKey(uid() + ":9"));
    Map<String, Object> review = server.skillReviews.get(uid() + ":9");
    assertEquals("1", review.get("tag"));
    assertTrue(server.uploads.containsKey(server.baseUrl() + "files/" + review.get("video_url")));
  }
}
