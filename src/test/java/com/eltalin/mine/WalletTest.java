package com.eltalin.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The wallet (/mine/WalletActivity): the user's balances from the server; "open" goes to the VIP recharge page. */
public class WalletTest extends MineTests {

  @Test
  public void showsTheBalancesAndOpensTheVipPage() {
    user.put("assetsCoinU", 120);
    user.put("assetsDiamond", 35);
    Activity wallet = openRoute("/mine/WalletActivity");
    View root = wallet.getWindow().getDecorView();
    await(() -> text(root, "ubi_balance_tv").equals("120"));
    assertEquals("120", text(root, "ubi_balance_tv"));
    assertEquals("35", text(root, "diamonds_balance_tv"));
    assertEquals("开通", text(root, "btn_open"));
    view(root, "btn_open").performClick();
    Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("https://vip.example/recharge", web.getStringExtra("mUrl"));
  }
}
