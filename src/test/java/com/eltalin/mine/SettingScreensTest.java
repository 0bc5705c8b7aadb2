package com.eltalin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.entity.mine.setting.NotifyMsgEntry;
import com.eltalin.mine.setting.activity.MessageDeleteActivity;
import com.eltalin.mine.setting.activity.NewMsgNotifySetActivity;
import com.eltalin.mine.setting.activity.PermissionsListActivity;
import com.eltalin.mine.setting.activity.PrivacyActivity;
import com.eltalin.mine.setting.activity.UserAgreementActivity;
import com.eltalin.mine.setting.adapter.MsgNotifySetAdapter;
import core.AppConfigManager;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The settings' screens, each opened as the settings list opens it, against the server stand-in. */
public class SettingScreensTest extends MineTests {

  private RecyclerView list;

  /** Opens the privacy list and flips the switch of this row; the answer is the row's entry. */
  private NotifyMsgEntry flipPrivacy(String type) {
    PrivacyActivity.start(host());
    Activity page = follow();
    list = view(page.getWindow().getDecorView(), "privacy_rv");
    MsgNotifySetAdapter rows = (MsgNotifySetAdapter) list.getAdapter();
    await(() -> !rows.getData().isEmpty());
    int i = 0;
    while (!type.equals(rows.getData().get(i).getType())) {
      i++;
    }
    view(view(row(list, i), "switch_view"), "switch_check").performClick();
    settle();
    return rows.getData().get(i);
  }

  @Test
  public void privacySwitchIsSavedOnTheServer() {
    flipPrivacy("hideOnlineTime");
    await(() -> Integer.valueOf(1).equals(server.noticeInfo.get(uid()).get("hideOnlineTime")));
    assertEquals(1, server.noticeInfo.get(uid()).get("hideOnlineTime"));
  }

  @Test
  public void membersOnlySwitchIsTurnedBackForOthers() {
    NotifyMsgEntry entry = flipPrivacy("vipvisit");
    assertFalse(entry.isOpen());
    assertEquals(0, server.noticeInfo.get(uid()).get("vipvisit"));
    assertNotNull(((FragmentActivity) list.getContext()).getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof DefaultDialogFragment).findFirst().orElse(null));
  }

  @Test
  public void noticeRangeIsShownAndChanged() {
    Map<String, Object> comment = new LinkedHashMap<>();
    comment.put("contenttype", "3");
    comment.put("settype", "2");
    server.dynamicNotice.put(uid(), new TreeMap<>(Map.of("3", comment)));
    NewMsgNotifySetActivity.Companion.start(host());
    Activity page = follow();
    View root = page.getWindow().getDecorView();
    await(() -> "我关注的人".equals(text(root, "comment_notify_range")));
    view(root, "notify_dynamic_update").performClick();
    Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
    Activity range = org.robolectric.Robolectric.buildActivity(com.eltalin.mine.setting.activity.DynamicNotifyActivity.class, asked).setup().get();
    view(range.getWindow().getDecorView(), "tv_my_friends").performClick();
    await(range::isFinishing);
    assertEquals("3", server.dynamicNotice.get(uid()).get("1").get("settype"));
    shadowOf(page).receiveResult(asked, Activity.RESULT_OK, shadowOf(range).getResultIntent());
    assertEquals("好友", text(root, "dynamic_notify_range"));
  }

  @Test
  public void messageSwitchIsSavedOnTheServer() {
    MessageDeleteActivity.start(host());
    Activity page = follow();
    view(view(page.getWindow().getDecorView(), "switch_view"), "switch_check").performClick();
    await(() -> "1".equals(server.generalSettings.get(uid()).get("autoGreetSwitch")));
    assertEquals("1", server.generalSettings.get(uid()).get("autoGreetSwitch"));
  }

  @Test
  public void permissionRowOpensTheSystemPage() {
    PermissionsListActivity.start(host());
    Activity page = follow();
    RecyclerView rows = view(page.getWindow().getDecorView(), "list_rv");
    row(rows, 0).performClick();
    assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
  }

  @Test
  public void agreementRowOpensTheServersPage() {
    Map<String, Object> policy = new LinkedHashMap<>();
    policy.put("url", "https://policy.example/p.html");
    server.systemConfig.put("privacyPolicy", policy);
    AppConfigManager.getInstance().loadSystemConfig(null, null);
    await(() -> AppConfigManager.getInstance().getSystemConfig().getPrivacyPolicy().getUrl() != null);
    UserAgreementActivity.start(host());
    Activity page = follow();
    row(view(page.getWindow().getDecorView(), "setting_rv"), 1).performClick();
    assertEquals("https://policy.example/p.html", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("mUrl"));
  }

  /** 关于我们's and 消息删除's rows carry their words (no code fills them). */
  @Test
  public void aboutAndMessageDeleteRowsCarryTheirWords() {
    com.eltalin.mine.setting.activity.AboutUsActivity.start(host());
    View about = follow().getWindow().getDecorView();
    for (String id : new String[] {"xieyi_layout", "yinsi_layout", "update_layout", "evaluate_layout"}) assertFalse(id, text(about, id).isEmpty());
    MessageDeleteActivity.start(host());
    View delete = follow().getWindow().getDecorView();
    for (String id : new String[] {"clear_msg_list", "rl_clear_msg_list", "rl_chat_msg"}) assertFalse(id, text(delete, id).isEmpty());
  }

  /** On the start's phone each of these pages has its back at the top, below the status band, with the title beside it, and its controls worded. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void thePagesBarsLieBelowTheStatusBandWithTheTitleBesideTheBack() {
    org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
    Activity diag = org.robolectric.Robolectric.buildActivity(com.eltalin.mine.setting.activity.NetworkDiagActivity.class).setup().get();
    assertBar(diag, "rl_left1", "网络诊断");
    assertTrue(view(diag.getWindow().getDecorView(), "rl_right1").getBackground() != null);
    assertBar(openRoute("/room/LiveBeautySettingActivity"), "iv_back", "美颜");
    assertBar(openRoute("/mine/WalletIncomeActivity"), "title_left_layout", "我的收益");
    Activity labels = org.robolectric.Robolectric.buildActivity(com.eltalin.mine.detail.PersonalDetailLabelActivity.class).setup().get();
    assertBar(labels, "iv_back", "@tv_title");
    assertBar(labels, "iv_back", "@btn_submit");
    Activity young = openRoute("/young/YoungActivity");
    assertBar(young, "iv_left", null);
    assertFalse(((android.widget.ImageView) view(young.getWindow().getDecorView(), "iv_left")).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    assertTrue(view(young.getWindow().getDecorView(), "commit_tv").getBackground() != null);
  }

  /** The back lies below the status band and, when a title is named, that title lies beside it in the same bar. */
  static void assertBar(Activity page, String back, String title) {
    settle();
    View root = page.getWindow().getDecorView();
    View b = view(root, back);
    int[] at = new int[2];
    b.getLocationInWindow(at);
    assertTrue(back + " at " + at[1], at[1] >= util.StatusBarHelper.getStatusBarHeight(page) && at[1] < 400);
    if (title == null) return;
    java.util.ArrayList<View> found = new java.util.ArrayList<>();
    if (title.startsWith("@")) found.add(view(root, title.substring(1)));
    else root.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
    View t = found.get(0);
    int[] tat = new int[2];
    t.getLocationInWindow(tat);
    assertTrue(title + " at " + tat[0] + "," + tat[1], tat[0] > at[0] && tat[1] < at[1] + b.getHeight() && tat[1] + t.getHeight() > at[1]);
  }
}
