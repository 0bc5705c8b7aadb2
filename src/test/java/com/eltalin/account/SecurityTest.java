package com.eltalin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.account.security.InputPhoneUpdateActivity;
import com.eltalin.account.select.SelectCountryAndZoneCodeActivity;
import com.eltalin.base.UserSession;
import navigation.AccountNavigator;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The security settings' phone and password screens, and the region code list, against the server stand-in. */
public class SecurityTest extends AccountTests {
  /** Old phone's code, the new number (its region picked from the list), the new phone's code: the account moves. */
  @Test
  public void phoneMovesToTheNewNumber() {
    AccountTests.signInByCode(server, "13800000011");
    AccountNavigator.toPhoneUpdate(1, "13800000011", "86", "");
    screen.settle().type("phone_code_et", server.sentCodes.get("86:13800000011")).tap("send_btn");
    assertTrue(screen.activity() instanceof InputPhoneUpdateActivity);
    screen.tap("country_code_tv");
    SelectCountryAndZoneCodeActivity list = (SelectCountryAndZoneCodeActivity) screen.activity();
    screen.type("country_et_search", "riben");
    ListView rows = list.findViewById(R.id.country_lv_list);
    rows.performItemClick(null, 0, 0);
    assertEquals("+81", shadowOf(list).getResultIntent().getStringExtra("countryNumber"));
    screen.settle().type("phone_code_et", "9012345678").tap("send_btn").tap("send_code_tv");
    screen.type("phone_code_et", server.sentCodes.get("81:9012345678")).tap("send_btn");
    assertEquals("9012345678", UserSession.getLoginInfo().getUserInfo().getMobile());
    assertEquals("9012345678", server.users.values().iterator().next().get("mobile"));
  }

  /** On the phone check, a region picked from the list is the one the code is sent for. */
  @Test
  public void pickedRegionIsTheOneTheCodeGoesTo() {
    AccountTests.signInByCode(server, "13800000014");
    AccountNavigator.toPhoneUpdate(2, "9012345670", "86", "");
    screen.settle().tap("tv_country_code");
    screen.type("country_et_search", "riben");
    ((ListView) screen.activity().findViewById(R.id.country_lv_list)).performItemClick(null, 0, 0);
    screen.settle().tap("send_code_tv");
    assertTrue(server.sentCodes.keySet().toString(), server.sentCodes.containsKey("81:9012345670"));
  }

  /** Searching the region list, then tapping the row below the results (the list's footer), picks nothing. */
  @Test
  public void footerBelowSearchResultsPicksNothing() {
    AccountTests.signInByCode(server, "13800000013");
    ARouter.getInstance().build("/select/SelectCountryAndZoneCodeActivity").navigation();
    SelectCountryAndZoneCodeActivity list = (SelectCountryAndZoneCodeActivity) screen.settle().activity();
    screen.type("country_et_search", "riben");
    ListView rows = list.findViewById(R.id.country_lv_list);
    rows.performItemClick(null, rows.getCount() - 1, 0);
    assertFalse(list.isFinishing());
  }

  @Test
  public void passwordIsChangedAfterThePhoneCheck() {
    AccountTests.signInByCode(server, "13800000012");
    AccountNavigator.toPhoneUpdate(2, "13800000012", "86", "");
    screen.settle().tap("send_code_tv");
    screen.type("phone_code_et", server.sentCodes.get("86:13800000012")).tap("send_btn");
    screen.type("phone_code_et", "abc12345").tap("send_btn");
    assertTrue(server.requests().contains("/api/set/modifyPwd"));
    assertEquals(screen.activity().getString(R.string.str_update_success), ShadowToast.getTextOfLatestToast());
  }
}
