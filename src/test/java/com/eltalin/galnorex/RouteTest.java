package com.eltalin.galnorex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.eventbus.ShowLoginTipsDialogEvent;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.galnorex.serviceimpl.JsonServiceImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ARouter from the app's own start (BaseApplication's init) with the app's route tables. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

  /** The visitor route opens VisitorMainActivity with its extra injected: type 1 sends a login tip on to the main page. */
  @Test
  public void routeOpensItsScreenWithExtrasInjected() {
    ARouter.getInstance().build("/visitor/VisitorMainActivity").withInt("type", 1).navigation();
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    VisitorMainActivity activity = Robolectric.buildActivity(VisitorMainActivity.class, intent).create().get();
    RxBus.getDefault().post(new ShowLoginTipsDialogEvent());
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  /** A provider is found by its type: the SerializationService that the injectors look up. */
  @Test
  public void providerByType() {
    assertTrue(ARouter.getInstance().navigation(SerializationService.class) instanceof JsonServiceImpl);
  }
}
