package com.eltalin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.eltalin.base.BaseDialogsTest;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.UserSession;
import com.eltalin.message.activity.SkillBigImageActivity;
import com.eltalin.message.dialog.AiLoadingDialog;
import com.eltalin.message.fragment.RedPacketsStatusDialogFragment;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The message part's small dialogs and the skill picture page, opened the way the chat opens them. */
public class MessageDialogsTest extends BaseDialogsTest {
  @After
  public void signOut() {
    util.PreferenceStore.getInstance().put("login_info", null);
  }

  /** The chat's AI reply shows the robot loading dialog (ConversationActivity.showAiLoading): back cannot close it. */
  @Test
  public void aiLoadingStaysUntilDismissed() {
    AiLoadingDialog dialog = show(AiLoadingDialog.class, null);
    assertFalse(dialog.isCancelable());
    dialog.dismissAllowingStateLoss();
    settle();
    assertFalse(dialog.isShowing());
  }

  /** A red packet the signed-in user sent and that was claimed reads 已领取; one received and claimed reads 已存入账户. */
  @Test
  public void redPacketStatusTellsSenderFromReceiver() {
    UserLoginInfo info = new UserLoginInfo();
    info.getUserInfo().setUid(1001);
    UserSession.saveLoginInfo(info);
    RedPacketsStatusDialogFragment sent = new RedPacketsStatusDialogFragment();
    sent.setData("1001", "", "me", "10", "hi", 1);
    sent.show(host.getSupportFragmentManager(), "sent");
    settle();
    assertEquals("已领取", ((TextView) sent.getDialog().findViewById(R.id.tv_red_packets_status)).getText().toString());
    sent.getDialog().findViewById(R.id.iv_red_packets_close).performClick();
    settle();
    RedPacketsStatusDialogFragment received = new RedPacketsStatusDialogFragment();
    received.setData("2002", "", "her", "10", "hi", 1);
    received.show(host.getSupportFragmentManager(), "received");
    settle();
    assertEquals("已存入账户", ((TextView) received.getDialog().findViewById(R.id.tv_red_packets_status)).getText().toString());
    assertFalse(sent.isShowing());
  }

  /** A skill's picture opens full screen; tapping it closes the page. */
  @Test
  public void skillPictureClosesOnTap() {
    Intent intent = new Intent(app(), SkillBigImageActivity.class).putExtra("imageUrl", server.baseUrl() + "/skill.png");
    SkillBigImageActivity page = Robolectric.buildActivity(SkillBigImageActivity.class, intent).setup().get();
    page.findViewById(R.id.image_view).performClick();
    assertTrue(page.isFinishing());
  }
}
