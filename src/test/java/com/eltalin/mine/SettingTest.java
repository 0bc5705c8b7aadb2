package com.eltalin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.eltalin.mine.setting.activity.AccountSecurityActivity;
import com.eltalin.mine.setting.activity.SettingActivity;
import org.junit.Test;
import org.robolectric.annotation.Config;
import start.NativeStart;
import start.Screen;

/** The settings (/setting/SettingActivity, from the mine tab's menu) and its account and security page (/settings). */
public class SettingTest extends MineTests {

  static Activity accountPage(MineTests t) {
    View tab = t.showFragment("/mine/MineFragment").getView();
    await(() -> view(tab, "mine_item_rv") != null && ((RecyclerView) view(tab, "mine_item_rv")).getAdapter().getItemCount() == 2);
    row(view(tab, "mine_item_rv"), 0).performClick();
    Activity settings = follow();
    assertEquals(SettingActivity.class, settings.getClass());
    row(view(settings.getWindow().getDecorView(), "setting_rv"), 0).performClick();
    return follow();
  }

  @Test
  public void mineTabOpensSettingsAndTheAccountList() {
    Activity page = accountPage(this);
    assertEquals(AccountSecurityActivity.class, page.getClass());
    ViewGroup accounts = view(page.getWindow().getDecorView(), "ll_account");
    await(() -> accounts.getChildCount() == 1);
    assertEquals("当前账号", text(accounts.getChildAt(0), "tv_account_state"));
    assertEquals(View.VISIBLE, view(page.getWindow().getDecorView(), "ll_add_child_content").getVisibility());
  }

  /** On the start's phone the settings show the top bar's back and one-line rows without a stray switch. */
  @Test
  @Config(qualifiers = NativeStart.PHONE)
  public void theSettingsShowTheBackAndOneLineRows() {
    View tab = showFragment("/mine/MineFragment").getView();
    await(() -> view(tab, "mine_item_rv") != null && ((RecyclerView) view(tab, "mine_item_rv")).getAdapter().getItemCount() == 2);
    row(view(tab, "mine_item_rv"), 0).performClick();
    View page = follow().getWindow().getDecorView();
    assertTrue(((android.widget.ImageView) view(page, "iv_left")).getDrawable() != null && Screen.inWindow(view(page, "rl_left")));
    View first = ((RecyclerView) view(page, "setting_rv")).getChildAt(0);
    assertTrue(first.getHeight() < 100 * page.getResources().getDisplayMetrics().density);
    assertFalse(view(first, "switch_view").isShown());
  }
}
