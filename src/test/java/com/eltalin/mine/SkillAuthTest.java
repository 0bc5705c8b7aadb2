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
 * The skill authentication steps and the greeting voice: recorded, uploaded and sent for review. The pages time a
 * recording by System.currentTimeMillis, which Robolectric's clock drives in instrumented packages (and so the tap guard's
 * half second, kept across tests).
 */
@org.robolectric.annotation.Config(instrumentedPackages = {"com.eltalin.mine.skill", "util.ClickGuard"})
public class SkillAuthTest extends MineTests {

  /** Taps the record area, lets six seconds pass and taps it again; the device's recorder writes the file. */
  private static void record(View root, String startId, String stopId) throws Exception {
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
    labels.findViewById(R.id.tv_renzheng_now).performClick(); // no label saved yet: the page's own names, the server's first tag
    assertEquals("生活趣事", text(root, "tv_status"));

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

  @Test
  public void recordedSkillVoiceIsHandedBackUploaded() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationStepVoiceActivity.class)
        .putExtra("category_id", "5").putExtra("is_from_skill", true);
    Activity page = Robolectric.buildActivity(AuthenticationStepVoiceActivity.class, intent).setup().get();
    View root = page.getWindow().getDecorView();
    record(root, "tv_record_action", "progress_record_count_down");
    view(root, "tv_next").performClick();
    await(page::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    Intent result = shadowOf(page).getResultIntent();
    assertTrue(server.uploads.containsKey(result.getStringExtra("voiceUrl")));
    assertEquals(6, result.getIntExtra("voice_second", 0));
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
}
