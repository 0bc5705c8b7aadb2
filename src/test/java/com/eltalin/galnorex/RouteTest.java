package com.eltalin.galnorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.eventbus.ShowLoginTipsDialogEvent;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.galnorex.serviceimpl.JsonServiceImpl;
import androidx.fragment.app.Fragment;
import com.eltalin.account.serviceimpl.AccountServiceImpl;
import com.eltalin.base.IService.ICommonService;
import com.eltalin.base.IService.account.IAccountService;
import com.eltalin.base.IService.message.IChatRoomMessageService;
import com.eltalin.base.IService.message.IGroupMessageService;
import com.eltalin.base.IService.message.IMessageService;
import com.eltalin.base.IService.message.IPushService;
import com.eltalin.main.serviceimpl.CommonServiceImpl;
import com.eltalin.message.serviceimpl.ChatRoomMessageServiceImpl;
import com.eltalin.message.serviceimpl.GroupMessageServiceImpl;
import com.eltalin.message.serviceimpl.MessageServiceImpl;
import com.eltalin.message.serviceimpl.PushServiceImpl;
import com.eltalin.moduledynamic.DynamicListFragment;
import navigation.DynamicNavigator;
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

  /** Each provider in the build is found by its type (the app's service interfaces and the injectors' SerializationService). */
  @Test
  public void providerByType() {
    assertTrue(ARouter.getInstance().navigation(SerializationService.class) instanceof JsonServiceImpl);
    assertTrue(ARouter.getInstance().navigation(IAccountService.class) instanceof AccountServiceImpl);
    assertTrue(ARouter.getInstance().navigation(ICommonService.class) instanceof CommonServiceImpl);
    assertTrue(ARouter.getInstance().navigation(IMessageService.class) instanceof MessageServiceImpl);
    assertTrue(ARouter.getInstance().navigation(IPushService.class) instanceof PushServiceImpl);
    assertTrue(ARouter.getInstance().navigation(IGroupMessageService.class) instanceof GroupMessageServiceImpl);
    assertTrue(ARouter.getInstance().navigation(IChatRoomMessageService.class) instanceof ChatRoomMessageServiceImpl);
  }

  /** A fragment route gives its fragment with the arguments the route was built with (the moments tab's list). */
  @Test
  public void fragmentRouteWithArguments() {
    Fragment list = DynamicNavigator.createDynamicListFragment("100001");
    assertTrue(list instanceof DynamicListFragment);
    assertEquals("100001", list.getArguments().getString("userId"));
  }
}
