package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import com.eltalin.base.dialog.ConversationVideoDialogFragment;
import com.eltalin.base.dialog.FemaleCallComeInDialog;
import com.eltalin.base.dialog.InvitationVideoDialogFragment;
import com.eltalin.base.fragment.MedalDialogFragment;
import com.eltalin.base.fragment.NoticeDanMuAnimDialogFragment;
import com.eltalin.base.model.message.NoticeNobleBuy;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.sayu.InvitationVideoEntity;
import com.eltalin.base.network.entity.user.FemaleCallInBean;
import com.google.gson.Gson;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;

/** The site-wide notices, the matched incoming call and the video invitation cards, opened with what the app hands them. */
public class NoticeDialogsTest extends BaseDialogsTest {

  @Test
  public void aMedalNoticeFloatsForItsTime() {
    Bundle args = new Bundle();
    args.putSerializable("key_noble_buy", new Gson().fromJson("{\"content\":\"Lily 获得 勋章\",\"nickname\":\"Lily\",\"floatingTime\":1}", NoticeNobleBuy.class));
    MedalDialogFragment d = show(MedalDialogFragment.class, args);
    assertEquals("Lily 获得 勋章", text(d, "tv_gift_name"));
    await(() -> !d.isShowing());
    assertFalse(d.isShowing());
  }

  @Test
  public void aDanmuNoticeScrollsAndCloses() {
    NoticeDanMuAnimDialogFragment d = new NoticeDanMuAnimDialogFragment();
    Bundle args = new Bundle();
    args.putString("content", "全服通知");
    args.putInt("floatingTime", 1);
    d.setArguments(args);
    d.show(host.getSupportFragmentManager(), "danmu");
    await(() -> d.getDialog() != null && d.getDialog().isShowing());
    assertTrue(d.getDialog().getWindow().getDecorView().findViewById(R.id.danmaku_view) != null);
    await(() -> d.getDialog() == null);
    assertTrue(d.getDialog() == null);
  }

  @Test
  public void anAcceptedCallInIsAnswered() {
    FemaleCallInBean call = new FemaleCallInBean();
    call.setCallChannel("ch7");
    call.setVideo(true);
    Bundle args = new Bundle();
    args.putSerializable("data", call);
    FemaleCallComeInDialog d = show(FemaleCallComeInDialog.class, args);
    assertEquals("视频匹配来电...", text(d, "tv_hint"));
    tap(d, "ll_wait_accept");
    await(() -> !d.isShowing());
    assertEquals("ch7:1", server.callInAnswers.get(0));
  }

  @Test
  public void theVideoCardsShowAnotherUserAndGreetThem() {
    Map<String, Object> lily = new LinkedHashMap<>();
    lily.put("uid", 100099);
    lily.put("userName", "Lily");
    server.users.put("100099", lily);
    InvitationVideoEntity[] card = new InvitationVideoEntity[1];
    BizLayer.getInstance().getSayuModule().getInvitationVideoData("0", "", new AresSubscriber<InvitationVideoEntity>() {
      @Override
      protected void onSuccess(InvitationVideoEntity entity) {
        card[0] = entity;
      }
    });
    await(() -> card[0] != null);
    Bundle args = new Bundle();
    args.putSerializable("data", card[0]);
    ConversationVideoDialogFragment chat = show(ConversationVideoDialogFragment.class, args);
    assertEquals("Lily", text(chat, "tv_nickname"));
    tap(chat, "iv_close");
    InvitationVideoDialogFragment d = show(InvitationVideoDialogFragment.class, args);
    assertEquals("60/分钟", text(d, "tv_price"));
    tap(d, "ll_say_hi");
    await(() -> !server.videoGreets.isEmpty());
    assertEquals("100099", server.videoGreets.get(0));
  }
}
