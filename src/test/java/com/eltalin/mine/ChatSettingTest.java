package com.eltalin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.mine.setting.activity.ChatSettingActivity;
import com.eltalin.mine.skill.CustomPhotoAlbumActivity;
import com.eltalin.mine.skill.MoreSkillActivity;
import com.eltalin.mine.skill.SkillOpenActivity;
import com.eltalin.mine.setting.dialog.GoddessPriceDialog;
import org.junit.Test;
import start.Screen;
import start.NativeStart;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat settings (/setting/ChatSettingActivity, from the mine tab's menu): call prices and switches saved on the server,
 * the custom greetings' pages; the skill page (/skill/SkillOpenActivity) with its more skills.
 */
public class ChatSettingTest extends MineTests {

  private RecyclerView settings() {
    View tab = showFragment("/mine/MineFragment").getView();
    await(() -> view(tab, "mine_item_rv") != null && ((RecyclerView) view(tab, "mine_item_rv")).getAdapter().getItemCount() == 2);
    row(view(tab, "mine_item_rv"), 1).performClick();
    Activity page = follow();
    assertEquals(ChatSettingActivity.class, page.getClass());
    RecyclerView list = view(page.getWindow().getDecorView(), "recyclerView");
    await(() -> list.getAdapter().getItemCount() == 4);
    return list;
  }

  /** Picks the gear at this index of the price row's picker. */
  private static void pickPrice(RecyclerView list, int gear) {
    ((ViewGroup) view(row(list, 0), "llParent")).getChildAt(0).performClick();
    Dialog picker = ShadowDialog.getLatestDialog();
    LinearLayout content = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    ((NumberPicker) content.getChildAt(1)).setValue(gear);
    content.getChildAt(0).performClick();
  }

  /** On the start's phone the chat settings lay out their rows inside the window. */
  @Test
  @Config(qualifiers = NativeStart.PHONE)
  public void theSettingsFitThePhone() {
    RecyclerView list = settings();
    await(() -> list.getChildCount() == 4);
    for (int i = 0; i < 4; i++) assertTrue(Screen.inWindow(list.getChildAt(i)));
  }

  @Test
  public void aCallPriceAndTheVoiceSwitchAreSavedAndReadBack() {
    user.put("realAvatar", true);
    RecyclerView list = settings();
    ViewGroup voicePrice = (ViewGroup) ((ViewGroup) view(row(list, 0), "llParent")).getChildAt(0);
    assertTrue(text(voicePrice, "tvContent").startsWith("30"));
    pickPrice(list, 1);
    await(() -> "2".equals(server.callPrices.get(uid() + ":1")));
    await(() -> text(((ViewGroup) view(row(list, 0), "llParent")).getChildAt(0), "tvContent").startsWith("50"));
    assertTrue(text(((ViewGroup) view(row(list, 0), "llParent")).getChildAt(0), "tvContent").startsWith("50"));

    View voiceSwitch = ((ViewGroup) view(row(list, 2), "llParent")).getChildAt(0);
    assertFalse(((SwitchView) view(voiceSwitch, "switch_view")).isChecked());
    view(view(voiceSwitch, "switch_view"), "switch_check").performClick();
    await(() -> Boolean.TRUE.equals(user.get("voiceOn")));

    RecyclerView again = settings();
    View shown = ((ViewGroup) view(row(again, 2), "llParent")).getChildAt(0);
    assertEquals(true, ((SwitchView) view(shown, "switch_view")).isChecked());
    assertTrue(text(((ViewGroup) view(row(again, 0), "llParent")).getChildAt(0), "tvContent").startsWith("50"));
  }

  @Test
  public void aWomansVoiceSwitchIsSavedOnceNoReviewQuestionWaits() {
    com.eltalin.base.network.entity.login.UserLoginInfo info = com.eltalin.base.UserSession.getLoginInfo();
    info.getUserInfo().setGender(2);
    com.eltalin.base.UserSession.saveLoginInfo(info);
    View voiceSwitch = ((ViewGroup) view(row(settings(), 2), "llParent")).getChildAt(0);
    view(view(voiceSwitch, "switch_view"), "switch_check").performClick();
    await(() -> Boolean.TRUE.equals(user.get("voiceOn")));
    assertEquals(true, user.get("voiceOn"));
  }

  @Test
  public void aGearAboveTheUsersLevelShowsTheRolesPrices() {
    user.put("realAvatar", true);
    RecyclerView list = settings();
    pickPrice(list, 2);
    ChatSettingActivity page = (ChatSettingActivity) list.getContext();
    await(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GoddessPriceDialog));
    GoddessPriceDialog dialog = (GoddessPriceDialog) page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GoddessPriceDialog).findFirst().get();
    View root = dialog.getView();
    assertTrue(text(root, "tv_title").contains("100"));
    assertEquals(2, ((RecyclerView) view(root, "recycler_view")).getAdapter().getItemCount());
    assertEquals(null, server.callPrices.get(uid() + ":1"));
  }

  @Test
  public void theCustomAlbumFromTheSettingsDeletesAPhotoOnTheServer() {
    server.quickMessages.add(new java.util.LinkedHashMap<>(java.util.Map.of("id", 901, "type", 2, "url", "https://img.example/p1.png", "status", 1)));
    RecyclerView list = settings();
    ((ViewGroup) view(row(list, 1), "llParent")).getChildAt(1).performClick();
    Activity album = follow();
    assertEquals(CustomPhotoAlbumActivity.class, album.getClass());
    RecyclerView photos = view(album.getWindow().getDecorView(), "photo_rv");
    await(() -> photos.getAdapter().getItemCount() == 1);
    view(row(photos, 0), "iv_delete").performClick();
    androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) album).getSupportFragmentManager();
    await(() -> fragments.getFragments().stream().anyMatch(f -> f instanceof DefaultDialogFragment));
    DefaultDialogFragment confirm = (DefaultDialogFragment) fragments.getFragments().stream().filter(f -> f instanceof DefaultDialogFragment).findFirst().get();
    view(confirm.getView(), "submint_tv").performClick();
    await(() -> photos.getAdapter().getItemCount() == 0);
    assertTrue(server.quickMessages.isEmpty());
  }

  @Test
  public void theSkillPageSetsAPriceAndListsMoreSkills() {
    user.put("realAvatar", true);
    server.certifyList.add(java.util.Map.of("label", "唱歌", "icon", "", "types", 1, "categoryId", 7, "admit", true));
    // a web page's router event "set_basic_tech" opens it
    navigation.UnionNavigator.openBasicTech();
    Activity page = follow();
    assertEquals(SkillOpenActivity.class, page.getClass());
    RecyclerView list = view(page.getWindow().getDecorView(), "recyclerView");
    await(() -> list.getAdapter().getItemCount() == 4);
    pickPrice(list, 1);
    await(() -> "2".equals(server.callPrices.get(uid() + ":1")));
    await(() -> text(((ViewGroup) view(row(list, 0), "llParent")).getChildAt(0), "tvContent").startsWith("50"));

    view(row(list, 3), "foot_skill_iv").performClick();
    Activity more = follow();
    assertEquals(MoreSkillActivity.class, more.getClass());
    RecyclerView skills = view(more.getWindow().getDecorView(), "recyclerView");
    await(() -> skills.getAdapter().getItemCount() == 1);
    assertEquals(View.VISIBLE, view(row(skills, 0), "ivAuthed").getVisibility());
  }

  @Test
  public void theCustomTextsAreDeletedAndTheVoicesListed() {
    server.quickMessages.add(new java.util.LinkedHashMap<>(java.util.Map.of("id", 902, "type", 3, "content", "hello", "status", 1)));
    server.quickMessages.add(new java.util.LinkedHashMap<>(java.util.Map.of("id", 903, "type", 1, "title", "hi", "voiceTime", 5, "url", "https://a.example/v.aac")));
    RecyclerView list = settings();
    ((ViewGroup) view(row(list, 1), "llParent")).getChildAt(2).performClick();
    Activity textPage = follow();
    RecyclerView texts = view(textPage.getWindow().getDecorView(), "recyclerView");
    await(() -> texts.getAdapter().getItemCount() == 1);
    assertEquals("hello", text(row(texts, 0), "tv_content"));
    view(textPage.getWindow().getDecorView(), "btn_manage").performClick();
    view(row(texts, 0), "cb_select").performClick();
    view(textPage.getWindow().getDecorView(), "btn_manage").performClick();
    await(() -> texts.getAdapter().getItemCount() == 0);
    assertEquals(1, server.quickMessages.size());

    ((ViewGroup) view(row(list, 1), "llParent")).getChildAt(0).performClick();
    Activity voicePage = follow();
    RecyclerView voices = view(voicePage.getWindow().getDecorView(), "recyclerView");
    await(() -> voices.getAdapter().getItemCount() == 1);
    assertEquals("5''", text(row(voices, 0), "tv_time"));
    view(voicePage.getWindow().getDecorView(), "btn_add").performClick();
    assertEquals("com.eltalin.mine.skill.VoiceRecordingActivity",
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }

  /** A voice greeting recorded from the custom voices page is listed with the length recorded. */
  @Test
  @Config(instrumentedPackages = {"com.eltalin.mine.skill", "util.ClickGuard"})
  public void aRecordedGreetingIsListedWithItsLength() throws Exception {
    RecyclerView list = settings();
    ((ViewGroup) view(row(list, 1), "llParent")).getChildAt(0).performClick();
    view(follow().getWindow().getDecorView(), "btn_add").performClick();
    Activity recorder = follow();
    View root = recorder.getWindow().getDecorView();
    SkillAuthTest.record(root, "fl_audio", "fl_audio"); // six seconds
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    view(root, "btn_sure").performClick();
    await(recorder::isFinishing);
    ((ViewGroup) view(row(list, 1), "llParent")).getChildAt(0).performClick();
    RecyclerView voices = view(follow().getWindow().getDecorView(), "recyclerView");
    await(() -> voices.getAdapter().getItemCount() == 1);
    assertEquals("6''", text(row(voices, 0), "tv_time"));
  }
}

