/*
 * Fills the fragment's @Autowired fields for ARouter. Both services are looked up by interface,
 * and the other fields are read from the fragment's arguments, so the arguments must be set before
 * inject runs.
 */
package com.eltalin.sayu.chat.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.chatroom.IChatRoomService;

public class SayuNearListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SayuNearListFragment substitute = (SayuNearListFragment)target;
    substitute.chatRoomService = ARouter.getInstance().navigation(IChatRoomService.class);
    substitute.callService = ARouter.getInstance().navigation(ICallService.class);
    // Each read replaces the field's initial value; for an absent key the Bundle getters give 0,
    // false or null.
    substitute.mLableId = substitute.getArguments().getInt("mLableId");
    substitute.mFilters = substitute.getArguments().getString("mFilters");
    substitute.isShowTask = substitute.getArguments().getBoolean("isShowTask");
    substitute.screenId = substitute.getArguments().getInt("screenId");
  }
}
