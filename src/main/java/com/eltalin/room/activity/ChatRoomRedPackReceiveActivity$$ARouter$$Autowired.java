package com.eltalin.room.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Injector in the form that ARouter's compiler generates, as the checked-in ones. */
public class ChatRoomRedPackReceiveActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChatRoomRedPackReceiveActivity substitute = (ChatRoomRedPackReceiveActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
