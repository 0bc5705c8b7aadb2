package com.galnorex.game.ren.xing_liao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
@Config(application = XingLiaoApplication.class)
public class AppForegroundServiceTest {

  @Test
  public void startsInTheForegroundAndStopsOnItsActions() {
    Intent start = new Intent(RuntimeEnvironment.getApplication(), AppForegroundService.class)
        .setAction("com.galnorex.game.ren.xing_liao.foreground.START")
        .putStringArrayListExtra("service_types", new ArrayList<>(Arrays.asList("microphone")))
        .putExtra("title", "通话中").putExtra("text", "Ann");
    ServiceController<AppForegroundService> controller = Robolectric.buildService(AppForegroundService.class, start).create().startCommand(0, 1);
    ShadowService service = shadowOf(controller.get());
    Notification n = service.getLastForegroundNotification();
    assertEquals(1000, service.getLastForegroundNotificationId());
    assertEquals("通话中", n.extras.getString(Notification.EXTRA_TITLE));

    controller.withIntent(new Intent(start).setAction("com.galnorex.game.ren.xing_liao.foreground.STOP")).startCommand(0, 2);
    assertTrue(service.isForegroundStopped());
    assertTrue(service.isStoppedBySelf());
  }
}
