package com.eltalin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.mine.wallet.WalletDetailInfoActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet's other pages: the bills with their filter dialog, a record's detail, the income page and the recharge list. */
public class WalletPagesTest extends MineTests {

  private static Map<String, Object> entry(String... keysAndValues) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      m.put(keysAndValues[i], keysAndValues[i + 1]);
    }
    return m;
  }

  private static Map<String, Object> record(String id, String filterId, String item, String amount, String type) {
    Map<String, Object> r = entry("id", id, "filterId", filterId, "recordDay", "12月16日", "recordTime", "20:00", "message", "收入100 支出10",
        "item", item, "targetUsername", "小雨", "amount", amount, "type", type);
    r.put("assetsType", 1);
    return r;
  }

  /** Opens the U coin bill from the wallet's order-detail link; the answer is the bill's list. */
  private RecyclerView openBill() {
    server.flowRecords.put(uid(), new ArrayList<>(Arrays.asList(record("r1", "3", "充值", "+100", "income"), record("r2", "2", "送花", "-10", "expend"))));
    Activity wallet = openRoute("/mine/WalletActivity");
    view(wallet.getWindow().getDecorView(), "tv_order_detail").performClick();
    FragmentActivity bill = (FragmentActivity) follow();
    Fragment ubi = bill.getSupportFragmentManager().getFragments().get(0);
    RecyclerView list = view(ubi.getView(), "list_rv");
    await(() -> list.getAdapter().getItemCount() == 3);
    return list;
  }

  @Test
  public void theBillIsFilteredByTheDialog() {
    server.flowFilters.put(1, Arrays.asList(entry("id", "1", "filterName", "全部"), entry("id", "2", "filterName", "礼物")));
    RecyclerView list = openBill();
    assertEquals("充值", text(row(list, 1), "title_tv"));
    FragmentActivity bill = (FragmentActivity) list.getContext();
    view(bill.getWindow().getDecorView(), "right_layout").performClick();
    settle();
    View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    RecyclerView chips = view(sheet, "wallet_screen_rv");
    view(row(chips, 1), "wallet_screen_tv").performClick();
    view(sheet, "ubi_recharge_tv").performClick();
    await(() -> list.getAdapter().getItemCount() == 2);
    assertEquals("送花", text(row(list, 1), "title_tv"));
  }

  /** The U coins spent on a gift (sent as a chat sends it) are listed in the U coin bill. */
  @Test
  public void aGiftsCoinsAreListedInTheBill() {
    com.eltalin.base.network.entity.gift.SendGiftRequest gift = new com.eltalin.base.network.entity.gift.SendGiftRequest();
    gift.setAmount("31");
    gift.setIncomeUid(String.valueOf(server.addUser("13800000002").get("uid")));
    gift.setNum(1);
    com.eltalin.base.network.biz.BizLayer.getInstance().getGiftModule().postSendGiftToOther(gift, new com.eltalin.base.network.AresSubscriber<com.eltalin.base.network.entity.gift.SendGiftResult>() {
      @Override
      protected void onSuccess(com.eltalin.base.network.entity.gift.SendGiftResult result) {}
    });
    await(() -> !server.sentGifts.isEmpty());
    Activity wallet = openRoute("/mine/WalletActivity");
    view(wallet.getWindow().getDecorView(), "tv_order_detail").performClick();
    Fragment ubi = ((FragmentActivity) follow()).getSupportFragmentManager().getFragments().get(0);
    RecyclerView list = view(ubi.getView(), "list_rv");
    await(() -> list.getAdapter().getItemCount() == 2);
    assertEquals("送出玫瑰x1", text(row(list, 1), "title_tv"));
  }

  @Test
  public void aRecordIsShownAndDeleted() {
    RecyclerView list = openBill();
    row(list, 2).performClick();
    Activity bill = (Activity) list.getContext();
    android.content.Intent asked = shadowOf(bill).getNextStartedActivityForResult().intent;
    Activity info = org.robolectric.Robolectric.buildActivity(WalletDetailInfoActivity.class, asked).setup().get();
    RecyclerView rows = view(info.getWindow().getDecorView(), "list_rv");
    assertEquals("支出金额", text(row(rows, 3), "income_label"));
    assertEquals("-10", text(row(rows, 3), "income_tv"));
    view(info.getWindow().getDecorView(), "rl_right").performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(info::isFinishing);
    assertEquals(1, server.flowRecords.get(uid()).size());
    assertEquals("r2", shadowOf(info).getResultIntent().getStringExtra("intent_id"));
  }

  @Test
  public void incomeShowsTheBalancesAndSavesTheAutoExchange() {
    user.put("seiyuu", true);
    user.put("heartNum", 52);
    user.put("uCoinHeartNum", 7);
    Activity income = openRoute("/mine/WalletIncomeActivity");
    View root = income.getWindow().getDecorView();
    await(() -> text(root, "heart_balance_tv").equals("52"));
    assertEquals("7", text(root, "star_number_balance_tv"));
    view(root, "heart_automatically_switch").performClick();
    await(() -> Integer.valueOf(1).equals(server.noticeInfo.getOrDefault(uid(), Map.of()).get("auto_exchange_heart_switch")));
    assertEquals(1, server.noticeInfo.get(uid()).get("auto_exchange_heart_switch"));
    view(root, "introduce_heart_balance_iv").performClick();
    settle();
    assertTrue(((FragmentActivity) income).getSupportFragmentManager().getFragments().stream()
        .anyMatch(f -> f instanceof com.eltalin.mine.wallet.dialog.WalletShowIntroduceDialog));
  }

  @Test
  public void theRechargeListShowsTheServersGoodsAndAPurchaseEndsUnpaid() throws Exception {
    host.Phone.install(() -> server.googleGoods.get("6"));
    Activity wallet = openRoute("/mine/WalletActivity");
    view(wallet.getWindow().getDecorView(), "diamonds_withdraw_tv").performClick();
    FragmentActivity recharge = (FragmentActivity) follow();
    com.eltalin.commonwidget.tablayout.SlidingTabLayout tabs = view(recharge.getWindow().getDecorView(), "tablayout");
    assertEquals("钻石充值", tabs.getTitleView(0).getText().toString());
    assertEquals(0, tabs.getCurrentTab());
    View page = recharge.getSupportFragmentManager().getFragments().get(0).getView();
    RecyclerView goods = view(page, "rv_content");
    await(() -> goods.getAdapter().getItemCount() == 2);
    assertEquals(2, goods.getAdapter().getItemCount());
    row(goods, 1).performClick();
    assertEquals("4.99", text(page, "tv_total_money"));
    view(page, "ll_google_pay").performClick();
    settle();
    // Play's billing stand-in ends every purchase unpaid
    assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
  }
}
