package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import com.eltalin.base.fragment.UBiDialogFragment;
import com.eltalin.base.fragment.gift.GiftAnimSendDialogFragment;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import core.AppConfigManager;
import giftmanager.GameManager;
import org.junit.Test;

/** The U-coin gift panel and the sent gift's effect, opened as the profile, chat and call screens open them. */
public class GiftDialogsTest extends BaseDialogsTest {

  @Test
  public void thePickedGiftGoesToTheSenderWithItsCount() {
    AppConfigManager.getInstance().loadSystemConfig(null, null);
    await(() -> AppConfigManager.getInstance().getSystemConfig() != null);
    Bundle args = new Bundle();
    args.putString("intent_user_id", "100099");
    args.putString("intent_user_name", "Lily");
    // The first opening loads the server's gifts; the panel shows them from the next opening on.
    show(UBiDialogFragment.class, args).dismiss();
    await(() -> !GameManager.instance().getGiftList().isEmpty());
    UBiDialogFragment d = show(UBiDialogFragment.class, args);
    SelfSendGiftInfo[] sent = new SelfSendGiftInfo[1];
    d.setOnSendGiftListener(info -> sent[0] = info);
    await(() -> text(d, "gift_footer_umoney").equals("100.0"));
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
}
