package com.eltalin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import org.junit.Test;
import org.robolectric.annotation.Config;
import start.NativeStart;
import start.Screen;

/** The wallet (/mine/WalletActivity): the user's balances and VIP card from the server. */
public class WalletTest extends MineTests {

  @Test
  public void showsTheBalancesFromTheServer() {
    server.umoney.put(uid(), 120.0);
    user.put("assetsDiamond", 35);
    Activity wallet = openRoute("/mine/WalletActivity");
    View root = wallet.getWindow().getDecorView();
    await(() -> text(root, "ubi_balance_tv").equals("120"));
    assertEquals("120", text(root, "ubi_balance_tv"));
    assertEquals("35", text(root, "diamonds_balance_tv"));
    assertEquals("开通", text(root, "btn_open"));
  }

  @Test
  public void theUCoinEntryOpensTheUCoinPage() {
    view(openRoute("/mine/WalletActivity").getWindow().getDecorView(), "ubi_withdraw_tv").performClick();
    Activity recharge = follow();
    assertEquals(1, ((com.eltalin.commonwidget.tablayout.SlidingTabLayout) view(recharge.getWindow().getDecorView(), "tablayout")).getCurrentTab());
  }

  /** On the start's phone the wallet's back shows, its buttons say what they open (recharge), and the recharge and bill pages have their back at the top. */
  @Test
  @Config(qualifiers = NativeStart.PHONE)
  public void theWalletPagesShowTheirBackAndWords() {
    View root = openRoute("/mine/WalletActivity").getWindow().getDecorView();
    assertTrue(((android.widget.TextView) view(root, "img_back")).getCompoundDrawablesRelative()[0] != null && Screen.inWindow(view(root, "img_back")));
    assertEquals("充值", text(root, "ubi_withdraw_tv"));
    assertEquals("充值", text(root, "diamonds_withdraw_tv"));
    view(root, "diamonds_withdraw_tv").performClick();
    View recharge = follow().getWindow().getDecorView();
    assertTrue(Screen.inWindow(view(recharge, "iv_back")) && view(recharge, "iv_back").getBottom() <= view(recharge, "tablayout").getTop());
    view(root, "tv_order_detail").performClick();
    View bills = follow().getWindow().getDecorView();
    assertTrue(Screen.inWindow(view(bills, "left_layout")) && view(bills, "left_layout").getBottom() <= view(bills, "tablayout").getTop());
  }
}
