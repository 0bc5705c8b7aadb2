/*
 * Fills MainActivity's fields when ARouter injects into it. The service fields are looked up by
 * interface through ARouter navigation, and the other fields are read from the activity's launch
 * intent extras. jumpCallChat keeps its current value when its extra is absent, while msg, roomId
 * and mUserId become null. The target must be a MainActivity, otherwise the cast throws.
 */
package com.eltalin.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.account.IAccountService;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.IService.message.IMessageService;
import com.eltalin.base.IService.message.IPushService;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    substitute.messageService = ARouter.getInstance().navigation(IMessageService.class);
    substitute.accountService = ARouter.getInstance().navigation(IAccountService.class);
    substitute.chatRoomService = ARouter.getInstance().navigation(IChatRoomService.class);
    substitute.callService = ARouter.getInstance().navigation(ICallService.class);
    // The field's existing value is the default, so a missing extra leaves it unchanged.
    substitute.jumpCallChat = substitute.getIntent().getBooleanExtra("jumpCallChat", substitute.jumpCallChat);
    // The Serializable extra is cast to AgoraCallMsg; an extra of another type would make the cast
    // throw.
    substitute.msg = (com.eltalin.base.network.entity.call.AgoraCallMsg) substitute.getIntent().getSerializableExtra("msg");
    substitute.roomId = substitute.getIntent().getStringExtra("roomId");
    substitute.mUserId = substitute.getIntent().getStringExtra("mUserId");
    substitute.pushService = ARouter.getInstance().navigation(IPushService.class);
  }
}
