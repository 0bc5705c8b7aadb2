package com.eltalin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import com.eltalin.commonwidget.codeview.SecurityCodeView;
import com.eltalin.mine.young.YoungActivity;
import common.AutoExchangeConfig;
import org.junit.Test;

/** Young mode (/young/YoungActivity) from the settings' row: a password is asked twice and must match. */
public class YoungModeTest extends MineTests {

  @Test
  public void aSecondPasswordThatDiffersIsRefused() {
    View tab = showFragment("/mine/MineFragment").getView();
    await(() -> view(tab, "mine_item_rv") != null && ((androidx.recyclerview.widget.RecyclerView) view(tab, "mine_item_rv")).getAdapter().getItemCount() == 2);
    row(view(tab, "mine_item_rv"), 0).performClick();
    row(view(follow().getWindow().getDecorView(), "setting_rv"), 7).performClick();
    Activity young = follow();
    assertEquals(YoungActivity.class, young.getClass());
    view(young.getWindow().getDecorView(), "commit_tv").performClick();
    SecurityCodeView code = view(follow().getWindow().getDecorView(), "edit_security_code");
    code.getEditText().setText("1234");
    Activity confirm = follow();
    ((SecurityCodeView) view(confirm.getWindow().getDecorView(), "edit_security_code")).getEditText().setText("4321");
    assertEquals(View.VISIBLE, view(confirm.getWindow().getDecorView(), "tv_error_code").getVisibility());
    assertFalse(AutoExchangeConfig.isYoungModeOpen());
  }
}
