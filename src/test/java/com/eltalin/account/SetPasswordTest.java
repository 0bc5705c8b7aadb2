package com.eltalin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.account.register.SetPasswordActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The password screen of a user signed in by SMS code, against the server stand-in. */
public class SetPasswordTest extends AccountTests {
  private SetPasswordActivity open() {
    ARouter.getInstance().build("/password/SetPasswordActivity").navigation();
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    return Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
  }

  @Test
  public void newPasswordIsSetForTheSignedInPhone() {
    AccountTests.signInByCode(server, "13800000001");
    Activity activity = open();
    ((EditText) activity.findViewById(R.id.et_set_passwd)).setText("abc123");
    activity.findViewById(R.id.btn_sure).performClick();
    AccountTests.await(activity::isFinishing);
    assertTrue(server.requests().contains("/api/set/modifyPwd"));
    assertEquals("操作成功~", ShadowToast.getTextOfLatestToast());
  }

  /** The password rule (letters and digits, 6 to 16) is checked before anything is sent. */
  @Test
  public void passwordWithoutDigitsIsRefusedOnTheDevice() {
    AccountTests.signInByCode(server, "13800000002");
    Activity activity = open();
    ((EditText) activity.findViewById(R.id.et_set_passwd)).setText("abcdefg");
    activity.findViewById(R.id.btn_sure).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(!activity.isFinishing() && !server.requests().contains("/api/set/modifyPwd"));
  }
}
