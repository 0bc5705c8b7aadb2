package com.eltalin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.chatroom.SendGiftPerson;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.room.activity.ChatRoomActivity;
import com.eltalin.room.dialog.FirstOrDiscountRechargeDialog;
import com.eltalin.room.gift.GiftDialogFragment;
import com.eltalin.room.gift.GiftItemFragment;
import giftmanager.GiftPanelState;
import giftmanager.GiftBalanceManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import start.Screen;
import util.CacheUtils;

/** The room's gift panel, opened as the live room opens it for a seat (its arguments and the cached receivers). */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftPanelTest {

  @Test
  public void aGiftSentToASeatLowersTheDiamonds() throws Exception {
    Screen screen = new Screen();
    String room = signedInRoom(screen);
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    SendGiftAnimView giftAnimView = new SendGiftAnimView(host, null);
    List<SelfSendGiftInfo> sent = new ArrayList<>();
    GiftDialogFragment panel = openPanel(screen, host, room);
    panel.setListener(new GiftDialogFragment.OnGiftSendListener() {
      @Override
      public void onSendGift(SelfSendGiftInfo info) {
        sent.add(info);
        giftAnimView.sendGiftWithCost(info, room, 3);
      }

      @Override
      public void onDismissed() {}
    });
    screen.settle();

    TextView diamonds = panel.getView().findViewById(R.id.gift_footer_diamond);
    assertEquals("100.0", diamonds.getText().toString());
    RecyclerView grid = gridOf(panel);
    grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 720, 1280);
    assertEquals(2, grid.getAdapter().getItemCount());
    View picture = grid.getChildAt(0).findViewById(R.id.gift_item_image);
    while (!picture.isClickable() && picture.getParent() instanceof View) picture = (View) picture.getParent(); // a finger's tap reaches the nearest clickable view
    picture.performClick();
    panel.getView().findViewById(R.id.gift_footer_send).performClick();
    screen.settle();

    assertEquals(1, sent.size());
    assertEquals("8", sent.get(0).getList().get(0));
    assertEquals(31, sent.get(0).getGiftId());
    assertEquals("90.0", diamonds.getText().toString());
  }

  /** Without a recharge offer, a gift that costs more than the diamonds opens the recharge list. */
  @Test
  public void tooFewDiamondsOpenTheRechargeList() throws Exception {
    Screen screen = new Screen();
    String room = signedInRoom(screen);
    screen.server.users.get("7").put("assetsDiamond", 5);
    GiftDialogFragment panel = openPanel(screen, Robolectric.setupActivity(FragmentActivity.class), room);
    screen.settle();
    RecyclerView grid = gridOf(panel);
    grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 720, 1280);
    View picture = grid.getChildAt(0).findViewById(R.id.gift_item_image);
    while (!picture.isClickable() && picture.getParent() instanceof View) picture = (View) picture.getParent();
    picture.performClick();
    panel.getView().findViewById(R.id.gift_footer_send).performClick();
    screen.settle();
    assertTrue(String.valueOf(screen.activity()), screen.activity() instanceof com.eltalin.mine.wallet.GoogleRechargeListActivity);
  }

  /** With a recharge offer standing, the panel's diamonds open the offer (its tiers as tabs); its button goes on to the recharge list (/recharge/RechargeListActivity) and closes it. */
  @Test
  public void theDiamondsOpenTheRechargeOffer() throws Exception {
    Screen screen = new Screen();
    Map<String, Object> tier1 = Map.of("title", "6元", "titleTop", "首充6元送", "rewardList", List.of(Map.of("rewardName", "玫瑰", "rewardNum", 3, "rewardUnit", "个")));
    Map<String, Object> tier2 = Map.of("title", "30元", "titleTop", "首充30元送", "rewardList", List.of());
    screen.server.rechargeOffer = Map.of("type", 1, "list", List.of(tier1, tier2));
    String room = signedInRoom(screen);
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    GiftDialogFragment panel = openPanel(screen, host, room);
    panel.getView().findViewById(R.id.gift_footer_diamond).performClick();
    screen.settle();

    FirstOrDiscountRechargeDialog offer = (FirstOrDiscountRechargeDialog) host.getSupportFragmentManager().findFragmentByTag(FirstOrDiscountRechargeDialog.class.getName());
    for (int i = 0; i < 20 && ((TextView) offer.getView().findViewById(R.id.tv_hint)).length() == 0; i++) screen.settle();
    TextView hint = offer.getView().findViewById(R.id.tv_hint);
    assertEquals("首充6元送", hint.getText().toString());
    android.widget.LinearLayout tabs = offer.getView().findViewById(R.id.ll_title);
    assertEquals(2, tabs.getChildCount());
    tabs.getChildAt(1).performClick();
    assertEquals("首充30元送", hint.getText().toString());
    offer.getView().findViewById(R.id.iv_action).performClick();
    screen.settle();
    assertTrue(!offer.isAdded());
  }

  /** The offer closed before its reply came: the late reply is no failed request (building on the closed dialog threw). */
  @Test
  public void theRechargeOfferClosedBeforeItsReplyTakesTheReply() throws Exception {
    Screen screen = new Screen();
    screen.server.rechargeOffer = Map.of("type", 1, "list", List.of(Map.of("title", "6元", "titleTop", "首充6元送", "rewardList", List.of())));
    String room = signedInRoom(screen);
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    GiftDialogFragment panel = openPanel(screen, host, room);
    panel.getView().findViewById(R.id.gift_footer_diamond).performClick();
    host.getSupportFragmentManager().executePendingTransactions();
    FirstOrDiscountRechargeDialog offer = (FirstOrDiscountRechargeDialog) host.getSupportFragmentManager().findFragmentByTag(FirstOrDiscountRechargeDialog.class.getName());
    offer.dismissAllowingStateLoss(); // closed at once, its request still out
    host.getSupportFragmentManager().executePendingTransactions();
    screen.settle();
    assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("AresSubscriber-[api/chatRoom/getFirstRechargeOrDiscountInfo]").isEmpty());
  }

  /** In a voice room on the phone, a seated user's 送礼物 opens the panel: its receiver and 赠送 inside the window, the count list closes with its choice (10), and 赠送 sends ten roses. */
  @Test
  @org.robolectric.annotation.Config(qualifiers = start.NativeStart.PHONE)
  public void aSeatedUsersGiftIsSentFromThePanelOnThePhone() throws Exception {
    Screen screen = new Screen();
    String room = RoomTests.hostWithGuest(screen, "主持人", "Radio 7"); // the host 7, 小雨 (8) on seat 1
    RoomTests.loadConfig(screen);
    screen.server.users.get("7").put("assetsDiamond", 100);
    screen.server.roomSeats.put(room, new String[] {"0", "8", "0", "0", "0", "0", "0", "0"});
    RoomTests.enterVoiceRoom(screen, room);
    ((ChatRoomActivity) screen.activity()).currentFragment.seatAdapter.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
    screen.settle().tap("tv_action_send_gift").tap("gift_item_image").tap("ll_send_num").tap("10");
    View panel = screen.dialog().getWindow().getDecorView();
    assertTrue(Screen.inWindow(panel.findViewById(R.id.rv_in_seat_persons)) && Screen.inWindow(panel.findViewById(R.id.gift_footer_send)));
    assertTrue(!panel.findViewById(R.id.list_gift_num).isShown());
    screen.tap("赠送");
    for (int i = 0; i < 20 && screen.server.sentGifts.isEmpty(); i++) screen.settle();
    assertEquals("8", screen.server.sentGifts.get(0).get("incomeUid"));
    assertEquals(0, screen.server.users.get("7").get("assetsDiamond"));
  }

  /** A signed-in host with 100 diamonds and a room; the room's resume has loaded the panel's lists and the purse. */
  private static String signedInRoom(Screen screen) {
    RoomTests.signIn(screen.server, 7, "主持人");
    RoomTests.loadConfig(screen);
    screen.server.users.get("7").put("assetsDiamond", 100);
    String room = screen.server.addRoom("7", "Radio 7", 1, "交友", null);
    GiftPanelState.getInstance().loadGiftList();
    GiftBalanceManager.getInstance().refresh();
    for (int i = 0; i < 50 && (GiftPanelState.getInstance().getGiftList().isEmpty() || GiftBalanceManager.getInstance().getDiamondBalance() != 100); i++) screen.settle();
    return room;
  }

  /** The panel as the live room opens it for a seat's user (openGiftDialog). */
  private static GiftDialogFragment openPanel(Screen screen, FragmentActivity host, String room) {

    SendGiftPerson seat = new SendGiftPerson();
    seat.setUid("8");
    seat.setUserName("小雨");
    seat.setSeatIndex(1);
    seat.setIsSelected(1);
    seat.setIsInSeat(1);
    ArrayList<SendGiftPerson> receivers = new ArrayList<>();
    receivers.add(seat);
    CacheUtils.put("open_give_gift_person", receivers);
    Bundle data = new Bundle();
    data.putString("intent_room_id", room);
    data.putInt("is_continue", 0);
    data.putString("intent_scenario", "直播间");
    data.putInt("intent_gift_id", 0);
    GiftDialogFragment panel = (GiftDialogFragment) RoomBaseDialogFragment.showDialogWithBundle(host, GiftDialogFragment.class, data);
    screen.settle();
    return panel;
  }

  private static RecyclerView gridOf(Fragment panel) {
    for (Fragment page : panel.getChildFragmentManager().getFragments()) {
      for (Fragment tab : page.getChildFragmentManager().getFragments()) {
        if (tab instanceof GiftItemFragment && tab.getView() != null) return tab.getView().findViewById(R.id.rv_gift_list);
      }
    }
    assertTrue("no gift grid", false);
    return null;
  }
}
