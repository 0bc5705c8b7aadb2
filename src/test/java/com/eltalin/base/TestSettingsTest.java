package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.base.test.TestPwdActivity;
import com.eltalin.base.test.TestUserSettingActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Screen;

/** The hidden test settings: the hour-minute password opens them; a new server address is saved and loaded from. */
@RunWith(RobolectricTestRunner.class)
public class TestSettingsTest {

  @Test
  public void passwordOpensSettingsThatSwitchTheServer() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Screen screen = new Screen().open(new Intent(app, TestPwdActivity.class));
    screen.type("pwd_et", new SimpleDateFormat("HHmm", Locale.getDefault()).format(new Date()));
    assertEquals(TestUserSettingActivity.class, screen.activity().getClass());

    String address = screen.server.baseUrl().replace("http://", "").replace("/", "");
    screen.type("ip_text_et", address).tap("save_btn");
    assertEquals("http://" + address + "/", HttpUrlManager.getAppHttpUrl());
    int before = screen.server.requests().size();
    screen.tap(app.getString(R.string.sure));
    assertTrue(screen.server.requests().subList(before, screen.server.requests().size()).contains("/api/sys/getSysConfig"));
    assertTrue(screen.activity().isFinishing());
  }
}
