package com.eltalin.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import org.junit.Test;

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
}
