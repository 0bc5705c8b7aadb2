package com.eltalin.find.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.chatroom.IChatRoomService;

/**
 * Injector in the form that ARouter's compiler generates, as the checked-in ones. */
public class FindChildFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FindChildFragment substitute = (FindChildFragment)target;
    substitute.chatRoomService = ARouter.getInstance().navigation(IChatRoomService.class);
    substitute.callService = ARouter.getInstance().navigation(ICallService.class);
  }
}
