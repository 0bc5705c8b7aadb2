package com.eltalin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import com.alibaba.android.arouter.launcher.ARouter;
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
import start.Screen;

/** The base part's entry points: the picture viewer, the connectivity receiver, the push token service. */
@RunWith(RobolectricTestRunner.class)
public class BaseEntryPointsTest {

  /** The picture of its route fills the screen, and its back control shows and closes it. */
  @Test
  public void pictureViewerShowsThePictureFullScreenAndClosesOnBack() throws Exception {
    Screen screen = new Screen();
    ARouter.getInstance().build("/photos/LookBigPicActivity").withString("path", "https://img.example/a.png").navigation();
    screen.settle();
    Activity activity = screen.activity();
    assertTrue(activity instanceof LookBigPicActivity);
    View content = activity.findViewById(android.R.id.content);
    View picture = activity.findViewById(R.id.image_view);
    assertTrue(content.getWidth() > 0);
    assertEquals(content.getWidth(), picture.getWidth());
    assertEquals(content.getHeight(), picture.getHeight());
    assertNotNull(((ImageView) activity.findViewById(R.id.toolbar_back)).getDrawable());
    screen.tap("toolbar_back");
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
