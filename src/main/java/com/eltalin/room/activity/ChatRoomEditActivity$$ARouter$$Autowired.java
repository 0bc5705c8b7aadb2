/*
 * Fills ChatRoomEditActivity's autowired roomId field from the launching intent's "roomId" string
 * extra when ARouter injects it; inject expects that activity as its target.
 */
package com.eltalin.room.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChatRoomEditActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChatRoomEditActivity substitute = (ChatRoomEditActivity) target;
    // getStringExtra returns null when the extra is absent, so roomId is then null.
    substitute.roomId = substitute.getIntent().getStringExtra("roomId");
  }
}
