package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import com.eltalin.base.fragment.UBiDialogFragment;
import com.eltalin.base.fragment.gift.GiftAnimSendDialogFragment;
import com.eltalin.base.gift.widget.GiftBannerWeekStarNamingView;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.gift.GiftBanner;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.chatroom.SendGiftAnimViewInfo;
import core.AppConfigManager;
import giftmanager.GiftPanelState;
import com.eltalin.base.dialog.GroupChatOpenRedPacketDialog;
import com.eltalin.base.dialog.GroupChatRedPacketDialog;
import com.eltalin.base.dialog.PaySelectDialogFragment;
import com.eltalin.base.network.entity.chatroom.GrabRedEnvelope;
import com.eltalin.base.network.entity.gift.SendGiftResult;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The U-coin gift panel and the sent gift's effect, opened as the profile, chat and call screens open them. */
public class GiftDialogsTest extends BaseDialogsTest {

  @Test
  public void thePickedGiftGoesToTheSenderWithItsCount() {
    AppConfigManager.getInstance().loadSystemConfig(null, null);
    await(() -> AppConfigManager.getInstance().getSystemConfig() != null);
    Bundle args = new Bundle();
    args.putString("intent_user_id", "100099");
    args.putString("intent_user_name", "Lily");
    // The first opening shows the server's gifts once they arrive.
    UBiDialogFragment d = show(UBiDialogFragment.class, args);
    SelfSendGiftInfo[] sent = new SelfSendGiftInfo[1];
    d.setOnSendGiftListener(info -> sent[0] = info);
    await(() -> text(d, "gift_footer_umoney").equals("100.0"));
    await(() -> !GiftPanelState.instance().getGiftList().isEmpty());
    tapInRow(d, "rv_gift_list", 0, "gift_item");
    assertEquals("1", text(d, "send_input_num"));
    tap(d, "gift_footer_send");
    assertEquals(31, sent[0].getGiftId());
    assertEquals("100099", sent[0].getList().get(0));
    assertFalse(d.isShowing());
  }

  @Test
  public void aGifEffectShowsTheGiftAndCloses() {
    Bundle args = new Bundle();
    args.putString("gifGiftUrl", "/nowhere.gif");
    args.putString("giftName", "跑车");
    GiftAnimSendDialogFragment d = show(GiftAnimSendDialogFragment.class, args);
    assertEquals("跑车", text(d, "tv_gift_name"));
    await(() -> !d.isShowing());
    assertFalse(d.isShowing());
  }

  @Test
  public void aGiftTakingABusyRowKeepsItWhenTheGiftItReplacedComesAgain() {
    SendGiftAnimView view = new SendGiftAnimView(host, null);
    org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
    view.showGiftAnim(new SendGiftAnimViewInfo("A", null, "Lily", null, "个", 1, null, "玫瑰", 1));
    looper.idleFor(java.time.Duration.ofMillis(600));
    view.showGiftAnim(new SendGiftAnimViewInfo("B", null, "Lily", null, "个", 1, null, "玫瑰", 1));
    looper.idleFor(java.time.Duration.ofMillis(600));
    view.showGiftAnim(new SendGiftAnimViewInfo("C", null, "Lily", null, "个", 1, null, "玫瑰", 1));
    looper.idleFor(java.time.Duration.ofMillis(100));
    // all three rows busy: D takes the first row, the nearest to its end
    view.showGiftAnim(new SendGiftAnimViewInfo("D", null, "Lily", null, "个", 7, null, "玫瑰", 1));
    looper.idleFor(java.time.Duration.ofMillis(100));
    assertEquals("D", ((android.widget.TextView) view.findViewById(R.id.tv_first_from_name)).getText().toString());
    view.showGiftAnim(new SendGiftAnimViewInfo("A", null, "Lily", null, "个", 2, null, "玫瑰", 1));
    looper.idleFor(java.time.Duration.ofMillis(100));
    assertEquals("7", ((android.widget.TextView) view.findViewById(R.id.tv_first_gift_num)).getText().toString());
  }

