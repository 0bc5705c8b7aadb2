package com.eltalin.mine;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import com.eltalin.base.UserSession;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

/** The account and security page switches to a sub-account of the signed-in main account. */
public class AccountSwitchTest extends MineTests {

  @Test
  public void switchingToASubAccountSignsItIn() {
    String child = String.valueOf(server.addUser("13800000009").get("uid"));
    server.childAccounts.put(uid(), new ArrayList<>(Arrays.asList(child)));
    ViewGroup accounts = view(SettingTest.accountPage(this).getWindow().getDecorView(), "ll_account");
    await(() -> accounts.getChildCount() == 2);
    accounts.getChildAt(1).performClick();
    await(() -> child.equals(UserSession.getUid()));
    assertEquals(child, UserSession.getUid());
  }
}
