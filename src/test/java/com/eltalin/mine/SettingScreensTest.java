package com.eltalin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
}