  @Test
  public void aSingleGiftIsSentToItsReceiver() {
    SendGiftAnimView view = new SendGiftAnimView(host, null);
    SendGiftResult[] result = new SendGiftResult[1];
    view.setSendGiftListener(new SendGiftAnimView.SendGiftListener() {
      @Override
      public void sendGift(SelfSendGiftInfo giftInfo, boolean summitGift) {}

      @Override
      public void sendComboGift(SelfSendGiftInfo giftInfo) {}

      @Override
      public void sendUbiGift(SendGiftResult sendGiftResult, SelfSendGiftInfo info) {
        result[0] = sendGiftResult;
      }
    });
    SelfSendGiftInfo info = new SelfSendGiftInfo();
    info.setGiftId(32);
    info.setGiftNum(2);
    String receiver = String.valueOf(server.addUser("13800000099").get("uid")); // a gift goes to a user the server knows
    info.setList(Collections.singletonList(receiver));
    view.sendSingleGift(info);
    await(() -> result[0] != null);
    assertEquals("棒棒糖", result[0].getData().getGift());
    assertEquals(receiver, server.sentGifts.get(0).get("incomeUid"));
  }

  @Test
  public void thePickedPayMethodOrdersTheAmountAndOpensItsPage() {
    Bundle args = new Bundle();
    args.putString("selectId", "u60");
    args.putString("aliPrice", "6");
    PaySelectDialogFragment d = show(PaySelectDialogFragment.class, args);
    assertEquals("￥6", text(d, "tv_price_ali"));
    tap(d, "ll_ali_pay");
    await(() -> !d.isShowing());
    assertEquals("u60:7", server.orders.get(0));
    assertEquals("com.eltalin.base.activity.WebViewActivity", nextStartedActivity());
  }

  @Test
  public void aFamilyRedPacketIsSentAndGrabbed() {
    Bundle args = new Bundle();
    args.putString("familyId", "f1");
    GroupChatRedPacketDialog send = show(GroupChatRedPacketDialog.class, args);
    ((android.widget.EditText) view(send, "et_ubi_num")).setText("30");
    tap(send, "tv_send");
    assertEquals("U币总数不能低于50", ShadowToast.getTextOfLatestToast());
    ((android.widget.EditText) view(send, "et_ubi_num")).setText("60");
    ((android.widget.EditText) view(send, "et_red_packet_num")).setText("3");
    tap(send, "tv_send");
    await(() -> !send.isShowing());
    assertEquals(60, server.familyRedBags.get("rb1").get("ubi"));
    args.putString("redBagId", "rb1");
    args.putString("status", "0");
    args.putString("money", "60");
    GroupChatOpenRedPacketDialog open = show(GroupChatOpenRedPacketDialog.class, args);
    GrabRedEnvelope[] grabbed = new GrabRedEnvelope[1];
    open.setCallback(new GroupChatOpenRedPacketDialog.RedPacketCallback() {
      @Override
      public void onGrabbed(GrabRedEnvelope envelope) {
        grabbed[0] = envelope;
      }

      @Override
      public void onViewLuck() {}

      @Override
      public void onError(int code) {}
    });
    tap(open, "iv_icon_open");
    await(() -> grabbed[0] != null);
    assertEquals("20", grabbed[0].getMoney());
  }

  @Test
  public void theWeekStarBannerIsTappedWithoutJumpParams() {
    // The server's naming banner of a gift that someone sent carries no jump parameters.
    String sender = String.valueOf(server.addUser("13800000098").get("uid"));
    server.sentGifts.add(new java.util.HashMap<>(java.util.Map.of("uid", sender, "giftId", 32, "num", 5)));
    GiftBanner[] banner = new GiftBanner[1];
    BizLayer.getInstance().getGiftModule().getGiftBanner(32, new AresSubscriber<GiftBanner>() {
      @Override
      protected void onSuccess(GiftBanner b) {
        banner[0] = b;
      }
    });
    await(() -> banner[0] != null);
    GiftBannerWeekStarNamingView view = new GiftBannerWeekStarNamingView(host, null);
    view.bindBanner(banner[0]);
    assertTrue(view.performClick());
  }
}
