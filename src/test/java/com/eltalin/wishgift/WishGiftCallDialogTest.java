package com.eltalin.wishgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.BaseDialogsTest;
import com.eltalin.base.network.entity.chatroom.WishGiftData;
import com.eltalin.wishgift.dialog.WishGiftCallDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** The wish gift dialog of a video call, opened as the call screen opens it: the owner wishes, a viewer sees the wish. */
public class WishGiftCallDialogTest extends BaseDialogsTest {

  private WishGiftCallDialog open(int roomMode) {
    Bundle args = new Bundle();
    args.putString("chatChannelName", "ch-1");
    args.putInt("showRoomMode", roomMode);
    args.putInt("chatChannelStatus", 1);
    return show(WishGiftCallDialog.class, args);
  }

  @Test
  public void ownerPushesAWishThatTheViewerSees() {
    WishGiftCallDialog owner = open(1);
    List<WishGiftData> pushed = new ArrayList<>();
    owner.setCallback(new WishGiftCallDialog.WishGiftCallCallback() {
      @Override
      public void onPushWishGift(List<WishGiftData> wishGifts) {
        pushed.addAll(wishGifts);
      }

      @Override
      public void sendGift(WishGiftData data) {
      }
    });
    assertEquals("每日心愿", text(owner, "tv_wish_dialog_title"));
    tap(owner, "wishGiftCardView1");
    RecyclerView pages = (RecyclerView) ((android.view.ViewGroup) view(owner, "scrollViewPanelView")).getChildAt(0);
    pages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
    pages.layout(0, 0, 720, 1280);
    RecyclerView grid = pages.getChildAt(0).findViewById(R.id.rv_content_list);
    grid.getChildAt(1).findViewById(R.id.cl_root).performClick();
    tap(owner, "tv_10");
    tap(owner, "btn_sure");
    assertEquals("棒棒糖", ((TextView) view(owner, "wishGiftCardView1").findViewById(R.id.tv_name)).getText().toString());
    tap(owner, "b_push");
    assertEquals(1, pushed.size());
    List<Map<String, Object>> stored = server.wishes.get("call:ch-1");
    assertEquals(32, stored.get(0).get("giftId"));
    assertEquals(10, stored.get(0).get("targetNum"));

    WishGiftCallDialog viewer = open(2);
    assertEquals("今日礼物心愿", text(viewer, "tv_wish_dialog_title"));
    View card = view(viewer, "wishGiftCardView1");
    assertEquals("0/10", ((TextView) card.findViewById(R.id.tv_progress)).getText().toString());
    assertTrue(card.findViewById(R.id.tv_send).getVisibility() == View.VISIBLE);
  }
}
