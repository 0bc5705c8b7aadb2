package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import com.eltalin.base.dialog.EditTitleDialog;
import com.eltalin.base.dialog.IntimateInfoDialog;
import com.eltalin.base.dialog.MessageCustomDailogFragment;
import com.eltalin.base.dialog.ProtectionOfMinorsDialog;
import com.eltalin.base.dialog.SystemGiftDailogFragment;
import com.eltalin.base.dialog.TaskSignInCompleteDialog;
import com.eltalin.base.network.entity.SystemGiftDialogEntity;
import com.eltalin.base.network.entity.main.DailyTaskSignEntity;
import com.eltalin.base.network.entity.message.IntimateNumBean;
import com.eltalin.base.network.entity.message.ShowMesssageAlertModel;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Dialogs that show what they are given and act on a tap: sign-in result, system gift, message alert, intimacy, minors' protection, title edit. */
public class InfoDialogsTest extends BaseDialogsTest {

  private static Bundle args(String key, java.io.Serializable value) {
    Bundle b = new Bundle();
    b.putSerializable(key, value);
    return b;
  }

  @Test
  public void signInResultShowsTheReward() {
    DailyTaskSignEntity e = new DailyTaskSignEntity();
    e.setSignType(2);
    e.setRewardName("金币x20");
    TaskSignInCompleteDialog d = show(TaskSignInCompleteDialog.class, args("dailyTaskSign", e));
    assertEquals("补签成功", text(d, "tv_status"));
    assertEquals("金币x20", text(d, "tv_reward"));
    tap(d, "tv_cancel");
    assertFalse(d.isShowing());
  }

  @Test
  public void systemGiftButtonFollowsItsJump() {
    SystemGiftDialogEntity e = new SystemGiftDialogEntity();
    e.setTitle("新人礼包");
    e.setMoney("100");
    e.setButtonTip("去看看");
    e.setAndroidJump("https://h5.example/gift");
    SystemGiftDailogFragment d = show(SystemGiftDailogFragment.class, args("intent_content", e));
    assertEquals("新人礼包", text(d, "tv_title"));
    assertEquals("100", text(d, "tv_money"));
    tap(d, "fl_button");
    assertOpened("com.eltalin.base.activity.WebViewActivity");
  }

  @Test
  public void messageAlertShowsItsTexts() {
    ShowMesssageAlertModel m = new ShowMesssageAlertModel();
    m.setTitle("提示");
    m.setContent("完成真人认证可获得推荐");
    m.setLightContent("真人认证");
    m.setButtonContent("去认证");
    MessageCustomDailogFragment d = show(MessageCustomDailogFragment.class, args("intent_show_dialog_model", m));
    assertEquals("提示", text(d, "tv_title"));
    assertEquals("完成真人认证可获得推荐", text(d, "tv_content"));
    assertEquals("去认证", text(d, "tv_button"));
    tap(d, "btn_close");
    assertFalse(d.isShowing());
  }

  @Test
  public void intimacyShowsTheValue() {
    IntimateNumBean n = new IntimateNumBean();
    n.setNewIntimateNum(88.5f);
    n.setIntimateNumTextList(new ArrayList<>());
    IntimateInfoDialog d = show(IntimateInfoDialog.class, args("params_model", n));
    assertEquals("当前亲密值为88.5", text(d, "tv_intimate_info"));
  }

  @Test
  public void minorsProtectionRefusesAWrongIdNumber() {
    ProtectionOfMinorsDialog d = show(ProtectionOfMinorsDialog.class, null);
    ((EditText) view(d, "et_name")).setText("张三");
    ((EditText) view(d, "et_number")).setText("110101199003077777");
    tap(d, "btn_sure");
    assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
    assertTrue(d.isShowing());
  }

  @Test
  public void titleEditRefusesAnEmptyTitle() {
    Bundle b = new Bundle();
    b.putString("title", "周末唱歌");
    EditTitleDialog d = show(EditTitleDialog.class, b);
    assertEquals("4/10", text(d, "tv_num"));
    ((EditText) view(d, "et_title")).setText("");
    tap(d, "btn_submit");
    assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
  }
}
