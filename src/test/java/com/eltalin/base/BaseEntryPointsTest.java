package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import com.eltalin.base.activity.LookBigPicActivity;
import com.eltalin.base.broadcast.NetworkReceiver;
import com.eltalin.push.service.GoogleFCMMessagingService;
import io.rong.push.PushManager;
import io.rong.push.PushType;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The base part's entry points: the picture viewer, the connectivity receiver, the push token service. */
@RunWith(RobolectricTestRunner.class)
public class BaseEntryPointsTest {

  @Test
  public void pictureViewerClosesOnBack() {
    Application app = RuntimeEnvironment.getApplication();
    LookBigPicActivity activity = Robolectric.buildActivity(LookBigPicActivity.class,
        new Intent(app, LookBigPicActivity.class).putExtra("path", "https://img.example/a.png")).setup().get();
    activity.findViewById(app.getResources().getIdentifier("toolbar_back", "id", app.getPackageName())).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void networkReceiverReportsALostConnectionOnce() {
    Application app = RuntimeEnvironment.getApplication();
    List<Boolean> changes = new ArrayList<>();
    NetworkReceiver receiver = new NetworkReceiver();
    receiver.setListener(changes::add);
    receiver.register(app);
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(null);
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(false), changes);
  }

  @Test
  public void notificationTapFollowsItsJump() {
    Application app = RuntimeEnvironment.getApplication();
    Intent tap = new Intent().putExtra("notify_type", "type_arouter").putExtra("type_arouter_JSON", "https://h5.example/act");
    new com.eltalin.base.broadcast.NotifyBroadCastReceiver().onReceive(app, tap);
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals("com.eltalin.base.activity.WebViewActivity", opened.getComponent().getClassName());
    assertEquals("https://h5.example/act", opened.getStringExtra("mUrl"));
  }

  @Test
  public void fcmTokenGoesToThePushService() {
    GoogleFCMMessagingService service = Robolectric.setupService(GoogleFCMMessagingService.class);
    service.onNewToken("fcm-token-1");
    assertEquals("fcm-token-1", PushManager.getInstance().getToken(PushType.GOOGLE_GCM));
  }
}
